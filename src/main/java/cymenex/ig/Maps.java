/*
 * Window that draws one bubble chart per sampled generation of a loaded result table, with each
 * population drawn as a bubble at its x, y position and sized by its value at that time. The
 * constructor first runs the modal MapSettings dialog, which loads the table and sets the
 * interval, chart count and coordinates through the methods here. The charts are built only if the
 * inherited dispose flag is false afterwards. Population i sits in table column i + 1 and at index
 * i of xData, yData and zData, and zData is rebuilt for each chart's generation before that
 * chart's dataset is made.
 */
package cymenex.ig;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.contour.DefaultContourDataset;
import org.jfree.data.xy.AbstractXYZDataset;

public class Maps extends Graphiques
{
    public int interval;  // generation interval between two charts
    /**
     * Charts are drawn at times 0, interval, 2 * interval and so on, and this count includes the
     * time-0 chart.
     */
    public int chart_number;
    
    /**
     * Parallel arrays indexed by population, each of length getTableWidth() - 1; zData is
     * overwritten for every chart.
     */
    protected Double[] xData;
    protected Double[] yData;
    protected Double[] zData;
    
    /**
     * Axis upper bounds: the largest coordinate plus one.
     */
    private double x_max;
    private double y_max;
    private double x_min;
    private double y_min;
    
    /**
     * Preferred size of each chart panel; the height also sets the scroll height per row of
     * charts.
     */
    private static int chart_width = 487;
    private static int chart_height = 440;
    
    /** Creates a new instance of Maps */
    public Maps(MainFrame super_frame, String output_file_name)
    {
        super(super_frame, "Maps", false, output_file_name);
        
        // The two reference tests are exact complements, so exactly one settings dialog opens:
        // with its own file chooser for the "" literal, otherwise pre-loaded from the given name.
        // Each setVisible blocks until the modal dialog is disposed.
        if(output_file_name == "")
        {
            MapSettings maps_settings = new MapSettings(getSuperFrame(), this, true, true);
            maps_settings.setVisible(true);
        }
        if(output_file_name != "")
        {
            MapSettings maps_settings = new MapSettings(getSuperFrame(), this, true, false);
            maps_settings.setVisible(true);
        }
        
        // Checked only after the dialog has returned, so the charts use whatever interval, count
        // and coordinates it left.
        if(!dispose)  getContentPane().add(createAllMapsPanel());
    }
    
    protected JScrollPane createAllMapsPanel()
    {
        JPanel all_maps = new JPanel();
        int time = 0;
        // Example: interval 10 and chart_number 11 draw times 0, 10, up to 100.
        for(int j= 0; j < chart_number; j++)
        {
            all_maps.add(createMapChart(time));
            time += interval;
        }
        // two charts per row
        int factor = ((chart_number % 2) != 0)? (chart_number / 2) + 1 : (chart_number/2);
        // Example: 11 charts give 6 rows and a preferred height of 6 * 445 = 2670 pixels, while
        // the width follows the frame.
        all_maps.setPreferredSize(new Dimension(getWidth(), factor * (chart_height + 5)));
        JScrollPane scroll_pane = new JScrollPane(all_maps);
        
        return scroll_pane;
    }
    
    protected ChartPanel createMapChart(int time)
    {
        AbstractXYZDataset dataset = createContourDataset(time);
        // The title is the file name after the last separator, or the whole name when there is
        // none, plus the time.
        String title = output_file_name.substring(output_file_name.lastIndexOf(
                System.getProperty("file.separator")) + 1) + " - Time " + time;
        JFreeChart map = ChartFactory.createBubbleChart(title, "X", "Y", dataset, PlotOrientation.VERTICAL , false, true, false);
        setChartLabels(map);
        setChartAxis(map);
        ChartPanel map_panel = new ChartPanel(map);
        map_panel.setMouseZoomable(false, false);
        map_panel.setPreferredSize(new Dimension(chart_width, chart_height));
        return map_panel;
    }
    protected void setChartLabels(JFreeChart map)
    {
        // Labels Pop1 to PopN, each 0.25 above and right of its bubble; xData and yData must
        // already be set.
        for(int i = 0; i < (getTableWidth() - 1); i++)
        {
            double label_inset = 0.25;
            
            XYTextAnnotation pointer =
            new XYTextAnnotation("Pop" + (i + 1), xData[i] + label_inset, yData[i] + label_inset);
            
            map.getXYPlot().addAnnotation(pointer);
        }
    }
    protected void setChartAxis(JFreeChart map)
    {
        // Both axes always start at 0 and end at the padded maxima.
        map.getXYPlot().getDomainAxis().setRange(new Range(0.0, x_max), true, true);
        map.getXYPlot().getRangeAxis().setRange(new Range(0.0, y_max), true, true);
    }
    
    protected AbstractXYZDataset createContourDataset(int time)
    {
        // zData must be refreshed for this time before the dataset is built from the three arrays.
        setzData(time);

        DefaultContourDataset dataset = new DefaultContourDataset("test", xData, yData, zData);
        return dataset;
    }
    
    protected void autoSetCoordinates()
    {
        Integer pop_number = new Integer(getTableWidth() - 1);
        // Uses the smallest square grid that holds every population. Example: 5 populations give
        // square 3, so 9 points at integer positions 1 to 3 are shuffled and setCoordinates keeps
        // the first 5.
        double square = Math.ceil( Math.sqrt(pop_number.doubleValue()) );
        Double positions_number = new Double( Math.pow(square , 2) );
        
        List all_coordinates = new ArrayList(positions_number.intValue());
        double x = 1;
        double y = 1;
        for(int i = 0; i < square; i++)
        {
            for(int j = 0; j < square; j++)
            {
                all_coordinates.add(new Double[] {new Double(x), new Double(y)});
                x++;
            }
            x = 1;
            y++;
        }
        Collections.shuffle(all_coordinates);
        
        setCoordinates(all_coordinates);
    }
    
    protected void setCoordinates(List all_coordinates)
    {
        // The maxima restart at 0, so the axes always include the origin.
        x_max = 0;
        y_max = 0;
        x_min = 0;
        y_min = 0;
        
        // Reads the first getTableWidth() - 1 entries. A shorter list throws
        // IndexOutOfBoundsException, and an entry that is not Double[] throws ClassCastException.
        xData = new Double[getTableWidth() - 1];
        yData = new Double[getTableWidth() - 1];
        
        for (int i = 0; i < getTableWidth() - 1; i++)
        {
            xData[i] = ((Double[])all_coordinates.get(i))[0];
            yData[i] = ((Double[])all_coordinates.get(i))[1];
            x_max = (((Double[])all_coordinates.get(i))[0].doubleValue() > x_max)?
            ((Double[])all_coordinates.get(i))[0].doubleValue(): x_max;
            
            y_max = (((Double[])all_coordinates.get(i))[1].doubleValue() > y_max)?
            ((Double[])all_coordinates.get(i))[1].doubleValue(): y_max;
            
            x_min = (((Double[])all_coordinates.get(i))[0].doubleValue() < x_min)?
            ((Double[])all_coordinates.get(i))[0].doubleValue(): x_min;
            
            y_min = (((Double[])all_coordinates.get(i))[1].doubleValue() < y_min)?
            ((Double[])all_coordinates.get(i))[1].doubleValue(): y_min;
        }
        // One unit of padding: grid positions up to 3 give axis ranges of 0 to 4.
        x_max++;
        y_max++;
        if (x_min >= 2 && y_min >= 2)
        {
            x_min--;
            y_min--;
        }
    }
    
    protected void setzData(int time)
    {
        zData = new Double[getTableWidth() - 1];
        // Scales values so that one equal to getTableMax() maps to 2; with a maximum of 50, a
        // value of 25 becomes 1.0. A maximum of 0 gives an infinite factor.
        float factor = 2f/getTableMax();
        for(int i = 1; i < getTableWidth(); i++)
        {
            zData[i- 1] = new Double(output_table[time][i] * factor);
        }
    }
    
    public void autoSetInterval(int interval)
    {
        // -1 asks for a tenth of getTableHeight() - 1, using integer division: 105 gives interval
        // 10 and, after the +1 in setChartNumber, 11 charts. Values below 10 give interval 0.
        if (interval == -1)
        {
            interval = (int) Math.floor((getTableHeight() - 1) / 10);
            setInterval(interval);
            setChartNumber(10);
        }
        else if( interval > (getTableHeight() - 1) )
        {
            // An interval beyond the last data row is clamped to it, which gives two charts: time
            // 0 and that row.
            setInterval(getTableHeight() - 1);
            setChartNumber(1);
        }
        else if(interval ==  0)
        {
            // 0 becomes 1, giving one chart per data row plus the time-0 chart.
            setInterval(1);
            setChartNumber(getTableHeight() - 1);
        }
        else
        {
            setInterval(interval);
            // The division is done on ints before ceil, so 105 / 10 gives 10, which means 11
            // charts with the last at time 100.
            chart_number = (int)Math.ceil((getTableHeight() - 1)/ interval);
            setChartNumber(chart_number);
        }
    }
    
    protected void setChartNumber(int chart_number)
    {
        // Adds the chart for time 0 to the count.
        this.chart_number = chart_number + 1;
    }
    
    protected int getChartNumber()  {return chart_number;}
    
    protected void setInterval(int interval)
    {
        this.interval = interval;
    }
    
    protected int getInterval()  {return interval;}
}
