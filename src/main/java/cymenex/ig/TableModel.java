package cymenex.ig;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model of the tables of myTable: the cells are held in one flat vector,
 * row by row (a population's name, then its values).
 */
public class TableModel extends AbstractTableModel {

    private Vector datas;
    private Vector colNames;
    private boolean[] col_rights;

    /**
     * @param datas the cells, row by row
     * @param colNames the names of the columns
     * @param col_rights for each column, true if its cells may be edited
     */
    public TableModel(Vector datas, Vector colNames, boolean[] col_rights) {
        this.datas = datas;
        this.colNames = colNames;
        this.col_rights = col_rights;
    }

    public int getRowCount() {
        return datas.size() / colNames.size();
    }

    public int getColumnCount() {
        return colNames.size();
    }

    public String getColumnName(int col) {
        return colNames.get(col).toString();
    }

    public Object getValueAt(int row, int col) {
        return datas.get(row * getColumnCount() + col);
    }

    public boolean isCellEditable(int row, int col) {
        return col_rights[col];
    }

    public void setValueAt(Object value, int row, int col) {
        datas.set(row * getColumnCount() + col, value);
        fireTableCellUpdated(row, col);
    }
}
