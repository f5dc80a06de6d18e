/*
 * Drives the program's Swing screens end to end through the static helpers of Gui. Each test
 * starts from a visible MainFrame whose current path is a fresh temporary folder. It clicks menus
 * and buttons, answers the dialogs they open, and then checks the model, the files written into
 * that folder and the chart datasets. Buttons that open a blocking dialog are pressed with
 * clickLater, and the dialog is then found by its title and answered. Static state the tests
 * change, such as the run counter and the molecular rates, is set or restored in the tests
 * themselves, and every window is disposed after each test.
 */
package cymenex.ig;

import static cymenex.ig.Gui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cymenex.et.Population;
import cymenex.et.Util_Islands;
import cymenex.et.transElement;

/** What the GUI does, through the screens as the program opens them. */
public class GuiTest {

    /**
     * Tab-separated run table: a header row that begins with a tab and names columns 1 and 2, then
     * one row per generation (0, 1, 2) holding the generation and one value per population. The
     * curve test reads it as 2 series of 3 points, so series 1 at generation 2 has y = 3.00.
     */
    static final String MEA = "\t1\t2\n0.00\t1.00\t2.00\n1.00\t1.50\t2.50\n2.00\t2.00\t3.00\n";

    /**
     * Each test gets a new folder, deleted afterwards; everything the program writes lands there
     * because the folder is set as the current path.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Rebuilt before every test and disposed with every other window after it.
     */
    private MainFrame main;

    @Before
    public void openMainFrame() throws Exception {
        // Built through onEdt so the frame is handed back to the test thread; the model is a new
        // Util_Islands, so no test sees another test's populations.
        main = onEdt(() -> new MainFrame("TESD", false, new Util_Islands()));
        run(() -> {
            // Set before the frame shows, so .para files and run outputs such as wiz.2.simul1.mea
            // are written into the temporary folder.
            main.setCurrentPath(dir.getRoot().getPath());
            main.setVisible(true);
        });
        Simulation.initMeters();
    }

    @After
    public void closeAll() throws Exception {
        run(() -> {
            // Covers every window, including dialogs and frames opened by the program rather than
            // by the test, so none leaks into the next test.
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    /**
     * Writes the text into the temporary folder under the given name and returns that file's path,
     * ready for a chooser or a run name.
     */
    private String file(String name, String content) throws Exception {
        File f = new File(dir.getRoot(), name);
        Files.writeString(f.toPath(), content);
        return f.getPath();
    }

    @Test
    public void mainWithoutArgumentShowsSplashThenMainWindowAndEntrance() throws Exception {
        // The setup frame goes first, so the windows checked below come only from the launched
        // program.
        run(() -> main.dispose());
        // The class is invoked by name with an empty argument array; the cast to Object passes the
        // array as the single argument instead of spreading it as varargs.
        Class.forName("IslandModelTest").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        // A showing JWindow is taken as the splash screen.
        assertTrue(onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof javax.swing.JWindow && w.isShowing()) return true;
            return false;
        }));
        JDialog entrance = dialog("ENTRANCE");
        assertTrue(onEdt(() -> entrance.getOwner().isShowing()));
        assertEquals("TESD, Transposable Elements Simulator Dynamics", ((JFrame) entrance.getOwner()).getTitle());
    }

    @Test
    public void helpContentsOpensOnWelcomeAndAboutShowsItsPage() throws Exception {
        // Item 0 of menu3 opens help; the wait ends only once a showing frame titled TESD Help
        // holds a page with the welcome text.
        run(() -> main.menu3.getItem(0).doClick());
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().equals("TESD Help"))
                    for (JEditorPane page : all(w, JEditorPane.class))
                        if (page.getText().contains("Set up a simulation")) return true;
            return false;
        });
        run(() -> main.menu3.getItem(1).doClick());
        // About opens as an internal frame of the desktop, not as a window, so it is searched for
        // among the desktop's frames.
        javax.swing.JInternalFrame about = waitFor(() -> {
            for (javax.swing.JInternalFrame f : main.desktop.getAllFrames())
                if (f.getTitle().equals("About TESD")) return f;
            return null;
        });
        waitFor(() -> all(about, JEditorPane.class).get(0).getText().contains("island populations"));
    }

    /** OnLine's first screen, then the sizes and copy numbers; returns the migration screen */
    private <T extends SimpleQuestion> T wizardTo(Class<T> migration, int n, boolean homogeneousSizes, boolean homogeneousMigration) throws Exception {
        // First screen: T1 is 5, T2 is the population count, CB1 or CB2 picks the size mode, CB3
        // or CB4 picks the migration mode, and T3 names the parameter file wiz.
        OnLine online = frame(main, OnLine.class);
        onEdt(() -> {
            ((JTextField) field(online, "T1")).setText("5");
            ((JTextField) field(online, "T2")).setText("" + n);
            ((JCheckBox) field(online, homogeneousSizes ? "CB1" : "CB2")).doClick();
            ((JCheckBox) field(online, homogeneousMigration ? "CB3" : "CB4")).doClick();
            ((JTextField) field(online, "T3")).setText("wiz");
            ((javax.swing.JButton) field(online, "B1")).doClick();
            return null;
        });
        PopulationSizes sizes = frame(main, PopulationSizes.class);
        onEdt(() -> {
            // Homogeneous sizes take one value, 20; otherwise row i gets 20 + 5i, so three
            // populations get 20, 25 and 30.
            if (homogeneousSizes) sizes.T1.setText("20");
            else for (int i = 0; i < n; i++) ((myTable) field(sizes, "tablo")).model.setValueAt("" + (20 + 5 * i), i, 1);
            sizes.B1.doClick();
            return null;
        });
        CopyNumbers copies = frame(main, CopyNumbers.class);
        onEdt(() -> {
            // Every population starts with 3 copies, written to the .para file as 3.0.
            for (int i = 0; i < n; i++) ((myTable) field(copies, "tablo")).model.setValueAt("3", i, 1);
            copies.B1.doClick();
            return null;
        });
        return frame(main, migration);
    }

    /**
     * Checks that the model is filled in: the population count, an island per population whose
     * size matches N, no null neighbour, an exact migration matrix (delta 0), the enabled item3
     * and a non-null entries.
     */
    private void assertComplete(float[][] migration) {
        assertEquals(migration.length, main.model.nb_pop);
        for (int i = 0; i < migration.length; i++) {
            assertNotNull(main.model.iles[i]);
            assertEquals(main.model.N[i], main.model.iles[i].taille);
            for (Population p : main.model.voisinage[i]) assertNotNull(p);
            for (int j = 0; j < migration.length; j++) assertEquals(migration[i][j], main.model.tx_migration[i][j], 0);
        }
        assertTrue(main.item3.isEnabled());
        assertNotNull(main.entries);
    }

    @Test
    public void newSimulationWizardInBothBranches() throws Exception {
        // from ENTRANCE: sizes one per population, one migration value, saved on Yes
        clickLater(main.itemb4);
        JDialog entrance = dialog("ENTRANCE");
        run(() -> {
            button(entrance, "Set parameters of a new simulation").setSelected(true);
            button(entrance, "OK").doClick();
        });
        MigrationMatrix1 mm1 = wizardTo(MigrationMatrix1.class, 3, false, true);
        run(() -> mm1.T1.setText("1"));
        clickLater(mm1.B1);
        answer(dialog("save these simulation parameters"), "Yes");
        JDialog form = dialog("SIMULATION");
        run(() -> button(form, "Cancel").doClick());
        // Each diagonal is the size minus the emigrants: 20 − 2·1 = 18, 25 − 2 = 23, 30 − 2 = 28,
        // with one migrant to each other population.
        assertComplete(new float[][] {{18, 1, 1}, {1, 23, 1}, {1, 1, 28}});
        // Lines: NM, 5, 3 populations, NH and the three sizes, the copy numbers, then H and the
        // single migration value.
        assertEquals("NM\n5\n3\nNH\n20\t25\t30\n3.0\t3.0\t3.0\nH\n1.0\n",
            Files.readString(new File(dir.getRoot(), "wiz.para").toPath()));

        // from the menu, with more populations: one size, migration per pair, run at once on No; wiz is taken, so wiz.2
        run(() -> main.item1.doClick());
        // The pair table has six rows for four populations, ordered (1,2), (1,3), (2,3), (1,4),
        // (2,4), (3,4); rows 3 and 4 stay 0.
        MigrationMatrix2 mm2 = wizardTo(MigrationMatrix2.class, 4, true, false);
        onEdt(() -> {
            myTable pairs = (myTable) field(mm2, "tablo");
            pairs.model.setValueAt("1", 0, 1);
            pairs.model.setValueAt("2", 1, 1);
            pairs.model.setValueAt("0.5", 2, 1);
            pairs.model.setValueAt("1", 5, 1);
            return null;
        });
        clickLater(mm2.B1);
        answer(dialog("save these simulation parameters"), "No");
        // Diagonals: 20 − 1 − 2 = 17, 20 − 1 − 0.5 = 18.5, 20 − 2 − 0.5 − 1 = 16.5 and 20 − 1 =
        // 19.
        assertComplete(new float[][] {{17, 1, 2, 0}, {1, 18.5f, 0.5f, 0}, {2, 0.5f, 16.5f, 1}, {0, 0, 1, 19}});

        Simulation simulation = frame(main, Simulation.class);
        run(() -> button(simulation, "Start").doClick());
        dialog("GRAPHICS");
        // The run is named wiz.2 because wiz.para already exists in the folder.
        List<String> mea = Files.readAllLines(new File(dir.getRoot(), "wiz.2.simul1.mea").toPath());
        assertEquals(7, mea.size());
        // The last row has 5 fields, one more than the four populations.
        assertEquals(5, mea.get(6).split("\t").length);
        assertEquals(361, Files.readAllLines(new File(dir.getRoot(), "wiz.2.simul1.frq").toPath()).size());

        // a .para that can't be written is told, and no SIMULATION form follows
        run(() -> {
            simulation.doDefaultCloseAction();
            // The folder does not exist, so saving wiz.para fails.
            main.setCurrentPath(new File(dir.getRoot(), "missing").getPath());
            main.item1.doClick();
        });
        MigrationMatrix1 unsaved = wizardTo(MigrationMatrix1.class, 3, true, true);
        run(() -> unsaved.T1.setText("1"));
        clickLater(unsaved.B1);
        answer(dialog("save these simulation parameters"), "Yes");
        answer(dialog("can't be saved"), JOptionPane.OK_OPTION);
        run(() -> { });
        // After the failed save, no SIMULATION form should be showing.
        assertFalse(onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().contains("SIMULATION")) return true;
            return false;
        }));
    }

    @Test
    public void molecularRatesAreShownCheckedAndSet() throws Exception {
        // Rates are static in transElement and outlive the test, so the finally block puts back
        // the defaults even when an assertion fails.
        try {
            run(() -> main.item1.doClick());
            OnLine online = frame(main, OnLine.class);
            clickLater((javax.swing.JButton) field(online, "B3"));
            JDialog rates = dialog("Molecular rates");
            List<JTextField> fields = onEdt(() -> all(rates, JTextField.class));
            // Field 0 shows the normal transposition rate and field 1 the excision rate, as their
            // float text.
            assertEquals("" + transElement.getNormTransRate(), fields.get(0).getText());
            assertEquals("" + transElement.getExciRate(), fields.get(1).getText());
            // A non-numeric rate brings up the entry error, and the rates dialog stays open.
            run(() -> fields.get(1).setText("abc"));
            clickLater(button(rates, "OK"));
            answer(dialog("Error of data entry"), JOptionPane.OK_OPTION);
            assertTrue(onEdt(() -> rates.isShowing()));
            run(() -> {
                fields.get(0).setText("0.03");
                fields.get(1).setText("0.004");
                button(rates, "OK").doClick();
            });
            assertEquals(0.03f, transElement.getNormTransRate(), 0);
            assertEquals(0.004f, transElement.getExciRate(), 0);
            assertFalse(onEdt(() -> rates.isShowing()));
        } finally {
            transElement.setTransRates(transElement.DEFAULT_NORM_TRANS_RATE, transElement.DEFAULT_INVA_TRANS_RATE);
            transElement.setExciRate(transElement.DEFAULT_EXCI_RATE);
        }
    }

    @Test
    public void entranceLoadsAParaFileAndResetsTheRuns() throws Exception {
        // Two populations of homogeneous size 20, each with 3 copies.
        String para = file("run.para", "NM\n4\n2\nH\n20\n3.0\t3.0\nH\n1.0\n");
        // The private static run counter is forced to 2, so finding 0 afterwards shows that
        // loading reset it.
        java.lang.reflect.Field numero = Simulation.class.getDeclaredField("numero");
        numero.setAccessible(true);
        numero.setInt(null, 2);
        clickLater(main.itemb4);
        JDialog entrance = dialog("ENTRANCE");
        clickLater(button(entrance, "Load registered simulation's parameters"));
        clickLater(button(entrance, "OK"));
        // The chooser can sit in any window, so each showing window is searched for one.
        JFileChooser chooser = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !all(w, JFileChooser.class).isEmpty()) return all(w, JFileChooser.class).get(0);
            return null;
        });
        run(() -> {
            // The filter keeps .para files and hides run outputs such as .mea.
            assertTrue(chooser.getFileFilter().accept(new File(para)));
            assertFalse(chooser.getFileFilter().accept(new File(dir.getRoot(), "run.simul1.mea")));
            chooser.setSelectedFile(new File(para));
            chooser.approveSelection();
        });
        JDialog form = dialog("SIMULATION");
        run(() -> button(form, "Cancel").doClick());
        assertEquals(2, main.model.nb_pop);
        assertEquals(20, main.model.iles[1].taille);
        assertTrue(main.item3.isEnabled());
        assertNotNull(main.entries);
        assertEquals(0, Simulation.getNumero());
    }

    /** the GRAPHICS dialog of a run, as a run and the console open it; clicks one of its buttons */
    private void graphics(String run, String button) throws Exception {
        // Built directly for a run path given without extension; the button is pressed later
        // because it opens a blocking dialog.
        GraphicsDisplay graphs = onEdt(() -> new GraphicsDisplay(main, false, main, new File(dir.getRoot(), run).getPath()));
        run(() -> graphs.setVisible(true));
        clickLater(button(graphs, button));
    }

    @Test
    public void curvesDrawOneLinePerPopulation() throws Exception {
        file("c.simul1.mea", MEA);
        graphics("c.simul1", "Curves");
        answer(dialog("Kind of curve"), "Means");
        Curves curves = frame(main, Curves.class);
        assertFalse(curves.dispose);
        // One series per population, taken from the table columns after the generation.
        XYDataset data = all(curves, ChartPanel.class).get(0).getChart().getXYPlot().getDataset();
        assertEquals(2, data.getSeriesCount());
        assertEquals(3, data.getItemCount(0));
        assertEquals(2.0, data.getXValue(1, 2), 0);
        assertEquals(3.0, data.getYValue(1, 2), 0);
        assertEquals(1.5, data.getYValue(0, 1), 0);
    }

    @Test
    public void histogramsOfEachPopulationWithTheChosenBins() throws Exception {
        // The same table serves as a .frq file.
        file("h.simul1.frq", MEA);
        graphics("h.simul1", "Histograms");
        JDialog bins = dialog("histogram bin");
        onEdt(() -> {
            JOptionPane pane = all(bins, JOptionPane.class).get(0);
            // The bin count goes in as the pane's input value, and then OK is chosen.
            pane.setInputValue(Integer.valueOf(20));
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        Histograms h = frame(main, Histograms.class);
        List<ChartPanel> charts = onEdt(() -> all(h, ChartPanel.class));
        // One histogram per population.
        assertEquals(2, charts.size());
        HistogramDataset data = (HistogramDataset) charts.get(1).getChart().getXYPlot().getDataset();
        assertEquals(20, data.getItemCount(0));
        // the values of the file's lines, from the first to the last, and no other
        assertEquals(2.0, data.getStartXValue(0, 0), 0);
        // Bins are (3 − 2) / 20 = 0.05 wide, so the last edge is compared within rounding.
        assertEquals(3.0, data.getEndXValue(0, 19), 1e-9);

        // a cancelled bin choice draws nothing, and fails nothing
        AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        // Records any uncaught exception, including one on the event thread; the default handler
        // is cleared in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.set(e));
        try {
            run(() -> h.dispose());
            // The GRAPHICS dialog from the first run is still open and is reused.
            clickLater(button(dialog("GRAPHICS"), "Histograms"));
            answer(dialog("histogram bin"), JOptionPane.CANCEL_OPTION);
            run(() -> { });
            assertNull(thrown.get());
            // Cancelling leaves the desktop with no internal frame.
            assertTrue(onEdt(() -> main.desktop.getAllFrames().length == 0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void mapsPlaceThePopulationsAtTypedCoordinates() throws Exception {
        file("m.simul1.mea", MEA);
        graphics("m.simul1", "Maps");
        JDialog settings = dialog("Map settings");
        clickLater(button(settings, "New entry..."));
        Coordinates coordinates = (Coordinates) dialog("Coordinates");
        onEdt(() -> {
            TableModel cells = ((myTable) field(coordinates, "tablo")).model;
            // Population 1 is placed at (4, 1.5) and population 2 at (2, 3), column 1 being x and
            // column 2 y.
            cells.setValueAt("4", 0, 1);
            cells.setValueAt("1.5", 0, 2);
            cells.setValueAt("2", 1, 1);
            cells.setValueAt("3", 1, 2);
            button(coordinates, "OK").doClick();
            ((javax.swing.JFormattedTextField) field(settings, "jFormatedTextField3")).setValue(10);
            button(settings, "OK").doClick();
            return null;
        });
        Maps map = frame(main, Maps.class);
        assertFalse(map.dispose);
        // an interval over the run: the first and the last generations
        assertEquals(2, map.chart_number);
        // The second chart is the last generation of MEA, generation 2.
        assertTrue(onEdt(() -> all(map, ChartPanel.class).get(1).getChart().getTitle().getText()).endsWith("Time 2"));
        assertEquals(4.0, map.xData[0], 0);
        assertEquals(1.5, map.yData[0], 0);
        assertEquals(2.0, map.xData[1], 0);
        assertEquals(3.0, map.yData[1], 0);
        assertEquals(map.chart_number, onEdt(() -> all(map, ChartPanel.class).size()).intValue());
    }

    @Test
    public void animatedMapPlaysAndStops() throws Exception {
        file("a.simul1.mea", MEA);
        graphics("a.simul1", "Animated Map");
        MapsAnim anim = frame(main, MapsAnim.class);
        JSlider slider = all(anim, JSlider.class).get(0);
        run(() -> button(anim, "play").doClick());
        // Playing steps the slider to 2, the last generation; stopping then leaves it at 1.
        waitFor(() -> slider.getValue() == 2);
        run(() -> button(anim, "stop").doClick());
        assertEquals(1, slider.getValue());
    }

    @Test
    public void migrationMatrix2RefusesTooManyEmigrantsAndANonNumber() throws Exception {
        // Three populations in a non-homogeneous rate mode, so MigrationMatrix2 shows one row per
        // pair.
        main.model.setIslandModel(3, 10, 0);
        main.model.rep_tx = "NH";
        MigrationMatrix2 mm2 = onEdt(() -> new MigrationMatrix2(main));
        TableModel pairs = ((myTable) field(mm2, "tablo")).model;
        run(() -> {
            // The first two pairs both involve population 1, and 6 + 6 emigrants are more than its
            // size, which the message reports as origin size 1.
            pairs.setValueAt("6", 0, 1);
            pairs.setValueAt("6", 1, 1);
        });
        clickLater(mm2.B1);
        assertTrue(answer(dialog("emigrants"), JOptionPane.OK_OPTION).contains("origin size 1"));
        run(() -> pairs.setValueAt("x", 1, 1));
        clickLater(mm2.B1);
        answer(dialog("Error of data entry"), JOptionPane.OK_OPTION);
        // Neither refusal applies anything: the matrix keeps 0 and item3 stays disabled.
        assertEquals(0, main.model.tx_migration[1][0], 0);
        assertFalse(main.item3.isEnabled());
    }
}
