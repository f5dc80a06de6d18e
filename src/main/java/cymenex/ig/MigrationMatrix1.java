package cymenex.ig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.JOptionPane;

import cymenex.et.Population;

/** This class is a white window where you can enter migration numbers
  * between the populations you created. These numbers are associated to
  * a symetrical matrix and the function for saving datas is called, then.
  */
public class MigrationMatrix1 extends SimpleQuestion {

	/** This constructor first writes inside the superf the components
	  * and defines the listeners that are associated to them.
	  * @param	superf the main frame of the application
	  */
	public MigrationMatrix1 (MainFrame superf) {
		// init T1
		super(superf, "Enter the number of migrants between two populations :");
		setTitle("Migration Entry");

		// [1][0] holds the single rate used for every pair, so it is shown again when a matrix of
		// at least two columns exists.
		if (getsuperFrame().model.tx_migration[0].length > 1)
			T1.setText("" + getsuperFrame().model.tx_migration[1][0]);

		T1.setToolTipText("Enter a float value (i.e. 0.5 means 1 migration over 2 generations)");

		allCentered (L1, T1, panel1);

		// listener for the ok button
		B1.addActionListener
		(
			new ok_AL()
		);

		// listener for the return button
		B2.addActionListener
		(
			new return_AL()
		);
	}

	/** This method is for the inner classes.
	  * @return something equal to this
	  */
	private MigrationMatrix1 getMigMat1 () {
		return this;
	}

	/** Action listener for the ok Button.
	  */
	private class ok_AL implements ActionListener {

		/** Displays error message if necessary. also fills many data members.
		  * @param	e button OK
		  */
		String message="";
		public void actionPerformed (ActionEvent e) {

			// A true result means the entry was refused, and nothing is changed.
			if (
				util_IG.errorManager (getMigMat1(), T1.getText(), util_IG.POS_FLOAT0)
			)
				return;
			// Each population sends the rate to each of the nb_pop-1 others, so a rate of 0.5 with
			// 5 populations needs N[i] of at least 2.
			for (int i=0;i<getsuperFrame().model.nb_pop;i++)
				if ( Float.valueOf(T1.getText()).floatValue() * (getsuperFrame().model.nb_pop-1) > getsuperFrame().model.N[i])
				{
					message = "Error of data entry\n" +
								"The number of emigrants must be\n" +
								"lower than the population of\n" +
								"origin size" + Integer.toString(i+1);
					JOptionPane.showMessageDialog(getsuperFrame(), message,"",JOptionPane.ERROR_MESSAGE);
					return;
				}

			getsuperFrame().model.tx_migration = new float [getsuperFrame().model.nb_pop][getsuperFrame().model.nb_pop];

			// This needs nb_pop of at least 2. It is set before the loop, which copies it into
			// every pair.
			getsuperFrame().model.tx_migration [1][0] = Float.valueOf(T1.getText()).floatValue();

			// The diagonal starts at the population size, and each pair takes the rate off both
			// ends. That leaves N[i] - rate*(nb_pop-1), e.g. 100 - 2*3 = 94 with 4 populations, so
			// each row sums to N[i].
			for (int i=0;i<getsuperFrame().model.nb_pop;i++)
				getsuperFrame().model.tx_migration [i][i] = (float) getsuperFrame().model.N[i];
			for (int i=0;i<getsuperFrame().model.nb_pop;i++)
				for (int j=0;j<i;j++)
				{
					getsuperFrame().model.tx_migration [i][j] = i!=j ? getsuperFrame().model.tx_migration [1][0]:(float) getsuperFrame().model.N[i];

					getsuperFrame().model.tx_migration [j][i] = getsuperFrame().model.tx_migration [i][j] ;

					getsuperFrame().model.tx_migration [i][i] = getsuperFrame().model.tx_migration [i][i] - getsuperFrame().model.tx_migration [i][j];

					getsuperFrame().model.tx_migration [j][j] = getsuperFrame().model.tx_migration [j][j] - getsuperFrame().model.tx_migration [j][i];
				}

			// one scale emigration matrix and neightbourhood for each population
 			getsuperFrame().model.imigration = new int [getsuperFrame().model.nb_pop][getsuperFrame().model.nb_pop-1];
			getsuperFrame().model.voisinage = new Population [getsuperFrame().model.nb_pop][getsuperFrame().model.nb_pop-1];
			getsuperFrame().model.setNeightbourhood();

			getsuperFrame().item3.setEnabled (true);

			getsuperFrame().menu.setEnabled (true);
			// return to the first window. This one will disappear
			dispose();
			getsuperFrame().setEntries();

			 // write input file
			 try{
				getsuperFrame().saveInputFile();
			}
			catch ( IOException eio){}
		}
	}

	/** Action listener to the return button.
	  * Last actions.
	  */
	private class return_AL implements ActionListener {
		public void actionPerformed (ActionEvent e) {

			// return to a previous window
			CopyNumbers cn = new CopyNumbers (getsuperFrame());
			getsuperFrame().desktop.add (cn);
			try{
				// Selection may be vetoed, and the window stays added either way.
				cn.setSelected (true);
			}
			catch ( PropertyVetoException ve){}

			//close this window
			dispose();
		}
	}

}
