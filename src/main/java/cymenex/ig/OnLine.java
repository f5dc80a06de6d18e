/*
 * Presents the first step of online data entry as an internal frame, pre-filled from the main
 * frame's shared model. The combo box, text fields and check boxes let the user choose the model,
 * the number of generations and populations, whether sizes and migration rates are homogeneous, a
 * simulation name and an output directory. The check-box listeners write their choice into the
 * model at once, while the OK listener checks the remaining fields one by one, stores them, and
 * derives output file names that do not collide with existing files. When every check passes, OK
 * opens a PopulationSizes frame and disposes of this one; Cancel or the close box re-enables the
 * main menu instead.
 */
package cymenex.ig;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import cymenex.et.Population;
import cymenex.et.Util_Islands;

/***********************************************************************************
* Data entry interface for online mode                                             *
***********************************************************************************/
public class OnLine extends JInternalFrame {
    /**
     * B1 is OK, B2 is Cancel, B3 opens molecular rates and B4 changes the output directory; each
     * gets its listener in initComponents.
     */
    private JButton B1;
    private JButton B2;
    private JButton B3;
    private JButton B4;
    /**
     * BG1 pairs CB1/CB2 (population sizes) and BG2 pairs CB3/CB4 (migration rates), so at most one
     * box of each pair is checked.
     */
    private ButtonGroup BG1;
    private ButtonGroup BG2;
    private JComboBox C0;
    private JCheckBox CB1;
    private JCheckBox CB2;
    private JCheckBox CB3;
    private JCheckBox CB4;
    private JLabel L0;
    private JLabel L1;
    private JLabel L2;
    private JLabel L3;
    private JLabel L4;
    private JLabel L5;
    private JLabel L6;
    private JTextField T1;
    private JTextField T2;
    private JTextField T3;

    /**
     * Points at this frame so the inner listener classes can close and re-pack it.
     */
    protected OnLine moi;
    protected MainFrame super_frame;

    /**
     * The title given here is replaced by the one set in initComponents; the flags make the frame
     * closable but not resizable, maximizable or iconifiable.
     */
    public OnLine(MainFrame super_frame) {
        super("On Line Data Entry",false,true,false,false);
        initComponents(super_frame);
        setVisible(true);
        setLocation(10,10);
    }

    /**
     * Builds every widget from the current model values and lays them out on an eight-row
     * GridBagLayout grid: labels in column 0 and inputs in columns 1 and 2.
     */
    private void initComponents(MainFrame super_frame) {

        // References to the main frame and to this frame
        setsuperFrame(super_frame);
        // The main frame must be stored before anything else, because the next line and every
        // field initialiser below read the model through getsuperFrame().
        moi = this;

        setBackground(getsuperFrame().getJMenuBar().getBackground());

        // Windows listener
        addInternalFrameListener(new intfram_Ad());

        /* Creation of the layout for the Online frame */
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setTitle("Online data entry");

        // Button Group
        BG1 = new ButtonGroup();
        BG2 = new ButtonGroup();

        // Labels, buttons, text boxes, combo boxes
        L0 = new JLabel();
        C0 = new JComboBox();
        L1 = new JLabel();
        T1 = new JTextField(""+getsuperFrame().model.tps);
        T1.setToolTipText("Enter an integer greater than 2");
        L2 = new JLabel();
        T2 = new JTextField(""+getsuperFrame().model.nb_pop);
        T2.setToolTipText("Enter an integer greater than 1");
        L3 = new JLabel();
        // Each box starts checked only if the model already holds "H" or "NH"; if rep_tailles
        // holds anything else, neither box is checked and OK rejects the form until one is
        // clicked.
        CB1 = new JCheckBox("Yes", getsuperFrame().model.rep_tailles.equals("H"));
        CB1.addActionListener(new sizeH_AL());
        CB2 = new JCheckBox("No", getsuperFrame().model.rep_tailles.equals("NH"));
        CB2.addActionListener(new sizeNH_AL());
        L4 = new JLabel();
        CB3 = new JCheckBox("Yes", getsuperFrame().model.rep_tx.equals("H"));
        CB3.addActionListener(new txH_AL());
        CB4 = new JCheckBox("No", getsuperFrame().model.rep_tx.equals("NH"));
        CB4.addActionListener(new txNH_AL());
        L5 = new JLabel();
        L6 = new JLabel();
        T3 = new JTextField("Default");
        T3.setToolTipText("Enter a name for this simulation that will be given to the output files of TESD");
        B1 = new JButton();
        B1.addActionListener(new ok_AL());
        B2 = new JButton();
        B2.addActionListener(new cancel_AL());
        B4 = new JButton();
        B4.addActionListener(new chooseDir_AL());

        // Molecular rates button
        B3 = new JButton();
        B3.addActionListener(new MolRates_AL());

        BG1.add(CB1);
        BG1.add(CB2);

        BG2.add(CB3);
        BG2.add(CB4);

        /* Creation of the different items of the Online main frame */
        // Choice of the model
        L0.setFont(new Font("Dialog", Font.PLAIN, 12));
        L0.setText("Choose your model:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 20, 0, 0);
        getContentPane().add(L0, gridBagConstraints);

        // Combo box
        C0.setFont(new Font("Dialog", Font.BOLD, 12));
        // Only "NM" is a value the OK listener accepts from this list; the two placeholder entries
        // are mapped back to "NM" when OK is pressed.
        C0.setModel(new DefaultComboBoxModel(
                                             new String[] { "NM","(LB -- soon)","(AC1 -- soon)" }));
        C0.setSelectedItem(""+getsuperFrame().model.conta_mod);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        getContentPane().add(C0, gridBagConstraints);

        // Number of generations
        L1.setFont(new Font("Dialog", Font.PLAIN, 12));
        L1.setText("How many generations do you wish to simulate?");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(T1, gridBagConstraints);

        // Number of populations
        L2.setFont(new Font("Dialog", Font.PLAIN, 12));
        L2.setText("How many populations do you wish to simulate?");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(T2, gridBagConstraints);

        // Homogeneous population sizes?
        L3.setFont(new Font("Dialog", Font.PLAIN, 12));
        L3.setText("Homogeneous population sizes ?");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        getContentPane().add(CB1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(CB2, gridBagConstraints);

        // Homogeneous migration rates?
        L4.setFont(new Font("Dialog", Font.PLAIN, 12));
        L4.setText("Homogeneous migration rates betwen populations ?");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        getContentPane().add(CB3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(CB4, gridBagConstraints);

        // Simulation Name
        L5.setFont(new Font("Dialog", Font.PLAIN, 12));
        L5.setText("Simulation name:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(T3, gridBagConstraints);

        // Directory
        L6.setFont(new Font("Dialog", Font.PLAIN, 12));
        // The label shows the directory the output files will be written to and is rewritten by
        // chooseDir_AL after each directory choice.
        L6.setText("Change directory ? ("+super_frame.getCurrentPath()+")");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 0);
        getContentPane().add(L6, gridBagConstraints);

        B4.setFont(new Font("Dialog", Font.PLAIN, 12));
        B4.setText("Change dir");
        // These constraints are not reset here, so any setting from the L6 constraints not
        // overwritten below, such as the WEST anchor, also applies to B4.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 10, 0, 20);
        getContentPane().add(B4, gridBagConstraints);

        // Buttons OK, Cancel and Molecular rates
        B1.setFont(new Font("Dialog", Font.PLAIN, 12));
        B1.setText("OK");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 10, 20, 0);
        getContentPane().add(B1, gridBagConstraints);

        B2.setFont(new Font("Dialog", Font.PLAIN, 12));
        B2.setText("Cancel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(5, 10, 20, 20);
        getContentPane().add(B2, gridBagConstraints);

        B3.setFont(new Font("Dialog", Font.PLAIN, 12));
        B3.setText("Molecular rates");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 20, 20, 10);
        getContentPane().add(B3, gridBagConstraints);

        // Sizes the frame to the preferred size of the grid just built.
        pack();

    }

    private MainFrame getsuperFrame() {
        return super_frame;
    }

    private void setsuperFrame(MainFrame sf) {
        super_frame = sf;
    }


    /***********************************************************************************
     * Action Listeners of the buttons                                                  *
     ***********************************************************************************/

    // Click on OK button
    private class ok_AL
        implements ActionListener {

        private String message;

        public ok_AL() {
            message = "";
        }

        /**
         * Checks run in a fixed order and stop at the first failure with an error dialog. Values
         * stored before the failing check, such as the model choice or the generation count, stay
         * in the model.
         */
        public void actionPerformed(ActionEvent e) {

            // model
            if (C0.getSelectedItem().equals("NM") ||
                C0.getSelectedItem().equals("LB") ||
                C0.getSelectedItem().equals("AC1"))
                getsuperFrame().model.conta_mod = (String) C0.getSelectedItem();
            else
                getsuperFrame().model.conta_mod="NM";

            // number of generations
            if (!Util_Islands.isNumeric(T1.getText()) || T1.getText().equals("") ||
                Integer.valueOf(T1.getText()).intValue()<1) {
                message = "Error of data entry\nField: "
                    +"Data entry of the generations number\nEnter a strictly positive integer";
                JOptionPane.showInternalMessageDialog(getsuperFrame().getContentPane(),
                                                      message,"",JOptionPane.ERROR_MESSAGE);
                return;
            }
            getsuperFrame().model.tps = Integer.valueOf(T1.getText());

            // number of populations.
            if (!Util_Islands.isNumeric(T2.getText()) || T2.getText().equals("") ||
                Integer.valueOf(T2.getText()).intValue()<=1) {
                message = "Error of data entry\nField: "
                    +"Data entry of the populations number\nEnter an integer value higher than one";
                JOptionPane.showInternalMessageDialog(getsuperFrame().getContentPane(),
                                                      message,"",JOptionPane.ERROR_MESSAGE);
                return;
            }
            else
                if (Integer.valueOf(T2.getText()).intValue()!=getsuperFrame().model.nb_pop) {

                    getsuperFrame().model.nb_pop = Integer.valueOf(T2.getText());

                    getsuperFrame().model.N = new int[getsuperFrame().model.nb_pop];

                    getsuperFrame().model.iles = new Population[getsuperFrame().model.nb_pop];

                    getsuperFrame().model.nbcop = new float[getsuperFrame().model.nb_pop];

                    Arrays.fill(getsuperFrame().model.nbcop , 0.0f);

                    // The migration matrix is square: one rate for every ordered pair of
                    // populations.
                    getsuperFrame().model.tx_migration = new float[getsuperFrame().model.nb_pop][getsuperFrame().model.nb_pop];
                }

            // Output file names (avoid existing .simul1.mea and .para files)
            if (T3.getText().equals("")) {
                message = "Error of data entry\nField: "
                    +"Output file\nEnter the simulation name";
                JOptionPane.showInternalMessageDialog(getsuperFrame().getContentPane(),
                                                      message,"",JOptionPane.ERROR_MESSAGE);
                return;
            }
            else {
                // Give the simulation a name
                int suffix=2;

                // .para name
                String base_name = super_frame.getCurrentPath()
                    +System.getProperty("file.separator")
                    +T3.getText();
                String simul_name = base_name;
                File mea_file = new File(simul_name+".simul1.mea");
                File para_file = new File(simul_name+".para");
                // Example: if Default.simul1.mea exists, Default.2 is tried next, then Default.3,
                // and so on until neither the .simul1.mea nor the .para file for that name exists.
                while(mea_file.exists() || para_file.exists()) {
                    simul_name = base_name+"."+suffix;
                    mea_file = new File(simul_name+".simul1.mea");
                    para_file = new File(simul_name+".para");
                    suffix++;
                }
                // Both output names share the same collision-free base, so the two file sets
                // always carry matching names.
                getsuperFrame().model.nomFic2 = simul_name;

                // .mea name
                getsuperFrame().model.nomFic1 = simul_name;
            }

            // Population sizes  (homogeneous or not)
            if (getsuperFrame().model.rep_tailles.equals("H") ||
                getsuperFrame().model.rep_tailles.equals("NH"))
                ;
            else {
                message = "Error of data entry\nField: "
                    +"Populations Sizes\nCheck the suitable box";
                JOptionPane.showInternalMessageDialog(getsuperFrame().getContentPane(),
                                                      message,"",JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Migration  (homogeneous or not)
            if (getsuperFrame().model.rep_tx.equals("H") ||
                getsuperFrame().model.rep_tx.equals("NH"))
                ;
            else {
                message =  "Error of data entry\nField: "
                    +"Migration Entry\nCheck the suitable box";
                JOptionPane.showInternalMessageDialog(getsuperFrame().getContentPane(),
                                                      message,"",JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Update the entries.
            if (getsuperFrame().entries != null)
                getsuperFrame().entries.upDate();

            // Next window
            PopulationSizes ps = new PopulationSizes(getsuperFrame());
            getsuperFrame().desktop.add(ps);
            try {
                ps.setSelected(true);
            }
            catch (PropertyVetoException ve){}
            // dispose fires no closing event, so the main menu is not re-enabled on the way to the
            // next step.
            dispose();
        }
    }

    //Modification of molecular rates
    private class MolRates_AL implements ActionListener{
        private String message="";

        /**
         * Opens the molecular-rates dialog centred on the main frame. Example: with the frame
         * centre at x = 500 and a dialog 200 wide, the dialog's left edge goes to x = 400.
         */
        public void actionPerformed(ActionEvent e) {
            MolecularRates molrates = new MolecularRates(getsuperFrame());

            // Center the dialog on the main frame
            int molratesX= (int)getsuperFrame().getBounds().getCenterX() - molrates.getWidth()/2;
            int molratesY= (int)getsuperFrame().getBounds().getCenterY() - molrates.getHeight()/2;
            molrates.setLocation(new Point(molratesX,molratesY));
            molrates.setVisible(true);
        }
    }


    /**
     * setClosed(true) fires an internal-frame closing event, so intfram_Ad re-enables the main
     * menu; a veto leaves the frame open.
     */
    private class cancel_AL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            try {
                moi.setClosed(true);
            }
            catch (PropertyVetoException exc) {
            }
        }
    }

    private class chooseDir_AL implements ActionListener {

        /**
         * Lets the user pick an output directory, starting from the current path when one is set.
         */
        public void actionPerformed(ActionEvent e) {

            JFileChooser chooser = new JFileChooser();
            if (super_frame.getCurrentPath() != null)
                chooser.setCurrentDirectory(new java.io.File(super_frame.getCurrentPath()));
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setApproveButtonText("Ok");
            chooser.setDialogTitle("Choose a directory to save the .para file");
            int return_value = chooser.showDialog(super_frame,null);
            // Cancelling the chooser keeps the previous path.
            if(return_value == JFileChooser.APPROVE_OPTION) {
                super_frame.setCurrentPath(chooser.getSelectedFile().toString());
            }
            // The label is refreshed and the frame re-packed in every case, because the path shown
            // changes the label's width.
            L6.setText("Change directory ? ("+super_frame.getCurrentPath()+")");
            moi.pack();
        }
    }

    /**
     * Runs for the title-bar close box and for Cancel: it gives the main menu back and releases
     * the frame.
     */
    private class intfram_Ad
        extends InternalFrameAdapter {
        public void internalFrameClosing(InternalFrameEvent e) {
            getsuperFrame().menu.setEnabled(true);
            dispose();
        }
    }

    /**
     * Each check-box listener writes its code into the model at the moment of the click, so the
     * choice persists even if the user later cancels.
     */
    private class sizeH_AL
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getsuperFrame().model.rep_tailles = "H";
        }
    }

    private class sizeNH_AL
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getsuperFrame().model.rep_tailles = "NH";
        }
    }

    private class txH_AL
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getsuperFrame().model.rep_tx = "H";
        }
    }

    /**
     * "NH" marks non-homogeneous migration rates; OK accepts only "H" or "NH".
     */
    private class txNH_AL
        implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            getsuperFrame().model.rep_tx = "NH"; 
        }
    }
}
