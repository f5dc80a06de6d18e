package cymenex.ig;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Frame showing the curves of a mean (.mea) or variance (.var) file:
 * one line per population over the generations.
 */
public class Curves extends Graphiques {

  /**This class allows to visualise generation text file curves.*/
  public Curves(MainFrame super_frame, String output_file_name) {
    // The superclass is given the output file name; a chart is added only when its dispose flag is
    // still false afterwards.
    super(super_frame, "Curves", true, output_file_name);
    if (!dispose) {
      ChartPanel chart_panel = new ChartPanel(createCurves());
      chart_panel.setMouseZoomable(true, false);
      getContentPane().add(chart_panel);
    }
  }

  /**
   * Create the JFreeChart line chart: the generation (first column) along X,
   * one series for each population (the other columns).
   */
  protected JFreeChart createCurves() {
    XYSeriesCollection dataset = new XYSeriesCollection();
    // Column 0 is the generation, and each later column j becomes series "Population j". For a row
    // "0.00 1.00 2.00", series 1 gets the point (0, 1) and series 2 gets (0, 2).
    for (int j = 1; j < getTableWidth(); j++) {
      XYSeries series = new XYSeries("Population " + j);
      for (int i = 0; i < getTableHeight(); i++) {
        series.add(output_table[i][0], output_table[i][j]);
      }
      dataset.addSeries(series);
    }
    // The title is the part after the last file separator. If there is no separator, lastIndexOf
    // returns -1 and the whole name is kept.
    String title = output_file_name.substring(output_file_name.lastIndexOf(System.getProperty("file.separator")) + 1);
    return ChartFactory.createXYLineChart(title, "generation", "copy number", dataset,
        PlotOrientation.VERTICAL, true, true, false);
  }

}
