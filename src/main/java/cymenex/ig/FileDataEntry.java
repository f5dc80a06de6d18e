/*
 * Dialog that asks for an input and an output file name, reusing the single-question layout of
 * SimpleQuestion and adding a second labelled field. When B1 is pressed, the listener validates
 * both names and checks that the input file exists. It then stores the names on the main frame's
 * model and initialises the model from the file. Finally it enables the frame's menus, disposes
 * itself and refreshes the frame's entries.
 */
package cymenex.ig;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import cymenex.es.InitIslanModelFromFile;

/**
 * Interface for reading parameters from a file
 *
 */
public class FileDataEntry extends SimpleQuestion {

  /* GUI components */
  private JLabel L2 = new JLabel("Ouput File name :");
  private JTextField T2 = new JTextField();

  /**
   * Constructs and displays the interface
   */
  public FileDataEntry(MainFrame super_frame) {
    super(super_frame, "Input File name :");
    this.setTitle("File Data Entry");

    // panel1 is taken out so the output row can take grid row 1, and the panel is put back one row
    // lower, at row 2.
    getContentPane().remove(panel1);

    /* ouput file addition */
    L2.setFont(L1.getFont());
    util_IG.addComposantContentPane(
        getContentPane(), L2, GridBagConstraints.EAST,
        0, 1, 1, 1, new Insets(10, 0, 5, 10), 0, 0);
    util_IG.addComposantContentPane(
        getContentPane(), T2, GridBagConstraints.WEST,
        1, 1, 1, 1, new Insets(10, 0, 5, 0), 150, 0);
    /* ok, cancel panel */
    panel1.remove(B2);
    util_IG.addComposantContentPane(
        getContentPane(), panel1, GridBagConstraints.CENTER,
        1, 2, 1, 1, new Insets(0, 0, 5, 0), 0, 0);

    setup();

    /* one more comp, so we're taller by half */
    setSize(getSize().width, (int) (getSize().height * 1.50));

    B1.addActionListener(new ActionListener() {
      // Shared across clicks and overwritten before each error dialog.
      String message = "";

      public void actionPerformed(ActionEvent e) {
        // Checks stop at the first failure and return with the dialog still open, in this order:
        // empty input name, empty output name, missing input file; the output file's existence is
        // never checked.
        if (T1.getText().equals("")) {
          message = "Error of data entry\nField: Input File name\nEnter a name";
          JOptionPane.showMessageDialog(FileDataEntry.this.getsuperFrame(), message, "", JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (T2.getText().equals("")) {
          message = "Error of data entry\nField: Output File name\nEnter a name";
          JOptionPane.showMessageDialog(FileDataEntry.this.getsuperFrame(), message, "", JOptionPane.ERROR_MESSAGE);
          return;
        }
        /* check if present */
        File f = new File(T1.getText());
        if (!f.exists()) {
          message = "Error of data entry\nField: Input File name\nFile not found";
          JOptionPane.showMessageDialog(FileDataEntry.this.getsuperFrame(), message, "", JOptionPane.ERROR_MESSAGE);
          return;
        }
        // Both names are set on the model before initModel is handed that same model.
        FileDataEntry.this.getsuperFrame().model.nomFic1 = T1.getText();
        FileDataEntry.this.getsuperFrame().model.nomFic2 = T2.getText();

        /* initialisation du Modele avec les parametres du fichier */
        InitIslanModelFromFile.initModel(FileDataEntry.this.getsuperFrame().model);

        // These are reached only after every check above has passed.
        FileDataEntry.this.getsuperFrame().item3.setEnabled(true);
        FileDataEntry.this.getsuperFrame().menu.setEnabled(true);

        /* cache la boite de dialogue */
        FileDataEntry.this.dispose();
        FileDataEntry.this.getsuperFrame().setEntries();
      }
    });
  }
}
