/*
 * A modal dialog offering two mutually exclusive choices: set up a new simulation or load saved
 * parameters. On OK, the first choice closes the dialog and startSimulationSetting deletes the old
 * model file, opens an OnLine internal frame and disables the menus. The second choice picks a
 * ".para" file, loads it into the shared model, re-enables the menus and shows a SimulationForm
 * centred on this dialog. Both paths work through super_frame's model, current path, desktop and
 * menus.
 */
package cymenex.ig;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import cymenex.es.InitIslanModelFromFile;
import cymenex.es.OutPutDataFiles;

/**
 * Entrance window, where the user choose to start a new simulation or to load an
 * existing one from a file.
 * @see MainFrame
 */
public class Entrance extends JDialog implements ActionListener {

    /**
     * Groups the two radio buttons so only one can be selected; neither starts selected, so OK
     * with no choice made does nothing.
     */
    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    /**
     * Main window whose model, current path, desktop and menus this dialog reads and changes.
     */
    private MainFrame super_frame;

    public Entrance(Frame parent, boolean modal, MainFrame super_frame) {
        super(parent, modal);
        // Must run before the lines below, because it creates the buttons and group they use;
        // before it those fields are null.
        initComponents();

        this.super_frame = super_frame;
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        // These commands are what actionPerformed tests to tell the two buttons apart.
        jButton1.setActionCommand("Ok");
        jButton2.setActionCommand("Cancel");
        jButton2.addActionListener(this);
        jButton1.addActionListener(this);
    }

    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window disposes it without acting, just like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ENTRANCE");
        setModal(true);
        setResizable(false);
        jLabel1.setText("What do you plan to do?");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(15, 10, 10, 10);
        getContentPane().add(jLabel1, gridBagConstraints);

        jRadioButton1.setText("Set parameters of a new simulation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // Spanning two columns lets the button panel in column 2 sit under the radio text and
        // align to the right edge.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        getContentPane().add(jRadioButton1, gridBagConstraints);

        jRadioButton2.setText("Load registered simulation's parameters");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        getContentPane().add(jRadioButton2, gridBagConstraints);

        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        jButton1.setText("OK");
        jPanel1.add(jButton1);

        jButton2.setText("Cancel");
        jPanel1.add(jButton2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        // Sizes the dialog to its components' preferred sizes; it stays at that size because
        // resizing is turned off.
        pack();
    }

    /**
     * The new-simulation path disposes the dialog at once, but the load path keeps it open until a
     * file is approved, so cancelling the chooser leaves this dialog up for another choice.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand() == "Cancel") {
            dispose();
        }
        if (e.getActionCommand() == "Ok") {
            if (jRadioButton1.isSelected()) {
                dispose();
                startSimulationSetting();
            } else if (jRadioButton2.isSelected()) {
                setIntputFile();
            }
        }
    }

    /**
     * Method who select the paramettres file.
     */
    protected void setIntputFile() {
        String file = "";

        JFileChooser chooser = new JFileChooser();
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("para");
        filter.setDescription("Simulation's parameters file");
        chooser.setFileFilter(filter);
        if (super_frame.getCurrentPath() != null) {
            chooser.setCurrentDirectory(new File(super_frame.getCurrentPath()));
        }
        int return_value = chooser.showDialog(super_frame, null);
        if (return_value == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile().getAbsolutePath();
            // Keeps the directory part as the next starting folder, e.g. "/data/run/simul1.para"
            // gives "/data/run".
            super_frame.setCurrentPath(file.substring(0, file.lastIndexOf(System.getProperty("file.separator"))));
            // Strips a trailing ".para", e.g. "/data/run/simul1.para" gives "/data/run/simul1"; a
            // name with another extension is kept whole.
            String simul_name = file.endsWith(".para") ? file.substring(0, file.lastIndexOf(".para")) : file;
            // Both names must be set on the model before initModel reads it from the file.
            super_frame.model.nomFic1 = file;
            super_frame.model.nomFic2 = simul_name;
            InitIslanModelFromFile.initModel(super_frame.model);
            // Meters are reset only after the model has been loaded.
            Simulation.initMeters();

            /* set debug's windows informations */
            super_frame.setEntries();
            // Re-enables the menu items that startSimulationSetting disables.
            super_frame.item3.setEnabled(true);
            super_frame.menu.setEnabled(true);

            /* show the simulation window in foreground and center it */
            SimulationForm next_form = new SimulationForm(super_frame, true, super_frame);

            // Centres the form on this dialog, e.g. a dialog centre x of 400 and form width 300
            // give x = 250.
            int next_formX = (int) this.getBounds().getCenterX() - next_form.getWidth() / 2;
            int next_formY = (int) this.getBounds().getCenterY() - next_form.getHeight() / 2;

            next_form.setLocation(new Point(next_formX, next_formY));

            // The dialog's bounds are read above, before it is disposed here and the form is
            // shown.
            this.dispose();
            next_form.setVisible(true);

            /** check if output files already exist */
            OutPutDataFiles.checkExistingOutputFiles(new File(file));
        }
    }

    private void startSimulationSetting() {
        /** deletes the previous model file */
        try {
            // A missing previous model file is skipped; a SecurityException on delete is printed
            // and setup continues.
            if (super_frame.model.modelFile != null) {
                super_frame.model.modelFile.delete();
            }
        } catch (SecurityException sec_exc) {
            sec_exc.printStackTrace();
        }

        // The OnLine frame is added to the main desktop and selected; if selection is vetoed, it
        // stays open but unselected.
        OnLine on_line = new OnLine(super_frame);
        super_frame.desktop.add(on_line);
        try {
            on_line.setSelected(true);
        } catch (PropertyVetoException ve) {
        }
        // Menus stay disabled while new parameters are being set.
        super_frame.menu.setEnabled(false);
        super_frame.item3.setEnabled(false);

        Simulation.initMeters();
    }
}
