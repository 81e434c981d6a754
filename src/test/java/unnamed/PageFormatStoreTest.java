package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.junit.Test;

/**
 * Print, openPageSetup: the page format chosen in the page setup is kept in the
 * preferences and is the format the print jobs lay their pages on (FormEditor builds its
 * PrintableData with PageFormatStore.getPageFormat()).
 */
public class PageFormatStoreTest {

    @Test(timeout = 30000)
    public void pageSetupIsKeptForThePrintJobs() throws Exception {
        // A session with its own preferences path, so the test leaves the program's usual settings
        // alone. The node is removed in finally.
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE", "10.2.31", "10.2.31", "Clic & Tax", "", "",
                "com/beltavia/pageformat-test/", "", "", "", ""));
        try {
            Paper a5 = new Paper();
            // 420 × 595 pt paper with an imageable area 380 × 535 starting at 20,30.
            a5.setSize(420, 595);
            a5.setImageableArea(20, 30, 380, 535);
            PageFormat chosen = new PageFormat();
            chosen.setPaper(a5);
            chosen.setOrientation(PageFormat.LANDSCAPE);
            PageFormatStore.savePageFormat(chosen);

            PageFormat used = PageFormatStore.getPageFormat();
            // Paper keeps its portrait measures whatever the orientation. Landscape therefore
            // leaves width 420, height 595 and imageable Y 30 as set.
            assertEquals(PageFormat.LANDSCAPE, used.getOrientation());
            assertEquals(420, used.getPaper().getWidth(), 1e-6);
            assertEquals(595, used.getPaper().getHeight(), 1e-6);
            assertEquals(30, used.getPaper().getImageableY(), 1e-6);
            assertEquals(535, used.getPaper().getImageableHeight(), 1e-6);
        } finally {
            Preferences2.getPreferences().removeNode();
        }
    }
}
