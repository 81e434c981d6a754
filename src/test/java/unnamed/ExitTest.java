package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.beltavia.module.NE.app.StartupClass;

/**
 * Exit: File > Quit (exitWithLabel) saves the open declaration and ends the program,
 * and the copies of the attachments written for the viewer are gone once it has ended.
 * The program ends its virtual machine (System.exit), so it runs in a JVM of its own
 * ({@link Program}); this test then starts the program's storage again on the same data root
 * (a restart) and finds the value typed before the exit.
 */
public class ExitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The program: a new declaration, a name typed into it, two attachments added and each shown
     * ("Afficher l'annexe"), then File > Quit.
     */
    public static final class Program {

        public static void main(String[] args) throws Exception {
            OpenDeclaration.get();
            OpenDeclaration.type("PD.NAME_ST", "Muster");
            File first = new File(args[0], "first.png");
            File second = new File(args[0], "second.png");
            ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", first);
            ImageIO.write(new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB), "png", second);
            final AttachmentsManager manager = AttachmentsManager.getInstance();
            manager.insertFiles(new File[] {first, second}, "", "", "", "", "");
            // Printed for the test, which opens this data root again after the exit; flushed
            // because System.exit ends the output.
            System.out.println("DATAROOT=" + System.getProperty("custom.data.root"));
            System.out.flush();
            // The viewer and the exit action run on the event thread, as from the menu.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    for (int i = 0; i < manager.getCount(); i++) {
                        manager.detailView.showAttachment(manager.getAttachments().get(i));
                        manager.detailView.runSelectedAction();
                    }
                    // Counted before the exit: the test expects VIEWED=2 here and no copies left
                    // afterwards.
                    System.out.println("VIEWED=" + viewerCopies(new File(System.getProperty("java.io.tmpdir"))).length);
                    ActionRegistry.get("exitWithLabel").actionPerformed(
                        new ActionEvent(Program.class, ActionEvent.ACTION_PERFORMED, "exitWithLabel"));
                }
            });
            // the exit ends the VM; still running means it did not close
            Thread.sleep(60000);
            // Exit code 3 tells the test that Quit did not end the program; the test expects 0.
            System.exit(3);
        }
    }

    /** The copies openAttachment writes for the viewer (File.createTempFile("temp", ".pdf")). */
    static File[] viewerCopies(File folder) {
        return folder.listFiles(new FileFilter() {
            public boolean accept(File file) {
                // Matches the names File.createTempFile("temp", ".pdf") gives.
                return file.getName().startsWith("temp") && file.getName().endsWith(".pdf");
            }
        });
    }

    @Test(timeout = 240000)
    public void quitSavesTheDeclarationAndEndsTheProgram() throws Exception {
        File log = tmp.newFile("program.log");
        File temp = tmp.newFolder("temp");
        // The child's java.io.tmpdir is the folder checked for leftover viewer copies; it uses the
        // same class path as the test.
        ProcessBuilder builder = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.io.tmpdir=" + temp,
            "-cp", System.getProperty("java.class.path"), Program.class.getName(), tmp.getRoot().getPath());
        // Error output goes into the same log, so a failure in the child can be read there.
        builder.redirectErrorStream(true);
        builder.redirectOutput(log);
        Process program = builder.start();
        // Shorter than the test's timeout, so a hung child fails this assertion and is not just
        // cut off.
        assertTrue("the program ended", program.waitFor(180, TimeUnit.SECONDS));
        assertEquals("exit code", 0, program.exitValue());

        assertEquals("viewer copies left after the end", 0, viewerCopies(temp).length);

        String root = null;
        boolean viewed = false;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(log), "UTF-8"));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Any line counts; the flag stays set once seen.
                viewed |= line.equals("VIEWED=2");
                if (line.startsWith("DATAROOT=")) {
                    root = line.substring("DATAROOT=".length());
                }
            }
        } finally {
            in.close();
        }
        assertNotNull("the program opened a declaration", root);
        assertTrue("two attachments copied for the viewer", viewed);

        // restart: the program's settings and its data file on the same data root
        System.setProperty("custom.data.root", root);
        // The settings and session are in place before the storage opens the data file.
        new StartupClass("");
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE2010-test", "10.2.31",
            "10.2.31", "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        MainController.install(AppController.getInstance(), new PrintController());
        DataStorageDB db = DataStorageDB.createWithSelection(5);
        assertTrue("data file opened", db.isOpen());
        // The one declaration the child saved on Quit.
        assertEquals(1, db.size());
        assertEquals("Muster", db.getLabel(0));
        db.selectDeclaration(0);
        assertEquals("Muster", db.getCurrentData().getLastName());
    }
}
