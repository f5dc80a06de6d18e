/*
 * Dialog offering four buttons, each opening a kind of graphic read from files named after the
 * simulation: curves, histograms, maps and animated maps. The constructor builds the layout, tags
 * each button with an action command and registers the dialog itself as their single listener.
 * actionPerformed dispatches on that command and appends the file extension for the chosen
 * graphic. If the new window has not flagged itself disposed, it is shown, added to the main
 * frame's desktop and selected.
 */
package cymenex.ig;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Window that allows to visualize the different graphical types resulting
 * from simulation.
 * Some graphics might not be possible if the concerning data are not available.
 */
public class GraphicsDisplay extends JDialog implements ActionListener {

    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JPanel jPanel1;
    /**
     * Supplies the desktop that graphic windows are added to; it is kept apart from the parent
     * handed to JDialog.
     */
    private MainFrame super_frame;
    /**
     * Base name of the simulation output; the extensions .mea, .var and .frq are appended to it.
     */
    private String simul_name;

    /** Constructs GraphicsDisplay
     * This class allows to visualise the different graphical types resulting
     * from the simulation: Curve, Histogram, Map or Animated Map.
     */
    public GraphicsDisplay(Frame parent, boolean modal, MainFrame super_frame, String simul_name) {
        super(parent, modal);
        this.super_frame = super_frame;
        this.simul_name = simul_name;
        initComponents();

        // These commands are what actionPerformed compares against, and they differ from the
        // button texts, e.g. jButton4 shows Animated Map but sends MapsAnim.
        jButton1.setActionCommand("Curves");
        jButton2.setActionCommand("Histograms");
        jButton3.setActionCommand("Maps");
        jButton4.setActionCommand("MapsAnim");
        /** event listener */
        jButton2.addActionListener(this);
        jButton1.addActionListener(this);
        jButton3.addActionListener(this);
        jButton4.addActionListener(this);
    }

    /**
     * Places the label in grid row 1 and the button panel in row 3, stretched horizontally, then
     * packs the dialog to their preferred size.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GRAPHICS");
        jLabel1.setText("What kind of graphic do you want to display?");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(jLabel1, gridBagConstraints);

        jButton1.setText("Curves");
        jPanel1.add(jButton1);

        jButton2.setText("Histograms");
        jPanel1.add(jButton2);

        jButton3.setText("Maps");
        jPanel1.add(jButton3);

        jButton4.setText("Animated Map");
        jPanel1.add(jButton4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // Each branch is tested on its own, but a click carries one button's command, so only one
        // matches.
        if (e.getActionCommand() == "Curves") {
            Object[] options = {"Variances", "Means"};
            int reponce = JOptionPane.showOptionDialog(this, "Do you want to see the curve for:",
                    "Kind of curve",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[1]);
            // showOptionDialog returns the chosen option's index, so Means (index 1) gives .mea
            // while Variances (0) or closing the dialog (-1) gives .var; e.g. base name sim with
            // Means opens sim.mea.
            String extention = (reponce == 1 ? ".mea" : ".var");
            Curves curve = new Curves(super_frame, simul_name + extention);
            // The window's dispose flag, read right after construction, decides whether it is
            // shown; when set, nothing is added to the desktop.
            if (!curve.dispose) {
                curve.setVisible(true);
                super_frame.desktop.add(curve);
                // A vetoed selection is swallowed here, leaving the curve open but unselected.
                try {
                    curve.setSelected(true);
                } catch (PropertyVetoException E) {
                }
            }
        }
        if (e.getActionCommand() == "Histograms") {
            Histograms histogram = new Histograms(super_frame, simul_name + ".frq");
            if (!histogram.dispose) {
                histogram.setVisible(true);
                super_frame.desktop.add(histogram);
                try {
                    histogram.setSelected(true);
                } catch (PropertyVetoException E) {
                }
            }
        }
        if (e.getActionCommand() == "Maps") {
            // Both map kinds read the means file, the same .mea data as the Means curve.
            Graphiques map = new Maps(super_frame, simul_name + ".mea");
            if (!map.dispose) {
                map.setVisible(true);
                super_frame.desktop.add(map);
                try {
                    map.setSelected(true);
                } catch (PropertyVetoException E) {
                    // Unlike the curve and histogram branches, a veto here is printed to standard
                    // error.
                    E.printStackTrace();
                }
            }
        }
        if (e.getActionCommand() == "MapsAnim") {
            Graphiques mapanim = new MapsAnim(super_frame, simul_name + ".mea");
            if (!mapanim.dispose) {
                mapanim.setVisible(true);
                super_frame.desktop.add(mapanim);
                try {
                    mapanim.setSelected(true);
                } catch (PropertyVetoException E) {
                    E.printStackTrace();
                }
            }
        }
    }
}
