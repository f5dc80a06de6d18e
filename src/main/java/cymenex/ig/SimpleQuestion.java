/*
 * Shows a question in a small internal frame inside the parent MainFrame: a label, a text field
 * and a row of OK, Return and Cancel buttons, laid out with GridBagLayout. The constructor builds
 * the frame and shows it. setup() then pins each component to its current preferred size and sizes
 * the frame from those numbers, while allCentered() can replace the whole content with three
 * centered components. When closing is requested, the listener re-enables the parent's menu,
 * resets the shared static counter and disposes the frame; Cancel closes the frame through
 * setClosed.
 */
package cymenex.ig;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class SimpleQuestion extends JInternalFrame {

    protected JLabel L1;

    protected JButton B1, B2, B3;

    protected JTextField T1;

    protected JPanel panel1;

    /**
     * Reference to this same frame, used by the Cancel listener to close it.
     */
    protected SimpleQuestion moi;

    protected MainFrame super_frame;

    private String question;

    private Font f;

    /**
     * Shared by every instance because it is static; in this code it is only ever reset to 0, in
     * the closing handler.
     */
    protected static int compteur = 0;


    public SimpleQuestion(MainFrame super_frame, String q) {
	// Empty title, not resizable, closable, not maximizable and not iconifiable.
	super("", false, true, false, false);
	this.setsuperFrame(super_frame);
	this.moi = this;
	this.question = q;
	// The parent must already have a menu bar, because its background colour is copied here.
	this.setBackground(this.getsuperFrame().getJMenuBar().getBackground());
	this.addInternalFrameListener(new Qsimpl_adapter());

	this.f = new Font("Dialog", Font.PLAIN, 12);

	this.getContentPane().setLayout(new GridBagLayout());
	this.L1 = new JLabel(this.question);
	this.L1.setFont(this.f);
	util_IG.addComposantContentPane(this.getContentPane(), this.L1, GridBagConstraints.EAST, 0, 0, 1, 1, new Insets(10, 0, 0, 10), 0, 0);

	this.T1 = new JTextField();
	util_IG.addComposantContentPane(this.getContentPane(), this.T1, GridBagConstraints.WEST, 1, 0, 1, 1, new Insets(10, 0, 0, 0), 150, 0);

	this.B1 = new JButton("OK");
	this.B1.setFont(this.f);
	this.B2 = new JButton("Return");
	this.B2.setFont(this.f);
	this.B3 = new JButton("Cancel");
	this.B3.setFont(this.f);
	this.B3.addActionListener(new cancel_AL());
	this.panel1 = new JPanel();
	this.panel1.setBackground(this.getContentPane().getBackground());
	this.panel1.add(this.B1);
	this.panel1.add(this.B2);
	this.panel1.add(this.B3);
	util_IG.addComposantContentPane(this.getContentPane(), this.panel1, GridBagConstraints.CENTER, 1, 1, 1, 1, new Insets(0, 0, 10, 0), 0, 0);


	this.setResizable(false);

	this.setVisible(true);
    } 


    /**
     * Freezes the preferred, minimum and maximum size of the label, the field and the button panel
     * at their present preferred sizes, so the layout cannot stretch or shrink them, then sizes
     * the frame from those values.
     */
    protected void setup() {
	int xL = this.L1.getPreferredSize().width;
	int yL = this.L1.getPreferredSize().height;

	int xT = this.T1.getPreferredSize().width;
	int yT = this.T1.getPreferredSize().height;

	int xpanel = this.panel1.getPreferredSize().width;
	int ypanel = this.panel1.getPreferredSize().height;

	this.L1.setPreferredSize(new Dimension(xL, yL));
	this.L1.setMaximumSize(new Dimension(xL, yL));
	this.L1.setMinimumSize(new Dimension(xL, yL));

	this.T1.setPreferredSize(new Dimension(xT, yT));
	this.T1.setMaximumSize(new Dimension(xT, yT));
	this.T1.setMinimumSize(new Dimension(xT, yT));

	this.panel1.setPreferredSize(new Dimension(xpanel, ypanel));
	this.panel1.setMaximumSize(new Dimension(xpanel, ypanel));
	this.panel1.setMinimumSize(new Dimension(xpanel, ypanel));

	// The field and the button panel share the column to the right of the label, so the width is
	// the label plus the wider of the two, and the height is the first row plus the panel. For
	// example, a label of 100x16, a field of 160x20 and a panel of 220x30 give x = 320 and y = 50,
	// so the frame becomes 402 by 78 after adding 15 and scaling by 1.2.
	int x = Math.max((xL + xT), (xL + xpanel));
	int y = Math.max(yL, yT);
	y = y + ypanel;
	this.setSize((int)((x + 15) * 1.2), (int)((y + 15) * 1.2));
	this.setLocation(10, 10);
    }


    /**
     * Discards the current content and re-adds the three components in the order given, each
     * anchored to the centre; the frame is then resized to its new preferred size because the old
     * size was computed for the old content.
     */
    protected void allCentered(JComponent c1, JComponent c2, JComponent c3) {
	this.getContentPane().removeAll();

	util_IG.addComposantContentPane(this.getContentPane(), c1, GridBagConstraints.CENTER, 0, 0, 1, 1, new Insets(10, 10, 5, 10), 0, 0);
	util_IG.addComposantContentPane(this.getContentPane(), c2, GridBagConstraints.CENTER, 0, 1, 1, 1, new Insets(5, 0, 5, 0), 170, 0);
	util_IG.addComposantContentPane(this.getContentPane(), c3, GridBagConstraints.CENTER, 0, 2, 1, 1, new Insets(5, 0, 5, 0), 0, 0);

	this.setSize(this.getPreferredSize());
	this.setLocation(10, 10);
    }


    protected MainFrame getsuperFrame() {
	return this.super_frame;
    } 


    protected void setsuperFrame(MainFrame sf) {
	this.super_frame = sf;
    } 



    private class Qsimpl_adapter extends InternalFrameAdapter {

	
	public void internalFrameClosing(InternalFrameEvent e) {
	    // SimulationForm disables this same menu when it opens the parameter editor.
	    SimpleQuestion.this.getsuperFrame().menu.setEnabled(true);
	    SimpleQuestion.compteur = 0;
	    SimpleQuestion.this.dispose();
	}
    } 


    private class cancel_AL implements ActionListener {

	
	public void actionPerformed(ActionEvent e) {
	    // A vetoed close is ignored, so the frame stays open.
	    try {
		SimpleQuestion.this.moi.setClosed(true);
	    } catch (PropertyVetoException exc) {
	    }
	}
    }
}
