package cymenex.ig;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * Frame showing one histogram for each population of a frequencies file.
 *
 */
public class Histograms extends Graphiques {

  /**
   * Set only by chooseBinNumber.
   */
  protected int bin_number;
  protected JScrollPane all_histograms_panel;
  private static int chart_width = 487, chart_height = 327;
  /**
   * Static, so every new Histograms frame overwrites it for all of them.
   */
  protected static int chart_number; /** one for each population **/

  /**This class allows to visualise generation text file histogram.*/
  public Histograms(MainFrame super_frame, String output_file_name) {
    super(super_frame, "Histogram", true, output_file_name);
    // Checked again after chooseBinNumber, since cancelling the choice sets dispose.
    if (!dispose) {
      chooseBinNumber();
      setAutoscrolls(true);
      getContentPane().setLayout(new BorderLayout());
      if (!dispose) setAndShowAllHistogramPanel();
    }
  }

  /**
   * Choose a bin number for all histogram panels.
   */
  protected void chooseBinNumber() {
    // The default offered is index 2, i.e. 50 bins.
    Integer[] possibilities = {
      new Integer(11), new Integer(20), new Integer(50)
    };

    Icon void_icon = new ImageIcon();
    Integer choice = (Integer) JOptionPane.showInputDialog(getSuperFrame(), "Select a custom number of histogram bin\n(default is 50)",
        "", JOptionPane.QUESTION_MESSAGE, void_icon, possibilities, possibilities[2]);
    if (choice == null) { /** cancelled: no histogram **/
      disposeGraphic(true);
      return;
    }
    bin_number = choice.intValue();
  }

  /**
   * Set the all histograms panel and show it to the corresponding empty Histogram frame(but not on the screen for the moment).
   */
  protected void setAndShowAllHistogramPanel() {
    JPanel all_histogram_panel = new JPanel();
    int factor;
    // Column 0 is skipped. Each remaining column gets one chart, titled with its index j.
    for (int j = 1; j < getTableWidth(); j++) /** begin at the second column **/ {
      all_histogram_panel.add(createHistogramPanel(j));
    }
    chart_number = getTableWidth() - 1; /** one for each population **/
    // Half of chart_number rounded up, e.g. 5 charts give 3.
    factor = (chart_number % 2 != 0 ? chart_number / 2 + 1 : chart_number / 2); /** + 1 if chart_number/2 is not an Integer (2.5, 3.5...) **/
    all_histograms_panel = new JScrollPane(all_histogram_panel);
    getContentPane().add(all_histograms_panel, BorderLayout.CENTER);
  }

  /**
   * Create the histogram panel of the j-th population.
   */
  protected ChartPanel createHistogramPanel(int j) {
    ChartPanel chart_panel = new ChartPanel(createHistogram(j));
    // The first flag enables mouse zoom, the second leaves the zoom rectangle unfilled.
    chart_panel.setMouseZoomable(true, false);
    chart_panel.setPreferredSize(new Dimension(chart_width, chart_height));
    return chart_panel;
  }

  /**
   * Create one single JFreeChart object of type Histogram.
   */
  protected JFreeChart createHistogram(int j) {
    HistogramDataset dataset = setHistogramDataset(j);
    // Only the file name after the last separator is shown.
    String title = output_file_name.substring(output_file_name.lastIndexOf(System.getProperty("file.separator")) + 1) +
        " - Population " + j; /** file name and population on the graphic form */
    JFreeChart histogram = ChartFactory.createHistogram(title, "insertion frequency", "frequency", dataset,
        PlotOrientation.VERTICAL, false, true, false);
    return histogram;
  }

  /**
   * Creates the dataset of the j-th population.
   */
  protected HistogramDataset setHistogramDataset(int j) {
    String population_name = "Population" + j;
    // One value per data row of column j. The header is not in the table.
    double[] the_j_population_series = new double[getTableHeight()];
    for (int i = 0; i < getTableHeight(); i++) {
      the_j_population_series[i] = output_table[i][j];
    }
    HistogramDataset dataset = new HistogramDataset();
    // The dataset splits the series into bin_number equal-width bins between its minimum and
    // maximum.
    dataset.addSeries(population_name, the_j_population_series, bin_number);
    return dataset;
  }

}
