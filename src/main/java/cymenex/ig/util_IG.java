/*
 * Static helpers for the input windows: one adds a component to a GridBag container with the given
 * constraints, and the other checks a typed value against one of three test codes and shows an
 * error dialog when it fails.
 */
package cymenex.ig;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import cymenex.et.Util_Islands;

class util_IG {

    /**
     * Test codes for errorManager: POS_FLOAT0 and POS_FLOAT each check the value with
     * isPositiveFloat, and POS_INT checks for an integer.
     */
    protected final static int POS_FLOAT0 = 0;

    protected final static int POS_FLOAT = 1;

    protected final static int POS_INT = 2;


    /**
     * A new GridBagConstraints is built on each call, so settings from one component never carry
     * over to the next.
     */
    protected static void addComposantContentPane(Container rootPane, Component composant, int anchor, int gridx, int gridy, int gridwidth, int gridheight, Insets insets, int ipadx, int ipady) {
	GridBagConstraints c = new GridBagConstraints();
	c.anchor = anchor;
	c.gridx = gridx;
	c.gridy = gridy;
	c.gridwidth = gridwidth;
	c.gridheight = gridheight;
	c.insets = insets;
	c.ipadx = ipadx;
	c.ipady = ipady;

	rootPane.add(composant, c);
    }


    /**
     * Returns true when the value is rejected and the dialog has been shown, and false when it
     * passes or the test code matches no case.
     */
    protected static boolean errorManager(JInternalFrame int_fr, String value, int test) {
	String message = "";
	JFrame fr = null; // no parent: JOptionPane's shared frame
	// The dialog takes the main frame as parent only for the listed window classes; for any other
	// window fr stays null.
	if ((int_fr.getClass().getName() == "cymenex.ig.SimpleQuestion") || (int_fr.getClass().getName() == "cymenex.ig.PopulationSizes") || (int_fr.getClass().getName() == "cymenex.ig.CopyNumbers")
	    || (int_fr.getClass().getName() == "cymenex.ig.MigrationMatrix1") || (int_fr.getClass().getName() == "cymenex.ig.MigrationMatrix2")) {
	    fr = ((SimpleQuestion)int_fr).getsuperFrame();
	}

	switch (test) {
	case POS_FLOAT0:
	    if (!Util_Islands.isPositiveFloat(value)) {
		message = "Error of data entry\nEnter a positive float value, or deselect cells";
		JOptionPane.showMessageDialog(fr, message, "", JOptionPane.ERROR_MESSAGE);
		return true;
	    }
	    else
		return false;
	    
	case POS_FLOAT:
	    if (!Util_Islands.isPositiveFloat(value) || value.equals("")) {
		message = "Error of data entry\nEnter a strict positive float value or deselect cells";
		JOptionPane.showMessageDialog(fr, message, "", JOptionPane.ERROR_MESSAGE);
		return true;
	    }
	    else
		return false;

	case POS_INT:
	    // For example "1" is rejected and "2" is accepted, since the value must be above one.
	    if (!Util_Islands.isNumeric(value) || value.equals("") || Integer.valueOf(value).intValue() <= 1) {
		message = "Error of data entry\nEnter an integer value higher than one";
		JOptionPane.showMessageDialog(fr, message, "", JOptionPane.ERROR_MESSAGE);
		return true;
	    }
	    else
		return false;

	}
	return false;
    }
}
