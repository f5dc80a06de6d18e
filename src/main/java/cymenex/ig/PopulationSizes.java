package cymenex.ig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Vector;

/***********************************************************************************
* Interface for Data Entry of the population sizes
***********************************************************************************/
public class PopulationSizes extends SimpleQuestion {

    private myTable tablo;

    /**
     * Second step after OnLine. Relies on nb_pop, N and rep_tailles already set there, with N
     * holding nb_pop entries.
     */
    public PopulationSizes(MainFrame super_frame) {

        // Call of the constructor SimpleQuestion by giving him the frame of program
        // and putting in parameter the first question of the frame;
        super(super_frame,"Enter the population sizes :");

        setTitle("Population Sizes");

        // call method allowing to construct the graphic interface
        setup();

        // Non-homogeneous sizes: one size per population in a table; otherwise a single value
        if (getsuperFrame().model.rep_tailles.equals("NH")) {
            tablo = setTable();
        }
        else {
            // The homogeneous case shows only the first size; OK copies it to every population.
            T1.setText(""+getsuperFrame().model.N[0]);
            T1.setToolTipText("Enter an integer greater than 1");
        }

        B1.addActionListener(new ok_AL());
        B2.addActionListener(new return_AL());
    }

    private myTable setTable(){
        /* Data of table */
        // Flat vector of cells, row by row: population name then its size

        // Column of population sizes
        Vector datas = new Vector();
        for (int i=0;i<getsuperFrame().model.nb_pop;i++) {
            datas.add(new Integer(getsuperFrame().model.N[i]).toString());
        }
        // loop to construct coulmn of populations
        for (int i=0; i<getsuperFrame().model.nb_pop; i++) {
            // Inserting at 2*i interleaves names with sizes. Sizes {"10","20"} become {"Population
            // 1:","10","Population 2:","20"}.
            datas.add(2*i,"Population "+(i+1)+":");
        }

        // Attribution des noms aux differentes colonnes
        // Vector of Strings
        Vector names = new Vector();
        names.add("Populations");
        names.add("Sizes");

        //interdiction de modifier les noms des populations
        // Array of Booleans
        boolean rights[] = new boolean[2];
        rights[0] = false;
        rights[1] = true;

        myTable tablo = new myTable(datas,names,rights);
        allCentered(L1,tablo,panel1);
        tablo.setToolTipText("Enter an integer greater than 1");

        return tablo;
    }

    private PopulationSizes getPopSizes() {
        return this;
    }

    // Class of ok button
    //-------------------
    private class ok_AL
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (getsuperFrame().model.rep_tailles.equals("NH")) {
                tablo.uneditingRegularCells();
                // Each row is stored as soon as it passes, so a bad row k leaves the rows before k
                // already updated.
                for (int i=0;i<getsuperFrame().model.nb_pop;i++) {
                    if (util_IG.errorManager(getPopSizes(),tablo.model.getValueAt(i,1).toString(),util_IG.POS_INT))
                        return;
                    else {
                        getsuperFrame().model.N[i] = Integer.valueOf(tablo.model.getValueAt(i,1).toString()).intValue();
                    }
                }
            }
            else {
                if (util_IG.errorManager(getPopSizes(),T1.getText(),util_IG.POS_INT))
                    return;
                else {
                    getsuperFrame().model.N[0] = Integer.valueOf(T1.getText()).intValue();
                    // N[0] is written first so that the fill spreads it to every population.
                    Arrays.fill(getsuperFrame().model.N,getsuperFrame().model.N[0]);
                }
            }
            // Update the entries.
            if (getsuperFrame().entries != null)
                getsuperFrame().entries.upDate();

            CopyNumbers cn = new CopyNumbers(getsuperFrame());
            getsuperFrame().desktop.add(cn);
            try {
                cn.setSelected(true);
            }
            catch (PropertyVetoException ve){}
            dispose();
        }
    }

    // return button
    //-------------
    private class return_AL implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // A fresh OnLine is built from the model, so it shows the values accepted there. Sizes
            // typed here are kept only after OK.
            OnLine on_line = new OnLine(getsuperFrame());
            getsuperFrame().desktop.add(on_line);
            try {
                on_line.setSelected(true);
            }
            catch (PropertyVetoException ve){}

            dispose();
        }
    }
}
