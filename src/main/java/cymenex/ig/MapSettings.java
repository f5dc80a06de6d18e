/*
 * Modal dialog that sets up a Maps chart window before it is drawn: it picks or accepts the result
 * file, loads its table, places populations on default or file-read coordinates, and sets the
 * generation interval and the resulting chart count. Every button and the interval field share one
 * inner listener class that switches on the action name it was built with, and all of them read
 * and write the same Maps object held in map. The constructor must run initComponents before
 * touching any widget, and the interval field's listener is already attached when its first value
 * is set, so setting that value recomputes the chart count. OK and Cancel close the dialog after
 * calling disposeGraphic on the map with false or true.
 */
package cymenex.ig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MapSettings extends javax.swing.JDialog
{
    /**
     * Integer-only interval field, read-only until a table is loaded; each committed value is
     * passed to Maps.autoSetInterval by the listener.
     */
    private JFormattedTextField jFormatedTextField3;
    /**
     * Shows the chart count computed by Maps and is never editable.
     */
    private JTextField jTextField4;
    
    private JTextField jTextField1;
    private JTextField jTextField2;
    
    /**
     * jButton1 to jButton5 are Browse for data, New entry, Browse for coordinates, OK and Cancel;
     * jButton2 to jButton4 start disabled and are enabled only once a table has been loaded.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    
    /**
     * The dialog only configures this object, and Maps reads the interval, chart count and
     * coordinates left here after the modal dialog returns.
     */
    private Maps map;
    
    /** Creates new form MapSettings */
    public MapSettings(java.awt.Frame parent, Maps map, boolean modal, boolean file_chooser)
    {
        // Maps always passes modal as true, so its setVisible call blocks until OK, Cancel or the
        // window button disposes this dialog.
        super(parent, modal);
        setMap(map);
        
        // The widgets must exist before the branch below fills them, and this call also attaches
        // the interval listener that the setValue below triggers.
        initComponents();
        
        // When the caller already supplied a file, Browse is disabled and the data action's
        // loading steps run here directly, without that action's null-name and dispose checks.
        if(!file_chooser)
        {
            jButton1.setEnabled(false);
            map.setOutputTable();
            map.autoSetCoordinates();
            jTextField1.setText(map.output_file_name);
            
            jTextField2.setFont( new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12) );
            jTextField2.setText("Automatic default settings");
            
            jFormatedTextField3.setEditable(true);
            map.autoSetInterval(-1);
            // This fires the value listener, which feeds the interval back through
            // autoSetInterval. Example: with getTableHeight() - 1 = 5, the -1 request gives
            // interval 0; the listener turns 0 into 1 with 6 charts and stores 1; the next pass
            // gives the same result, and the calls stop.
            jFormatedTextField3.setValue( new Integer(map.getInterval()) );
            
            // Read after the listener has run, so it shows the final count.
            jTextField4.setText(String.valueOf(map.getChartNumber()));
            
            jButton2.setEnabled(true);
            jButton3.setEnabled(true);
            jButton4.setEnabled(true);
        }
        // A newly built dialog is not yet visible, so disposeGraphic(true) always runs here. When
        // the window button closes the dialog, this remains the last disposeGraphic call, and only
        // OK follows it with false.
        if( !isVisible() )  map.disposeGraphic(true);
    }
    
    /** inits the components of the form */
    private void initComponents()
    {
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jButton1= new JButton();
        // setAction copies the action name into the button text. The later setText calls change
        // only the visible label, so actionPerformed still switches on NAME values such as "data".
        jButton1.setAction(new ActionManager("data"));
        
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jButton2 = new JButton();
        jButton2.setAction(new ActionManager("new coord"));
        jButton2.setEnabled(false);
        jButton3 = new JButton();
        jButton3.setAction(new ActionManager("coord"));
        jButton3.setEnabled(false);
        jLabel3 = new JLabel();
        jFormatedTextField3 = new JFormattedTextField(NumberFormat.getIntegerInstance());
        jLabel4 = new JLabel();
        jTextField4 = new JTextField();
        jLabel5 = new JLabel();
        jButton4 = new JButton();
        jButton4.setAction(new ActionManager("ok"));
        jButton4.setEnabled(false);
        jButton5 = new JButton();
        jButton5.setAction(new ActionManager("cancel"));
        
        getContentPane().setLayout(new GridBagLayout());
        
        // The window button only disposes the dialog and runs no action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Places the dialog 10 pixels right of and 90 pixels below the parent's position.
        setLocation(getParent().getLocation().x + 10, getParent().getLocation().y + 90);
        setTitle("Map settings");
        setResizable(false);
        
        java.awt.Font default_font = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12);
        
        jLabel1.setFont(default_font);
        jLabel1.setText("Mean or Variance input file:");
        
        // Four rows on a six-column grid: the file in row 0, coordinates in row 1, interval and
        // count in row 2, and OK and Cancel in row 3. Column 1 holds nothing, so fields start at
        // column 2.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(7, 5, 2, 2);
        getContentPane().add(jLabel1, gridBagConstraints);
        
        jTextField1.setEditable(false);
        jTextField1.setPreferredSize(new Dimension(200, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        // Spans columns 2 to 4, leaving column 5 to Browse; the row 1 field spans only columns 2
        // to 3, so New entry can use column 4.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(7, 2, 2, 2);
        getContentPane().add(jTextField1, gridBagConstraints);
        
        jButton1.setFont(default_font);
        jButton1.setText("Browse...");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(7, 2, 2, 5);
        getContentPane().add(jButton1, gridBagConstraints);
        
        jLabel2.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12) );
        jLabel2.setText("Populations coordinates:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        getContentPane().add(jLabel2, gridBagConstraints);
        
        jTextField2.setEditable(false);
        jTextField2.setPreferredSize(new java.awt.Dimension(200, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jTextField2, gridBagConstraints);
        
        jButton2.setFont(default_font);
        jButton2.setText("New entry...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jButton2, gridBagConstraints);
        
        jButton3.setFont(default_font);
        jButton3.setText("Browse...");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        getContentPane().add(jButton3, gridBagConstraints);
        
        jLabel3.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12) );
        jLabel3.setText("Interval of generations:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 2);
        getContentPane().add(jLabel3, gridBagConstraints);
        
        jFormatedTextField3.setEditable(false);
        
        // Fires only when the committed value changes. The empty action name matches no
        // actionPerformed branch, so only propertyChange does work for this instance.
        jFormatedTextField3.addPropertyChangeListener("value", new ActionManager(""));
        
        jFormatedTextField3.setPreferredSize(new java.awt.Dimension(50, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jFormatedTextField3, gridBagConstraints);
        
        jLabel4.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12) );
        jLabel4.setText("for a number of ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jLabel4, gridBagConstraints);
        
        jTextField4.setEditable(false);
        jTextField4.setPreferredSize(new java.awt.Dimension(50, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jTextField4, gridBagConstraints);
        
        jLabel5.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12) );
        jLabel5.setText("representations");
        // With no gridx, GridBagLayout puts the label right after the last component already in
        // row 2, which is the count field in column 4.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jLabel5, gridBagConstraints);
        
        jButton4.setFont(default_font);
        jButton4.setText("OK");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 7, 2);
        getContentPane().add(jButton4, gridBagConstraints);
        
        jButton5.setFont(default_font);
        jButton5.setText("Cancel");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 7, 5);
        getContentPane().add(jButton5, gridBagConstraints);
        
        pack();
    }
    
    private void setMap(Maps map)
    {
        this.map = map;
    }
    
    /**
     * One class serves all five buttons and the interval field. Each instance keeps its role in
     * Action.NAME, and the separate ifs in actionPerformed match on it, so at most one branch runs
     * per event.
     */
    private class ActionManager extends AbstractAction implements PropertyChangeListener
    {
        private ActionManager(String action_name)
        {
            putValue(Action.NAME, action_name);
        }
        public void actionPerformed(ActionEvent e)
        {
            if(getValue(Action.NAME).equals("data"))
            {
                map.setOutputFile();
                // If the name is still null after setOutputFile, the dialog is left untouched.
                if(map.output_file_name == null)  return;
                
                map.setOutputTable();
                
                // When loading set map.dispose, the handler stops and leaves every control as it
                // was.
                if (map.dispose)  return;
                else
                {
                    // Same steps as the constructor's pre-loaded path: coordinates become a
                    // shuffled grid, the interval becomes a tenth of the data rows, and the three
                    // disabled buttons are enabled.
                    map.setOutputTable();
                    map.autoSetCoordinates();
                    
                    jTextField1.setText(map.output_file_name);
                    jTextField2.setFont( new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12) );
                    jTextField2.setText("Automatic default settings");
                    
                    jFormatedTextField3.setEditable(true);
                    map.autoSetInterval(-1);
                    jFormatedTextField3.setValue( new Integer(map.getInterval()) );
                    
                    jTextField4.setText(String.valueOf(map.getChartNumber()));
                    
                    jButton2.setEnabled(true);
                    jButton3.setEnabled(true);
                    jButton4.setEnabled(true);
                }
            }
            
            if(getValue(Action.NAME).equals("cancel"))
            {
                // The Maps constructor tests its dispose field after this modal dialog returns, to
                // decide whether to build the charts.
                map.disposeGraphic(true);
                dispose();
            }
            
            if(getValue(Action.NAME).equals("coord"))
            {
                File coord_file = getCoordinatesFile();
                // A cancelled chooser gives null and a rejected file gives a null list; both keep
                // the current coordinates.
                if(coord_file != null)
                {
                    List list = getCoordinatesList(coord_file);
                    if(list == null)  return;
                    map.setCoordinates(list);
                }
            }
            
            if(getValue(Action.NAME).equals("new coord"))
            {
                Coordinates set_coord = new Coordinates(map.getSuperFrame(), map, true);
                set_coord.setVisible(true);
            }
            
            if(getValue(Action.NAME).equals("ok"))
            {
                // OK differs from Cancel only in passing false here.
                map.disposeGraphic(false);
                dispose();
            }
        }
        
        public void propertyChange(PropertyChangeEvent e)
        {
            // The formatter may store any Number, so the value is read as int. Writing back the
            // normalised Integer fires this method again only if the stored value changes, which
            // lets the calls settle. Example: entering 500 on a table with getTableHeight() - 1 =
            // 100 stores 100 and shows 2 charts, at times 0 and 100.
            int interval = ((Number) jFormatedTextField3.getValue()).intValue();
            map.autoSetInterval(interval);
            jTextField4.setText(map.getChartNumber() + "");
            jFormatedTextField3.setValue(new Integer(map.getInterval()));
        }
        
        private File getCoordinatesFile()
        {
            JFileChooser file_chooser = new JFileChooser();
            // The filter is built from the "coo" extension and a description.
            ExampleFileFilter filter = new ExampleFileFilter("coo", "TESD coordinates files");
            file_chooser.setFileFilter(filter);
            
            int return_value = file_chooser.showDialog(map.getSuperFrame(), null);
            if(return_value == JFileChooser.APPROVE_OPTION)  return file_chooser.getSelectedFile();
            else return null;
        }
        private List getCoordinatesList(File choosed_file)
        {
            // One coordinates line is expected per table column after the first, which is the same
            // count as xData.
            int population_number = map.getTableWidth() - 1;
            try (BufferedReader buffer = new BufferedReader( new FileReader(choosed_file) ))
            {
                String line = "";
                int line_number = 0;
                
                // the first line is a header, the following ones hold one population each
                line = buffer.readLine();
                // Marks the point just after the header. The file length in bytes is at least the
                // number of characters left, so reset can return here after the counting pass.
                buffer.mark((int) choosed_file.length());
                // Counts every remaining line, blank ones included.
                while( (line = buffer.readLine()) != null)
                {
                    line_number++;
                }
                
                // An empty file gives a count of 0, which matches only a table with a single
                // column.
                if(line_number != population_number)
                {
                    String error = "The number of populations in the coordinates"
                    +"file is not egal to the simul one";
                    JOptionPane.showMessageDialog(map.getSuperFrame(),error,"",JOptionPane.ERROR_MESSAGE);
                    return null;
                }
                
                // Returns to the first population line for the parsing pass.
                buffer.reset();
                List all_coordinates = new ArrayList(population_number);
                for (int j = 0; j < population_number; j++)
                {
                    line = buffer.readLine();
                    
                    StringTokenizer tokenizer = new StringTokenizer(line);
                    // Each line's first token is skipped, and the next two are x and y. Example:
                    // the line "p1 2.5 3" becomes {2.5, 3.0}.
                    tokenizer.nextToken();
                    all_coordinates.add(new Double[]{new Double(tokenizer.nextToken()),
                            new Double(tokenizer.nextToken())
                            });
                }
                return all_coordinates;
            }
            catch (Exception e)
            {
                // Missing tokens, non-numeric values and read errors all land here; the exception
                // message is shown and null is returned.
                JOptionPane.showMessageDialog(map.getSuperFrame(), "The coordinates file can't be read:\n" + e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        }
    }
}
