/*
 * Asks the user, in a dialog, whether to edit the current simulation's parameters or run it, then
 * opens the matching internal frame on the main frame's desktop. initComponents builds a
 * one-column GridBag form and packs it. The constructor then groups the two radio buttons so only
 * one can be selected and sends both buttons to actionPerformed, which dispatches on the action
 * command. Choosing to edit calls delete on the model's file, opens an OnLine frame, disables menu
 * items and calls Simulation.initMeters; choosing to run opens a Simulation frame.
 */
package cymenex.ig;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

public class SimulationForm extends JDialog implements ActionListener{

    private ButtonGroup buttonGroup1;

    private JButton jButton1;

    private JButton jButton2;

    private JLabel jLabel1;

    private JPanel jPanel1;

    private JRadioButton jRadioButton1;

    private JRadioButton jRadioButton2;

    private MainFrame super_frame;

    public SimulationForm(java.awt.Frame parent, boolean modal, MainFrame super_frame) {
        super(parent, modal);
        // Must run first: the buttons and radio buttons are created inside initComponents and stay
        // null until it returns.
        this.initComponents();
	this.super_frame = super_frame;
	this.buttonGroup1.add(this.jRadioButton1);
	this.buttonGroup1.add(this.jRadioButton2);
	// The commands are set explicitly so that actionPerformed can tell the buttons apart by these
	// exact strings, whatever text the buttons show.
	this.jButton1.setActionCommand("Ok");
	this.jButton2.setActionCommand("Cancel");
	this.jButton2.addActionListener(this);
	this.jButton1.addActionListener(this);
    }

    private void initComponents() {
        this.buttonGroup1 = new ButtonGroup();
        this.jLabel1 = new JLabel();
        this.jRadioButton1 = new JRadioButton();
        this.jRadioButton2 = new JRadioButton();
        this.jPanel1 = new JPanel();
        this.jButton1 = new JButton();
        this.jButton2 = new JButton();
	
        this.getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes the dialog, the same result as Cancel.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("SIMULATION");
        this.jLabel1.setText("Do you want to:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        this.getContentPane().add(this.jLabel1, gridBagConstraints);

        this.jRadioButton1.setText("Modify this simulation's parameters");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 10);
        this.getContentPane().add(this.jRadioButton1, gridBagConstraints);

        this.jRadioButton2.setText("Run this simulation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        this.getContentPane().add(this.jRadioButton2, gridBagConstraints);

        this.jButton1.setText("Ok");
        this.jPanel1.add(this.jButton1);

        this.jButton2.setText("Cancel");
        this.jPanel1.add(this.jButton2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        this.getContentPane().add(this.jPanel1, gridBagConstraints);

        // pack sizes the dialog to the preferred sizes of the four rows added above.
        this.pack();
    }
    
	public void actionPerformed(ActionEvent e){
		if (e.getActionCommand() == "Cancel"){
			this.dispose();
		}
		// If neither radio button is selected, Ok does nothing and the dialog stays open.
		if (e.getActionCommand() == "Ok"){
			if (this.jRadioButton1.isSelected()){
				try{
					// With no model file yet there is nothing to delete; a SecurityException from
					// the deletion is printed and the editor still opens.
					if (super_frame.model.modelFile != null)
						super_frame.model.modelFile.delete();
				}catch(SecurityException sec_exc){
					sec_exc.printStackTrace();
				}

				OnLine on_line = new OnLine(super_frame);
				super_frame.desktop.add(on_line);
				// The dialog is disposed only once the new frame accepts selection. If selection
				// is vetoed, the dialog stays open, yet the menu changes and the initMeters call
				// below still happen.
				try {
                                    on_line.setSelected(true);
                                    this.dispose();
                                } catch (PropertyVetoException ve){
                                    
                                }
				// These stay disabled while parameters are edited; SimpleQuestion's closing
				// handler is one place that re-enables menu.
				super_frame.menu.setEnabled(false);
				super_frame.item3.setEnabled(false);
				Simulation.initMeters();
			}
			else if (this.jRadioButton2.isSelected()){
				// Here the dialog is disposed before selection is tried, so it closes even if the
				// Simulation frame refuses selection.
				Simulation uneSimule = new Simulation(super_frame);
				super_frame.desktop.add(uneSimule);
				this.dispose();
                                try {
                                    uneSimule.setSelected(true);
                                } catch (PropertyVetoException ve){
                                    
                                }
			}

		}
	}    
}
