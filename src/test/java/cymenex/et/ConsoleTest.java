/*
 * Runs the -cmd console in a separate JVM whose working directory is a temporary folder, and feeds
 * it a whole script through a pipe. The script reads a .para file, builds an island model and a
 * stepping-stone model, and runs all three models. It then sends a bad choice and asks for
 * graphics before the input ends. The test checks the console's text, its exit status and the
 * output files each run leaves behind.
 */
package cymenex.et;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The -cmd console in a child JVM, fed by a pipe as a script would feed it. */
public class ConsoleTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private int lines(String name) throws Exception {
        return Files.readAllLines(new File(dir.getRoot(), name).toPath()).size();
    }

    @Test
    public void pipedConsoleReadsRunsBuildsAndQuits() throws Exception {
        Files.writeString(new File(dir.getRoot(), "run.para").toPath(), ModelTest.NM);
        String script = "1\nwrong.para\nrun.para\n4\n"   // read (a wrong name first), run
            + "2\n3\n20\n1\n4\n3\nisl\n4\n"              // island model: 3 pops of 20, 1 migrant, 4 generations
            + "3\n2\n2\n15\n1\n5\n2\nstep\n4\n"          // stepping stone 2 x 2 of 15, 5 generations
            + "x\n5\n";                                  // a bad choice, graphics of the last run, end of input
        Process console = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "IslandModelTest", "-cmd")
            .directory(dir.getRoot()).redirectErrorStream(true).start();
        console.getOutputStream().write(script.getBytes(StandardCharsets.UTF_8));
        console.getOutputStream().close();
        // Output is read to its end before waiting, so the child never stalls on a full pipe
        // buffer. That end comes when the console exits, once its input runs out.
        String out = new String(console.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(console.waitFor(60, TimeUnit.SECONDS));

        // The console's whole output is the failure message, so a failed run shows what the
        // console printed.
        assertEquals(out, 0, console.exitValue());
        assertTrue(out, out.contains("File wrong.para not found"));
        assertTrue(out, out.contains("Enter a number from 1 to 6"));
        assertFalse(out, out.contains("Exception"));
        // Runs are numbered across models, hence simul1 to simul3. Each .mea has one header line
        // plus one line per generation 0..tps: 6 generations give 8 lines, 4 give 6 and 5 give 7.
        assertEquals(8, lines("run.simul1.mea"));
        assertEquals(361, lines("run.simul1.frq"));
        assertEquals(6, lines("isl.simul2.mea"));
        assertEquals(7, lines("step.simul3.var"));
        // Sizes and the copy number 2 come first, then the lower triangle of the 2 x 2 grid:
        // island 2 borders 0 but not 1, and island 3 borders 1 and 2 but not 0.
        assertEquals("NM\n5\n4\nH\n15\n2.0\t2.0\t2.0\t2.0\nNH\n1.0\n1.0\t0.0\n0.0\t1.0\t1.0\n",
            Files.readString(new File(dir.getRoot(), "step.para").toPath()));
        assertTrue(new File(dir.getRoot(), "isl.para").exists());
    }
}
