package cymenex.ig;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;
import org.jfree.data.contour.DefaultContourDataset;

/**
 * Bubble-chart animation of the output table: one row per generation, one colony per column after
 * column 0. Each colony keeps one random grid cell for the life of the window.
 */
public class MapsAnim extends Graphiques implements Runnable {

		private double x_max;
		private double y_max;
		private double x_min;
		private double y_min;
		protected Double[] xData;
		protected Double[] yData;
		protected Double[] zData;
		protected ChartPanel current_map_panel;
		protected JToolBar toolbar;
		private static int chart_width = 487;
		private static int chart_height = 440;
  		public volatile Thread anim;
		private JSlider slider;
		private JButton play;
		private JButton pause;
		private JButton stop;
		private int generation = 1;
		private MapsAnim mapAnim = this;


		/**
		 * Constructor.
		 * @param	super_frame under windows.
		 * @param	output_file_name file's output name for data.
		 */
		public MapsAnim(MainFrame super_frame, String output_file_name){

			super(super_frame, "Maps", true, output_file_name);

			if (!dispose) {
				getContentPane().setLayout(new BorderLayout());
				createToolBar();  // Create the actions toolbar.
				autoSetCoordinates(); // Randomly set the metapopulation's colonies positions.
				// The chart must sit at index 1 because createToolBar has put the toolbar at index
				// 0 and changeMap removes index 1. autoSetCoordinates must run first because the
				// labels read xData.
				getContentPane().add(createCurrentMapChart(generation), BorderLayout.CENTER, 1);  // Add the chart to the center of the frame.
				setSize(500,450);
			}

		}// constructor


		/**
		 * Start the animation.
		 */
		public void start() {
			// Only one animation thread runs at a time, so Play while one is running does nothing.
			if (anim == null) {
				anim = new Thread(this);
				anim.start();
			}
		}// start


		/**
		 * Stop the animation.
		 */
		public void stop() {
			// The thread is not interrupted. It sees that anim no longer points to it and leaves
			// its loop, and a map change already queued is skipped.
			anim = null;
		}// stop


		/** This method must be implemented to create a thread. The
		  * duration of the map is read in the generation count.
		  */
		public void run() {

			// the maps change on the event thread, and only while this thread is the animation's one
			final Thread me = Thread.currentThread();
			Runnable next_map = new Runnable() {
				public void run() {
					if (anim == me) {
						changeMap(generation);
						generation ++;
					}
				}
			};

			// The loop ends after the last row, table_heigth - 1. anim is left set then, so
			// start() does nothing until Pause or Stop clears it.
			while ((generation < table_heigth) && (anim == me)) {

				try {
					Thread.sleep(0,1);
					// This blocks until the map is drawn, so generation only changes on the event
					// thread and one map is shown per pass.
					SwingUtilities.invokeAndWait(next_map);
				}
				catch (InterruptedException e) { }
				catch (InvocationTargetException e) { break; } // the map could not be drawn

			}// while

		}// run


		/**
		 * Change the map representation according to the generation count.
		 * @param		gen current generation of metapopulation to display.
		 */
		public void changeMap(int gen){
			// Index 1 is the chart and index 0 is the toolbar.
			getContentPane().remove(1);
			getContentPane().add(createCurrentMapChart(gen), BorderLayout.CENTER, 1);
			// This fires the slider's stateChanged. The slider then already holds this value, so
			// it fires no further change.
			slider.setValue(gen);
			// This is needed after swapping components so that the new chart panel is laid out.
			validate(); // Valide the modification.
		}// changeMap


		public ChartPanel createCurrentMapChart(int gen){

			// This local hides the field of the same name, which stays unset here.
			ChartPanel current_map_panel = new ChartPanel(createCurrentMap(gen));
      		return current_map_panel;

		}// createChart


		/**
		 * Create a map.
		 * @param		gen current generation of metapopulation to display.
		 */
		public JFreeChart createCurrentMap(int gen) {

			// The title is the file name after the last separator, so "out/run.txt" at time 3
			// gives "run.txt - Time 3". With no separator the whole name is kept.
			String title = new StringBuffer().append( output_file_name.substring(output_file_name.lastIndexOf (System.getProperty("file.separator"))+ 1) ).append(" - Time ").append(gen).toString();
			JFreeChart current_map = ChartFactory.createBubbleChart(title, "X", "Y", createCurrentMapDataset(gen), PlotOrientation.VERTICAL, false, true, false);   // Création du graphique
			setChartLabels(current_map);   // Ajout des noms des populations.
			setChartAxis(current_map);
			return current_map;

		}// createCurrentMap


		/**
		 * Create a dataset for a map representation.
		 * @param		gen current generation of metapopulation to display.
		 */
		public DefaultContourDataset createCurrentMapDataset(int gen){

			setzData(gen);
			DefaultContourDataset dataset = new DefaultContourDataset("test", xData, yData, zData);
			return dataset;

		}// createCurrentMapDataset


		/**
		 * Set the value of the concentration of each colony.
		 */
		protected void setzData(int time){

			// Column 0 is not a colony, so colony column i goes to zData index i-1.
			zData = new Double[getTableWidth()-1];
			float factor = 2 / getTableMax();    // Factor to set the values in a range between 0 and 2.

 		    for(int i=1; i < getTableWidth(); i++)
		     	zData[i-1] = new Double(output_table[time][i] * factor);

		}// setzData


		/**
		 * Randomly set the location of each colony in a grid.
		 */
		protected void autoSetCoordinates(){

			Integer pop_number = new Integer(getTableWidth()-1); // find the number of populations.
			// This is the side of the smallest square grid that holds every colony: 5 colonies
			// give a side of 3 and 9 cells, and 9 colonies also give 3.
			double square = Math.ceil( Math.sqrt(pop_number.doubleValue()) ); // find the size of the grid's side (sqrt) and ensure to find integer.
			Double positions_number = new Double( Math.pow(square, 2.0) ); // find the total number of positions in the grid.
     		List all_coordinates = new ArrayList(positions_number.intValue());
			 // Cells start at 1 so that no bubble sits on the axes, which start at 0.
			 double x=1.0; // Start for x coordinates.
			 double y=1.0; // Start for y coordinates.

			// All tablet's coordinates must be generated.
			for(int i=0; i<square; i++)
			{
				for(int j=0; j<square; j++)
				{
					all_coordinates.add(new Double[]{new Double(x), new Double(y)});
					x++;
				}
				x=1.0;
				y++;
			}

			// Covered coordinates are randomly mixed for each metapopulation representation.
			Collections.shuffle(all_coordinates);

			// The first shuffled coordinates are used for the populations.
			setCoordinates(all_coordinates);

		}// autoSetCoordinates


		/**
		 * Set for each colony its development coordinates in the graph.
		 * @param	all_coordinates shuffled grid coordinates to assign to the colonies.
		 */
		protected void setCoordinates(List all_coordinates){

			x_max=0.0;
			y_max=0.0;
			x_min=0.0;
			y_min=0.0;

			// The list must hold at least getTableWidth()-1 cells, and the side-squared grid
			// always does.
			xData = new Double[getTableWidth()-1];
			yData = new Double[getTableWidth()-1];

     		for(int i=0; i<getTableWidth()-1; i++)
			{
				// Valeur de l'abscisse à l'espace n°i.
				xData[i]=((Double[])all_coordinates.get(i))[0];
				// Valeur de l'ordonnée à l'espace n°i.
				yData[i]=((Double[])all_coordinates.get(i))[1];

				// Extremes values in order to find the borders of the graph.
				x_max = ((Double[])all_coordinates.get(i))[0].doubleValue() > x_max ? ((Double[])all_coordinates.get(i))[0].doubleValue() : x_max ;
				y_max = ((Double[])all_coordinates.get(i))[1].doubleValue() > y_max ? ((Double[])all_coordinates.get(i))[1].doubleValue() : y_max ;
				x_min = ((Double[])all_coordinates.get(i))[0].doubleValue() < x_min ? ((Double[])all_coordinates.get(i))[0].doubleValue() : x_min ;
				y_min = ((Double[])all_coordinates.get(i))[1].doubleValue() < y_min ? ((Double[])all_coordinates.get(i))[1].doubleValue() : y_min ;

			}

			// This leaves one unit of margin past the last cell, so a side of 3 gives axes from 0
			// to 4.
			x_max ++;
			y_max ++;
			if (x_min >= 2 && y_min >= 2) {
				x_min --;
				y_min --;
			}
		}// setCoordinates


		/**
		 * Set the name of each colony on the map.
		 * @param		map current map to place the names.
		 */
		protected void setChartLabels(JFreeChart map) {

 		   	for(int i=0; i < getTableWidth()-1; i++) {
				// Labels sit a quarter unit right of and above each bubble centre.
				double label_inset = 0.25;
 		   		XYTextAnnotation pointer = new XYTextAnnotation( new StringBuffer().append("Pop").append(i+1).toString(), (xData[i]+label_inset), (yData[i]+label_inset));
		     	map.getXYPlot().addAnnotation(pointer);
			}

		}// setChartLabels


		/**
		 * Set the chart axis.
		 * @param		map to work on.
		 */
		protected void setChartAxis(JFreeChart map) {
			// Auto range is turned off, so the axes stay the same from one generation to the next.
			map.getXYPlot().getDomainAxis().setRange(new Range(0, x_max), true, true);
			map.getXYPlot().getRangeAxis().setRange(new Range(0, y_max), true, true);
		}// setChartAxis


		/**
		 * Create a tool bar for action control of the map.
		 */
		protected void createToolBar(){

			toolbar = new JToolBar("Animation Control");
			toolbar.setFloatable(false);

			// Initializing all buttons.
			play = new JButton("Play");
			// setAction replaces the button text with the action name, which is also what
			// actionPerformed tests.
			play.setAction(new ActionManager("play"));
			pause = new JButton("Pause");
			pause.setAction(new ActionManager("pause"));
			stop = new JButton("Stop");
			stop.setAction(new ActionManager("stop"));

			// The slider covers every row from 0 to table_heigth-1 and starts at generation 1,
			// where Stop also returns.
			slider = new JSlider(JSlider.HORIZONTAL,0,table_heigth-1,generation); // Create the generation slider.
			slider.setMajorTickSpacing((table_heigth-1)/3);
			slider.setMinorTickSpacing(1);
			slider.setPaintTicks(false);
			slider.setPaintLabels(false);
			// This is used only as a change listener, and the empty name matches no button.
			slider.addChangeListener(new ActionManager(""));

			// Adding all buttons to the toolbar.
			toolbar.add(play);
			toolbar.add(pause);
			toolbar.add(stop);
			toolbar.addSeparator();
			toolbar.add(slider);

			// Adding the toolbar to the panel.
			getContentPane().add(toolbar, BorderLayout.SOUTH, 0);

		}// createToolBar


		/**
		 * Manager of tool bar buttons for the map control.
		 */
		private class ActionManager extends AbstractAction implements ChangeListener {

			private ActionManager(String action_name) {
				putValue(Action.NAME, action_name);
			}

			// Control action of each tool bar button.
			public void actionPerformed(ActionEvent e) {

				// Control action of the play button.
				if( getValue(Action.NAME).equals("play") ) {
					// Play stays disabled while running, and stateChanged reads it to tell whether
					// the animation runs.
					mapAnim.play.setEnabled(false);
					mapAnim.pause.setEnabled(true);
					mapAnim.stop.setEnabled(true);
					mapAnim.start();
				}

				// Control action of the pause button.
				if( getValue(Action.NAME).equals("pause") ) {
					mapAnim.play.setEnabled(true);
					mapAnim.stop.setEnabled(true);
					mapAnim.pause.setEnabled(false);
					mapAnim.stop();
				}

				// Control action of the stop button.
				if( getValue(Action.NAME).equals("stop") ) {
					mapAnim.play.setEnabled(true);
					mapAnim.pause.setEnabled(false);
					mapAnim.stop.setEnabled(false);
					mapAnim.stop();
					mapAnim.generation = 1;
					mapAnim.changeMap(mapAnim.generation);
				}

 			}// actionPerformed


			public void stateChanged(ChangeEvent e) {

				// Act only once the user releases the knob.
				if (!slider.getValueIsAdjusting()) {

					// When not running, jump to the chosen generation and leave it paused.
					if (play.isEnabled()) {
						mapAnim.stop();
						mapAnim.generation = slider.getValue();
						mapAnim.changeMap(mapAnim.generation);
						mapAnim.play.setEnabled(true);
						mapAnim.stop.setEnabled(true);
						mapAnim.pause.setEnabled(false);
					}
					else {
						// While running, the slider snaps back to the generation the animation
						// shows next.
						slider.setValue(generation);
					}

				}
			}// stateChanged

		}// ActionManager Inner Class


}
