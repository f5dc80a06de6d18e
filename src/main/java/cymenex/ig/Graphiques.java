package cymenex.ig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Superclass of the different graphical types that can be derived from
 * (like Curves or Histograms).
 *
 * Common functionalitys of this algorithm's graphical visualysers are grouped
 * in this class; each kind of graphic concerning the algorithm is derived from
 * its superclass.
 */
public class Graphiques extends JInternalFrame {

  /** reference to the main simulation window */
  private MainFrame super_frame;
  /** name of the file */
  protected String output_file_name;
  /** precise which graphics the specific soucrcass who call this constructor is */
  protected String graphiques_type;

  /** Table, that will be filled with data of the generation text file */
  protected float output_table[][];
  /** number of row (table's height) of the above recording array */
  protected int table_heigth;
  /** number of columns (table's width) of the above recording array */
  protected int table_width;
  /** biggest monitord value in the entire file, will be used for graphic scaling */
  private float table_max;

  /** boolean set in each graphical internal frame, telling wether or
   * not to display this frame. */
  public boolean dispose = true;

  /**
   * Chosen once in the constructor from the graphic type.
   */
  private String empty_warning;

  /** Constructor
   * @param super_frame reference to the main simulation window
   * @param graphic_class_name precises which graphics class it is.
   * Used in JOptionPane to chose the file, and for the warning shown if the file
   * is empty (for different message purpose).
   * @param default_construction indicates which of the bellow constructor step
   * will take place.
   * @param output_file_name output data file path.
   */
  public Graphiques(MainFrame super_frame, String graphic_class_name, boolean default_construction, String output_file_name) {
    super(graphic_class_name, true, true, true, true);
    setSuperFrame(super_frame);
    setGraphicsType(graphic_class_name);
    if (graphic_class_name == "Histogram") {
      setEmpty_warning("The number of generations chosen is too small \nfor histogram to be reliably determined: \nthis number needs to be over 10 000");
    } else {
      setEmpty_warning("The file is empty! \nBad simulation settings?");
    }
    // Empty name: ask for a file, then read it. Given name with default construction: read it
    // directly. Otherwise the name is only stored. With no default construction and an empty name,
    // neither name nor table is set. If the chooser is cancelled, output_file_name stays null. The
    // FileReader then throws and the catch runs, with dispose already true, so no message appears.
    if (default_construction && output_file_name == "") {
      setOutputFile();
      setOutputTable();
    } else if (default_construction && output_file_name != "") {
      this.output_file_name = output_file_name;
      setOutputTable();
    } else if (!default_construction && output_file_name != "") {
      this.output_file_name = output_file_name;
    }
    // Size and location are set on every path, even when the graphic will not be shown.
    setupGraphiquesFrame();
  }

  /** Let the user select the output data file to use for drawing.
   * The file path must contain "simul", and the file extention must be:
   * mean_file: ".mea", variance_file: ".var" or histogram: ".frq".
   * Else the graphic won't be displayed.
   */
  protected void setOutputFile() {
    String file = "";

    JFileChooser chooser = new JFileChooser();
    ExampleFileFilter filter = new ExampleFileFilter();
    if (graphiques_type == "Curves" || graphiques_type == "Maps") {
      filter.addExtension("mea");
      filter.addExtension("var");
      filter.setDescription("TESD mean or variance files");
    }
    if (graphiques_type == "Histogram") {
      filter.addExtension("frq");
      filter.setDescription("TESD frequencies files");
    }
    chooser.setFileFilter(filter);
    if (super_frame.getCurrentPath() != null) {
      chooser.setCurrentDirectory(new File(super_frame.getCurrentPath()));
    }
    int return_value = chooser.showDialog(super_frame, null);
    if (return_value == JFileChooser.APPROVE_OPTION) {
      /** get the file path and set super_frame's new current path */
      file = chooser.getSelectedFile().getAbsolutePath();
      super_frame.setCurrentPath(file.substring(0, file.lastIndexOf(System.getProperty("file.separator"))));
      // "simul" may appear anywhere in the full path, including a directory name.
      if (file.indexOf("simul") == -1) {
        String error = "The file doesn't contain the 'simul' prefix!\nIt must be done by a TESD simulation";
        JOptionPane.showMessageDialog(getSuperFrame(), error, "", JOptionPane.ERROR_MESSAGE);
        disposeGraphic(true);
      } else {
        disposeGraphic(false);
        output_file_name = file;
      }
    } else {
      /** in this case, user has choosen the cancel button*/
      disposeGraphic(true);
    }
  }

  /**
   * this method take the recording data file chooden from the right file
   * and put the concerning data in an array.
   * @see setOutputFile()
   */
  protected void setOutputTable() {
    /** open the file (using the output_file_name path) with a BufferedReader, and with a FileReader to count its lines; both are closed at the end. */
    try (BufferedReader entree = new BufferedReader(new FileReader(output_file_name));
         FileReader fr = new FileReader(output_file_name)) {
      /** compute the number of lines (table_heigth, the header line excluded) and of tabulations (for table_width) */
      int c = 0, nb_tab = 0, nb_cr = 0;
      // Counts characters over the whole file, header line included.
      while ((c = fr.read()) != -1) {
        nb_tab += (c == '\t') ? 1 : 0;
        nb_cr += (c == '\n') ? 1 : 0;
      }
      // Two newlines or fewer is at most a header and one data line, which counts as empty. The
      // dimensions are still computed afterwards. With no newline at all, the division below
      // throws and the catch runs.
      if (nb_cr <= 2)
      {
        emptyFileWarning();
      } else {
        disposeGraphic(false);
      }
      // Example: a header and 3 data lines, each ending in '\n' with 2 tabs, give nb_cr 4 and
      // nb_tab 8. That makes height 3 and width 8 / 4 + 1 = 3.
      table_heigth = nb_cr - 1;
      table_width = nb_tab / nb_cr + 1;
      /** initialise the array with this dimension. */
      output_table = new float[table_heigth][table_width];
      /** retrieve the values after the header line and
       * compute the biggest value (first column excluded) for the purpose of graphic scaling. */
      String line, value;
      StringTokenizer st;
      // Skips the header line.
      entree.readLine();
      for (int i = 0; i < table_heigth; i++) {
        line = entree.readLine();
        st = new StringTokenizer(line, "\t");
        for (int j = 0; j < table_width; j++) {
          value = st.nextToken();
          // Decimal commas are accepted as well as points.
          output_table[i][j] = Float.valueOf(value.replace(',', '.')).floatValue();
          // table_max starts at 0 and is never reset, so it is never below 0. Column 0 never
          // counts toward it.
          table_max =
            ((output_table[i][j] > table_max) & (j != 0) ? output_table[i][j] : table_max);
        }
      }
    } catch (Exception e) {
      /** a file that can't be read is not drawn; the empty file has had its warning */
      if (!dispose) {
        JOptionPane.showMessageDialog(getSuperFrame(), "The file can't be read:\n" + e.getMessage(), "", JOptionPane.ERROR_MESSAGE);
      }
      disposeGraphic(true);
    }
  }

  private void emptyFileWarning() {
    JOptionPane.showMessageDialog(getSuperFrame(), empty_warning, "", JOptionPane.WARNING_MESSAGE);
    disposeGraphic(true);
  }

  /**
   * all graphics frame have the same size and location
   */
  private void setupGraphiquesFrame() {
    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    setSize(500, 300);
    // Staggers frames by 10 pixels per component, wrapped within half the main frame. For example,
    // 45 components in an 800-wide frame give x 450 % 400 = 50.
    setLocation((super_frame.getComponentCount() * 10) % (super_frame.getSize().width / 2),
      (super_frame.getComponentCount() * 10) % (super_frame.getSize().height / 2));
  }

  public String getFileName() {
    return output_file_name;
  }

  public MainFrame getSuperFrame() {
    return super_frame;
  }

  public void setSuperFrame(MainFrame super_frame) {
    this.super_frame = super_frame;
  }

  public int getTableHeight() {
    return table_heigth;
  }

  public int getTableWidth() {
    return table_width;
  }

  public float getTableMax() {
    return table_max;
  }

  /**
   * Set the boolean value of the dispose data member.
   * This data member permits to know if the corresponding graphic form
   * must not be displayed.
   * @param isTrue true if the graphic form must not be showed.
   */
  public void disposeGraphic(boolean isTrue) {
    dispose = isTrue;
  }

  /**
   * Precise the graphiquetype, in order to manage its different JOptionPane and
   * Warning messages.
   */
  private void setGraphicsType(String class_type) {
    graphiques_type = class_type;
  }

  public String getEmpty_warning() {
    return empty_warning;
  }

  public void setEmpty_warning(String empty_warning) {
    this.empty_warning = empty_warning;
  }

}
