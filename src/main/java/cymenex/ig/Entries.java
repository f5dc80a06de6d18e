package cymenex.ig;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Debug window, who show the main frame title and the model
 * informations in a text zone.
 * @see MainFrame
 */
public class Entries extends JInternalFrame {

    protected MainFrame super_frame;
    private JScrollPane jScrollPane1;
    private JTextArea info;

    public Entries(MainFrame super_frame) {
        super("Entries", true, false, false, true);
        setsuperFrame(super_frame);
        /** layout management */
        getContentPane().setLayout(new GridBagLayout());
        /** frame and panels settings */
        this.setSize(570, 370);
        this.setLocation(10, 10);
        /** components initialisation */
        info = new JTextArea("\n" + getsuperFrame().getTitle() + "\n\n" + getsuperFrame().model.getInfo());
        info.setEditable(false);
        info.setBackground(Color.black);
        info.setForeground(Color.white);
        jScrollPane1 = new JScrollPane(info);

        util_IG.addComposantContentPane(getContentPane(), jScrollPane1, GridBagConstraints.CENTER, 0, 0, 1, 1, new Insets(5, 0, 0, 0), (int) (0.925 * this.getSize().width), (int) (0.775 * this.getSize().height) - 10);
        setVisible(true);
    }

    /** get super frame */
    protected MainFrame getsuperFrame() {
        return super_frame;
    }

    /** set super frame */
    protected void setsuperFrame(MainFrame sf) {
        super_frame = sf;
    }

    /** update debug's window informations */
    protected void upDate() {
        info.setText("\n" + getsuperFrame().getTitle() + "\n\n" + getsuperFrame().model.getInfo());
    }
}
