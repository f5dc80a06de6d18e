/*
 * Exercises the model the way the windows and the console drive it. It loads .para texts, runs
 * copies of models to their output files, and saves parameters back. It also builds island and
 * stepping-stone migration matrices, and checks copy counts, input checks and random draws. The
 * three .para constants serve as inputs here and as the exact text that saving must reproduce;
 * ConsoleTest reuses NM.
 */
package cymenex.et;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cymenex.es.CopyAndPasteIslandModel;
import cymenex.es.InitIslanModelFromFile;
import cymenex.es.OutPutDataFiles;
import cymenex.rn.bnldev;
import cymenex.rn.poidev;

/** The model as the GUI and the console join it: .para files, runs, migration matrices, draws. */
public class ModelTest {

    /**
     * Second and third lines are the generation count and the population count, as the console's
     * saved step.para shows. Here that is 6 generations of 3 populations, with per-population
     * sizes, per-population copy numbers and the lower triangle of the migration matrix.
     */
    static final String NM = "NM\n6\n3\nNH\n20\t30\t25\n4.0\t5.0\t3.0\nNH\n1.0\n2.0\t1.5\n";
    static final String LB = "LB\n6\n3\nH\n20\n4.0\t4.0\t4.0\ntrue\tfalse\tfalse\n0.05\t0.2\nH\n1.0\n";
    static final String AC1 = "AC1\n6\n2\nH\n20\n4.0\t4.0\n2.0\t2.0\n0.02\t0.1\nH\n1.0\n";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Output file names are the .para path without its extension, set before reading because
     * initModel reads through nomFic1.
     */
    private Util_Islands load(String name, String para) throws Exception {
        File file = dir.newFile(name + ".para");
        Files.writeString(file.toPath(), para);
        Util_Islands model = new Util_Islands();
        model.nomFic1 = file.getPath();
        model.nomFic2 = file.getPath().replace(".para", "");
        InitIslanModelFromFile.initModel(model);
        return model;
    }

    /** load then run as the Simulation window does: a copy of the model, generations 0..tps */
    @Test
    public void eachModelLoadsAndRunsToItsOutputFiles() throws Exception {
        for (String[] c : new String[][] {{"nm", NM}, {"lb", LB}, {"ac", AC1}, {"ac2", AC1.replace("AC1", "AC2")}}) {
            Util_Islands model = load(c[0], c[1]);
            CopyAndPasteIslandModel.copyIslandModel(model);
            // Runs a copy rebuilt from the serialized model file, as the console's run does, so
            // the loaded model itself is not advanced.
            IslandModel run = CopyAndPasteIslandModel.pasteIslandModel(model.modelFile);
            run.nomFic2 += ".simul1";
            for (int i = 0; i <= run.tps; i++) run.simulation(i);

            boolean ac1 = c[0].equals("ac");
            List<String> mea = Files.readAllLines(new File(run.nomFic2 + ".mea").toPath());
            List<String> var = Files.readAllLines(new File(run.nomFic2 + ".var").toPath());
            List<String> frq = Files.readAllLines(new File(run.nomFic2 + ".frq").toPath());
            // Only AC1 writes no header line in .mea and .var and leaves .frq empty; the AC2
            // variant behaves like the other models.
            int header = ac1 ? 0 : 1;
            assertEquals(c[0], run.tps + 1 + header, mea.size());
            assertEquals(c[0], run.tps + 1 + header, var.size());
            assertEquals(c[0], ac1 ? 0 : 361, frq.size());
            // The last row has the generation followed by one column per population.
            assertEquals(c[0], run.nb_pop + 1, mea.get(run.tps + header).split("\t").length);
            assertTrue(c[0], mea.get(header).startsWith("0"));
        }
    }

    /** the copy counts follow insertions and excisions, which draw on them */
    @Test
    public void insertionsAndExcisionsKeepTheCopyCounts() {
        ChromosomesPair pair = new ChromosomesPair(10);
        pair.transpoIns(6, false);
        // 10 copies plus 6 insertions give 16; 4 excisions then leave 12.
        assertEquals(16, pair.getCopNumber());
        pair.excisIns(4);
        assertEquals(12, pair.getCopNumber());
        int a = 0;
        // Counts the copies held in every site list of one chromosome, which must match its cached
        // count.
        for (Object site : pair.inser_a.values()) a += ((List<?>) site).size();
        assertEquals(a, pair.getCopNumber_a());
        ChromoPairPoly poly = new ChromoPairPoly(3, 2);
        poly.transpoIns(4, true);
        assertEquals(9, poly.getCopNumber());
        assertEquals(6, poly.nb_agr);
    }

    /** a saved .para of each model reads back to the same model: saving it again gives the same file */
    @Test
    public void savedParametersReadBackToTheSameModel() throws Exception {
        for (String[] c : new String[][] {{"nm", NM}, {"lb", LB}, {"ac", AC1}}) {
            Util_Islands model = load(c[0], c[1]);
            File saved = new File(dir.getRoot(), c[0] + ".saved.para");
            OutPutDataFiles.saveParameters(model, saved);
            // Equal text means every field survives a save and reload, down to formats such as 4.0
            // and tab separators.
            assertEquals(c[0], c[1], Files.readString(saved.toPath()));
        }
    }

    @Test
    public void islandModelMigratesBetweenEveryPair() {
        Util_Islands model = new Util_Islands();
        model.setIslandModel(4, 30, 2);
        assertEquals(4, model.nb_pop);
        assertEquals("H", model.rep_tailles);
        assertEquals("H", model.rep_tx);
        assertArrayEquals(new int[] {30, 30, 30, 30}, model.N);
        for (int i = 0; i < 4; i++) {
            // Each island sends 2 migrants to each of 3 others, so 30 - 6 = 24 stay, which is the
            // diagonal.
            assertEquals(30 - 3 * 2, model.tx_migration[i][i], 0);
            for (int j = 0; j < 4; j++) if (i != j) assertEquals(2, model.tx_migration[i][j], 0);
        }
        // One neighbour slot for each other island.
        assertEquals(3, model.imigration[0].length);
        assertEquals(3, model.voisinage[0].length);
    }

    /** 3 rows by 2 lines: island i is in row i%3 and line i/3 */
    @Test
    public void steppingStoneMigratesBetweenGridNeighboursOnly() {
        Util_Islands model = new Util_Islands();
        model.setStepStoMod2D(3, 2, 20, 1);
        assertEquals(6, model.nb_pop);
        assertEquals("NH", model.rep_tx);
        int[][] neighbours = {{1, 3}, {0, 2, 4}, {1, 5}, {0, 4}, {1, 3, 5}, {2, 4}};
        for (int i = 0; i < 6; i++) {
            float emigrants = 0;
            for (int j = 0; j < 6; j++) {
                assertEquals(model.tx_migration[i][j], model.tx_migration[j][i], 0);
                if (i == j) continue;
                boolean neighbour = false;
                for (int k : neighbours[i]) neighbour |= k == j;
                assertEquals(i + "-" + j, neighbour ? 1 : 0, model.tx_migration[i][j], 0);
                emigrants += model.tx_migration[i][j];
            }
            // An island with 3 neighbours keeps 20 - 3 = 17 on the diagonal.
            assertEquals(20 - emigrants, model.tx_migration[i][i], 0);
        }
    }

    @Test
    public void numbersTypedInTheFormsAreChecked() {
        assertTrue(Util_Islands.isNumeric("12"));
        assertFalse(Util_Islands.isNumeric(""));
        // Integer.parseInt rejects decimals, so "1.5" fails.
        assertFalse(Util_Islands.isNumeric("1.5"));
        assertFalse(Util_Islands.isNumeric("abc"));
        assertTrue(Util_Islands.isPositiveFloat("0"));
        assertTrue(Util_Islands.isPositiveFloat("2.5"));
        assertFalse(Util_Islands.isPositiveFloat("-0.5"));
        assertFalse(Util_Islands.isPositiveFloat(""));
        assertFalse(Util_Islands.isPositiveFloat("x"));
    }

    @Test
    public void binomialAndPoissonDraws() {
        // Edge cases are exact: with zero trials or a probability of 0 or 1 the loop's outcome is
        // fixed. Poisson with mean 0 has threshold exp(0) = 1, so the loop never runs.
        assertEquals(0, bnldev.binom(0.5f, 0), 0);
        assertEquals(7, bnldev.binom(1f, 7), 0);
        assertEquals(0, bnldev.binom(0f, 7), 0);
        assertEquals(0, poidev.poisson(0f), 0);
        double binomSum = 0, poissonSum = 0;
        for (int i = 0; i < 5000; i++) {
            float b = bnldev.binom(0.3f, 50);
            assertTrue(b >= 0 && b <= 50 && b == (int) b);
            binomSum += b;
            float p = poidev.poisson(5f);
            assertTrue(p >= 0 && p == (int) p);
            poissonSum += p;
        }
        // Standard errors over 5000 draws are about 0.046 (binomial) and 0.032 (Poisson), so these
        // bounds fail only on a real bias.
        assertEquals(15, binomSum / 5000, 0.5);
        assertEquals(5, poissonSum / 5000, 0.3);
    }
}
