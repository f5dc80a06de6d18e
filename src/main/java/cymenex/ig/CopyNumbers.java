package cymenex.ig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

/***********************************************************************************
* Interface for Data Entry of the mean initial copy numbers
***********************************************************************************/
public class CopyNumbers extends SimpleQuestion {

    private myTable tablo;

    /**
     * Builds the table from the model's current copy numbers, then wires OK to store them and go
     * on to migration entry, and Return to go back to population sizes.
     */
    public CopyNumbers(MainFrame super_frame) {

        super(super_frame,"Enter the mean initial copy numbers :");

        setTitle("Copy Numbers");

        setup();

        tablo = setTable();

        B1.addActionListener(new ok_AL());
        B2.addActionListener(new return_AL());
    }

    private myTable setTable(){
        // Flat vector of cells, row by row: population name then its copy number
        Vector datas = new Vector();
        // One row per population, so table row i maps to nbcop[i] and the OK loop below can read
        // the rows by the same index.
        for (int i=0; i<getsuperFrame().model.nb_pop; i++) {
            datas.add("Population "+(i+1)+":");
            datas.add(Float.toString(getsuperFrame().model.nbcop[i]));
        }

        Vector names = new Vector();
        names.add("Populations");
        names.add("Copy numbers");

        //interdiction de modifier les noms des populations
        boolean rights[] = new boolean[2];
        // Only the copy-number column is editable; the population labels in column 0 stay fixed.
        rights[0] = false;
        rights[1] = true;

        myTable tablo = new myTable(datas,names,rights);
        allCentered(L1,tablo,panel1);
        tablo.setToolTipText("Enter a positive float");

        return tablo;
    }

    private CopyNumbers getCopyNumbers() {
        return this;
    }

    // Class of ok button
    //-------------------
    private class ok_AL
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            tablo.uneditingRegularCells();
            // Values are checked and stored row by row. A rejected value returns at once and
            // leaves the window open, but the rows before it have already been written to nbcop.
            for (int i=0;i<getsuperFrame().model.nb_pop;i++) {
                if (util_IG.errorManager(getCopyNumbers(),tablo.model.getValueAt(i,1).toString(),util_IG.POS_FLOAT))
                    return;
                else {
                    getsuperFrame().model.nbcop[i] = Float.valueOf(tablo.model.getValueAt(i,1).toString()).floatValue();
                }
            }
            // the populations of the model, needed by the neighbourhood of the migration entry
            getsuperFrame().model.setPopulations();

            // Update the entries.
            if (getsuperFrame().entries != null)
                getsuperFrame().entries.upDate();

            // Next window: one migration value (H) or one per pair of populations (NH)
            SimpleQuestion mm;
            // Only "H" leads to the single-value screen; any other rep_tx value leads to the
            // per-pair matrix.
            if (getsuperFrame().model.rep_tx.equals("H"))
                mm = new MigrationMatrix1(getsuperFrame());
            else
                mm = new MigrationMatrix2(getsuperFrame());
            getsuperFrame().desktop.add(mm);
            try {
                // A vetoed selection is ignored; the new window has already been added to the
                // desktop either way.
                mm.setSelected(true);
            }
            catch (PropertyVetoException ve){}
            dispose();
        }
    }

    // return button
    //-------------
    private class return_AL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Return leaves nbcop as it is, because values are only stored by OK.
            PopulationSizes ps = new PopulationSizes(getsuperFrame());
            getsuperFrame().desktop.add(ps);
            try {
                ps.setSelected(true);
            }
            catch (PropertyVetoException ve){}

            dispose();
        }
    }
}
