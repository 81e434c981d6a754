package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;

/**
 * Job #26 (exit): File > Quit (exitWithLabel) saves the open declaration and ends the program.
 * The program ends its virtual machine (System.exit), so it runs in a JVM of its own
 * ({@link Program}); this test then starts the program's storage again on the same data root
 * (a restart) and finds the value typed before the exit.
 */
public class ExitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The program: a new declaration, a name typed into it, then File > Quit.
     */
    public static final class Program {

        public static void main(String[] args) throws Exception {
            OpenDeclaration.get();
            OpenDeclaration.type("PD.NAME_ST", "Muster");
            System.out.println("DATAROOT=" + System.getProperty("custom.data.root"));
            System.out.flush();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ActionRegistry.get("exitWithLabel").actionPerformed(
                        new ActionEvent(Program.class, ActionEvent.ACTION_PERFORMED, "exitWithLabel"));
                }
            });
            // the exit ends the VM; still running means it did not close
            Thread.sleep(60000);
            System.exit(3);
        }
    }

    @Test(timeout = 240000)
    public void quitSavesTheDeclarationAndEndsTheProgram() throws Exception {
        File log = tmp.newFile("program.log");
        ProcessBuilder builder = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), Program.class.getName());
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        Process program = builder.start();
        assertTrue("the program ended", program.waitFor(180, TimeUnit.SECONDS));
        assertEquals("exit code", 0, program.exitValue());

        String root = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(log), "UTF-8"));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("DATAROOT=")) {
                    root = line.substring("DATAROOT=".length());
                }
            }
        } finally {
            in.close();
        }
        assertNotNull("the program opened a declaration", root);

        // restart: the program's settings and its data file on the same data root
        System.setProperty("custom.data.root", root);
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        MainController.install(AppController.getInstance(), new PrintController());
        DataStorageDB db = DataStorageDB.createWithSelection(5);
        assertTrue("data file opened", db.isOpen());
        assertEquals(1, db.size());
        assertEquals("Muster", db.getLabel(0));
        db.selectDeclaration(0);
        assertEquals("Muster", db.getCurrentData().getLastName());
    }
}
