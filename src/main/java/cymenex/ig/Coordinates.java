/*
 * Dialog that lets the user edit the X and Y coordinates of each population of a map and hands the
 * checked values back to it. The constructor copies the map's current xData and yData into a
 * three-column table with one row per population. OK reads every row back and checks both values,
 * and only if all rows pass does it give the whole list to map.setCoordinates and close. Cancel,
 * or closing the window, drops the edits and leaves the map as it was.
 */
package cymenex.ig;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import cymenex.et.Util_Islands;

/**
 * Dialog of MapSettings where the coordinates of the populations on the map
 * are typed, one row per population.
 * @see MapSettings
 */
public class Coordinates extends JDialog {

    private Maps map;
    private myTable tablo;

    public Coordinates(Frame parent, Maps map, boolean modal) {
        super(parent, modal);
        this.map = map;
        setTitle("Coordinates");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Flat vector of cells, row by row: population name, X, Y (the map's current coordinates)
        Vector datas = new Vector();
        // The loop runs over xData and reads yData at the same index, so yData needs at least as
        // many entries. The table's row count is the vector size divided by the three columns: two
        // populations give six cells, so two rows.
        for (int i = 0; i < map.xData.length; i++) {
            datas.add("Pop" + (i + 1));
            datas.add(map.xData[i].toString());
            datas.add(map.yData[i].toString());
        }
        Vector names = new Vector();
        names.add("Populations");
        names.add("X");
        names.add("Y");
        // Only the population-name column is locked, while X and Y stay editable.
        boolean rights[] = {false, true, true};
        tablo = new myTable(datas, names, rights);

        JButton B1 = new JButton("OK");
        B1.addActionListener(new ok_AL());
        JButton B2 = new JButton("Cancel");
        B2.addActionListener(new cancel_AL());
        JPanel panel1 = new JPanel();
        panel1.add(B1);
        panel1.add(B2);

        getContentPane().add(tablo, BorderLayout.CENTER);
        getContentPane().add(panel1, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private class ok_AL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            tablo.uneditingRegularCells();
            List all_coordinates = new ArrayList();
            for (int i = 0; i < tablo.model.getRowCount(); i++) {
                String x = tablo.model.getValueAt(i, 1).toString();
                String y = tablo.model.getValueAt(i, 2).toString();
                // isPositiveFloat accepts zero and rejects blank, non-numeric or negative text.
                // The first bad row stops the loop with an error message, so no coordinate is
                // applied and the dialog stays open for correction.
                if (!Util_Islands.isPositiveFloat(x) || !Util_Islands.isPositiveFloat(y)) {
                    String message = "Error of data entry\nEnter positive float coordinates for Pop" + (i + 1);
                    JOptionPane.showMessageDialog(Coordinates.this, message, "", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                all_coordinates.add(new Double[] {Double.valueOf(x), Double.valueOf(y)});
            }
            map.setCoordinates(all_coordinates);
            dispose();
        }
    }

    private class cancel_AL implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }
}
