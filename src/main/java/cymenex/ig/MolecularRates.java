/*
 * Modal dialog that edits two of the static rates held by transElement: the transposition rate of
 * the endemic family and the excision rate. The text fields start from the current values. OK
 * writes the new values back only when both pass isPositiveFloat, and Cancel leaves them
 * untouched. Because the rates are static fields of transElement, a change applies to every
 * transElement copy at once rather than to a single model.
 */
package cymenex.ig;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import cymenex.et.Util_Islands;
import cymenex.et.transElement;

/**
 * Dialog showing the transposition and excision rates of the transposable
 * elements; OK sets them for the next simulations.
 * @see OnLine
 */
public class MolecularRates extends JDialog {

    private JTextField T1;
    private JTextField T2;
    private MainFrame super_frame;

    public MolecularRates(MainFrame super_frame) {
        super(super_frame, "Molecular rates", true);
        this.super_frame = super_frame;

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());
        Font f = new Font("Dialog", Font.PLAIN, 12);

        JLabel L1 = new JLabel("Transposition rate :");
        L1.setFont(f);
        // Only the endemic transposition rate is shown, and the invasive rate has no field in this
        // dialog.
        T1 = new JTextField(Float.toString(transElement.getNormTransRate()));
        T1.setToolTipText("Enter a positive float");
        JLabel L2 = new JLabel("Excision rate :");
        L2.setFont(f);
        T2 = new JTextField(Float.toString(transElement.getExciRate()));
        T2.setToolTipText("Enter a positive float");

        JButton B1 = new JButton("OK");
        B1.setFont(f);
        B1.addActionListener(new ok_AL());
        JButton B2 = new JButton("Cancel");
        B2.setFont(f);
        B2.addActionListener(new cancel_AL());
        JPanel panel1 = new JPanel();
        panel1.add(B1);
        panel1.add(B2);

        // Labels sit in column 0 aligned east and text fields in column 1 aligned west, one grid
        // row per rate. The button panel goes in row 2 under the fields.
        util_IG.addComposantContentPane(getContentPane(), L1, GridBagConstraints.EAST, 0, 0, 1, 1, new Insets(10, 10, 0, 10), 0, 0);
        util_IG.addComposantContentPane(getContentPane(), T1, GridBagConstraints.WEST, 1, 0, 1, 1, new Insets(10, 0, 0, 10), 100, 0);
        util_IG.addComposantContentPane(getContentPane(), L2, GridBagConstraints.EAST, 0, 1, 1, 1, new Insets(5, 10, 0, 10), 0, 0);
        util_IG.addComposantContentPane(getContentPane(), T2, GridBagConstraints.WEST, 1, 1, 1, 1, new Insets(5, 0, 0, 10), 100, 0);
        util_IG.addComposantContentPane(getContentPane(), panel1, GridBagConstraints.CENTER, 1, 2, 1, 1, new Insets(5, 0, 5, 0), 0, 0);

        pack();
    }

    private class ok_AL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Both fields are checked before either rate is set, so a bad value in one field
            // leaves both rates as they were. Zero counts as a valid rate.
            if (!Util_Islands.isPositiveFloat(T1.getText()) || !Util_Islands.isPositiveFloat(T2.getText())) {
                String message = "Error of data entry\nEnter a positive float value for each rate";
                JOptionPane.showMessageDialog(MolecularRates.this, message, "", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // setTransRates always overwrites both transposition rates together, so the current
            // invasive rate is read and passed back to keep it unchanged.
            transElement.setTransRates(Float.valueOf(T1.getText()).floatValue(), transElement.getInvaTransRate());
            transElement.setExciRate(Float.valueOf(T2.getText()).floatValue());
            dispose();
        }
    }

    private class cancel_AL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }
}
