/*
 * Panel that shows a JTable in a scroll pane, backed by a TableModel built from the row data, the
 * column names and col_rights, with a fixed preferred size.
 */
package cymenex.ig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class myTable extends JPanel {

    protected TableModel model;

    public JTable table;


    public myTable(Vector datas, Vector colNames, boolean[] col_rights) {
	Font f = new Font("SansSerif", Font.PLAIN, 24);
	this.setFont(f);
	this.setLayout(new BorderLayout());

	this.model = new TableModel(datas, colNames, col_rights);
	this.table = new JTable();
	this.table.setModel(this.model);
	this.table.createDefaultColumnsFromModel();

	JScrollPane scrollpane = new JScrollPane(this.table);
	this.add(scrollpane);
    } 


    public Dimension getPreferredSize() {
	return new Dimension(200, 200);
    } 

    /**
     * Commits the edit in progress, if any; the JTable gives -1 for the row and column when no
     * cell is being edited.
     */
    public void uneditingRegularCells() {
	int col = this.table.getEditingColumn();
	int row = this.table.getEditingRow();
	if ((col != -1) && (row != -1)) {
	    this.table.getCellEditor(row, col).stopCellEditing();
	}
    }


}
