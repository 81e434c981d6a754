package com.beltavia.module.NE.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ActionRegistry;
import unnamed.Preferences2;

/**
 * The first run creates the data file, the start shows the main window with the start
 * list and registers the actions of the menus and tool bars.
 */
public class StartupClassTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 120000)
    public void firstRunCreatesTheDataFileAndTheStartShowsTheMainWindow() throws Exception {
        File root = folder.newFolder("root");
        // Points the program's data at the temporary folder, so the data file is created there.
        System.setProperty("custom.data.root", root.getPath());

        // This argument makes main create the data file. The start below, without arguments, uses
        // that file.
        StartupClass.main(new String[] {"new_data_file_please"});
        assertTrue(new File(root, "data/db/NE_2010_NP.mv.db").isFile());

        StartupClass.main(new String[0]);
        final JFrame[] frame = new JFrame[1];
        // Read on the event dispatch thread, so this runs after the events the start has queued.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = Preferences2.getMainFrame();
            }
        });
        assertNotNull(frame[0]);
        assertTrue(frame[0].isVisible());
        // Each id must be registered once the start is done.
        for (String id : new String[] {"newDocument", "openDocument", "save", "printCurrentForm",
                "fileCopy", "fileDelete", "navigateNextPage", "navigateBack", "helpAboutDialog", "exitWithLabel"}) {
            assertNotNull(id, ActionRegistry.get(id));
        }
        // Only the first 15 characters are compared, so the title may go on after them.
        assertEquals("Clic & Tax 2010", frame[0].getTitle().substring(0, 15));
    }
}
