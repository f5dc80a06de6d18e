package cymenex.ig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import cymenex.et.Population;

/** This class is a window where you can enter the number of migrants
  * between each pair of the populations you created (non-homogeneous migration).
  * These numbers fill a symetrical matrix and the function for saving datas is called, then.
  */
public class MigrationMatrix2 extends SimpleQuestion {

	private myTable tablo;

	/** This constructor first writes inside the superf the components
	  * and defines the listeners that are associated to them.
	  * @param	superf the main frame of the application
	  */
	public MigrationMatrix2 (MainFrame superf) {
		super(superf, "Enter the number of migrants between each pair of populations :");
		setTitle("Migration Entry");

		setup();

		tablo = setTable();

		// listener for the ok button
		B1.addActionListener(new ok_AL());

		// listener for the return button
		B2.addActionListener(new return_AL());
	}

	/** One row for each pair of populations, prefilled with the current matrix if it has the right size.
	  */
	private myTable setTable() {
		int nb_pop = getsuperFrame().model.nb_pop;
		float[][] tx = getsuperFrame().model.tx_migration;
		Vector datas = new Vector();
		// Pairs come in lower-triangle order (2-1), (3-1), (3-2), (4-1)…, giving
		// nb_pop*(nb_pop-1)/2 rows, for example 6 rows for 4 populations. The OK loop must read
		// them in this same order.
		for (int i=1;i<nb_pop;i++)
			for (int j=0;j<i;j++) {
				datas.add("Population "+(i+1)+" - Population "+(j+1));
				// The stored matrix is reused only when its row count equals nb_pop; otherwise
				// every pair starts at 0.0.
				datas.add(tx.length == nb_pop ? Float.toString(tx[i][j]) : "0.0");
			}

		Vector names = new Vector();
		names.add("Populations");
		names.add("Migrants");

		boolean rights[] = new boolean[2];
		rights[0] = false;
		rights[1] = true;

		myTable tablo = new myTable(datas,names,rights);
		allCentered(L1,tablo,panel1);
		tablo.setToolTipText("Enter a float value (i.e. 0.5 means 1 migration over 2 generations)");

		return tablo;
	}

	/** This method is for the inner classes.
	  * @return something equal to this
	  */
	private MigrationMatrix2 getMigMat2 () {
		return this;
	}

	/** Action listener for the ok Button.
	  */
	private class ok_AL implements ActionListener {

		String message="";
		public void actionPerformed (ActionEvent e) {
			tablo.uneditingRegularCells();
			int nb_pop = getsuperFrame().model.nb_pop;

			// symetrical matrix, the diagonal holds the size less the emigrants
			float[][] tx = new float [nb_pop][nb_pop];
			// Each diagonal cell starts at the population size, and every pair subtracts its
			// migrants from both ends. With N = 20 and pairs of 1 and 2, the diagonal becomes 17.
			for (int i=0;i<nb_pop;i++)
				tx [i][i] = (float) getsuperFrame().model.N[i];
			int row = 0;
			for (int i=1;i<nb_pop;i++)
				for (int j=0;j<i;j++) {
					String value = tablo.model.getValueAt(row++,1).toString();
					// tx is local, so a rejected value returns with model.tx_migration untouched.
					if (util_IG.errorManager (getMigMat2(), value, util_IG.POS_FLOAT0))
						return;
					tx [i][j] = Float.valueOf(value).floatValue();
					tx [j][i] = tx [i][j];
					tx [i][i] -= tx [i][j];
					tx [j][j] -= tx [j][i];
				}
			// This is checked only after all pairs are summed. With sizes of 10 and two pairs of
			// 6, population 1 reaches 10 - 12 = -2 and its 1-based number is reported.
			for (int i=0;i<nb_pop;i++)
				if (tx [i][i] < 0)
				{
					message = "Error of data entry\n" +
								"The number of emigrants must be\n" +
								"lower than the population of\n" +
								"origin size " + Integer.toString(i+1);
					JOptionPane.showMessageDialog(getsuperFrame(), message,"",JOptionPane.ERROR_MESSAGE);
					return;
				}
			// The model receives the matrix only after every value and every diagonal has passed.
			getsuperFrame().model.tx_migration = tx;

			// one scale emigration matrix and neightbourhood for each population
			getsuperFrame().model.imigration = new int [nb_pop][nb_pop-1];
			getsuperFrame().model.voisinage = new Population [nb_pop][nb_pop-1];
			getsuperFrame().model.setNeightbourhood();

			getsuperFrame().item3.setEnabled (true);
			getsuperFrame().menu.setEnabled (true);
			dispose();
			getsuperFrame().setEntries();

			// write input file
			try{
				// A failed write is ignored here; the model has already been updated.
				getsuperFrame().saveInputFile();
			}
			catch ( IOException eio){}
		}
	}

	/** Action listener to the return button.
	  */
	private class return_AL implements ActionListener {
		public void actionPerformed (ActionEvent e) {

			// return to a previous window
			CopyNumbers cn = new CopyNumbers (getsuperFrame());
			getsuperFrame().desktop.add (cn);
			try{
				cn.setSelected (true);
			}
			catch ( PropertyVetoException ve){}

			//close this window
			dispose();
		}
	}

}
