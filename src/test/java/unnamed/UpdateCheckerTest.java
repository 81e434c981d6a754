package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.VendorServer;

/**
 * Update check, at start and helpLiveUpdates: UpdateChecker asks the update server
 * (the vendor stand-in, through the HTTP proxy setting) and shows its answer: the update dialog
 * with the page of the newer version, or, when asked from the menu, that the version is the newest.
 */
public class UpdateCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private VendorServer vendor;

    @Before
    public void startVendor() throws Exception {
        // Configuration files go to the temporary folder, not the user's data root.
        System.setProperty("custom.data.root", tmp.newFolder("root").getPath());
        AppConfig.create("10.2.31", true, (byte) 13, 1, 2010, 1);
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE", "10.2.31", "10.2.31 (2011-01-20)",
                "Clic & Tax", "", "", "com/beltavia/app/", "", "", "", ""));
        // Port 0 lets the server take a free port, read back below; it offers 10.2.32, newer than
        // the session's 10.2.31.
        vendor = new VendorServer(0, "10.2.32", new File(tmp.getRoot(), "none"), "");
        vendor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(vendor.getPort()));
    }

    @After
    public void stopVendor() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("custom.data.root");
        vendor.stop();
    }

    @Test(timeout = 60000)
    public void newerVersionIsShownWithItsPage() throws Exception {
        UpdateChecker checker = new UpdateChecker(false, true);
        checker.checkForUpdate();
        // Waits up to 30 s for the next message dialog, closes it and returns its text.
        String shown = MessageDialogWatcher.closeNext(30000);
        // Every % in the template is replaced by the displayed version, date included.
        assertTrue(shown, shown.startsWith(UpdateChecker.getUpgradeText("NewVesionFound").replaceAll("%",
                "10.2.31 (2011-01-20)")));
        // the page the dialog opens on confirmation, as the server named it for this canton
        assertTrue(checker.newVersion, checker.newVersion.startsWith("http://www.vendor.example/download/NE/10.2.32"));
    }

    @Test(timeout = 60000)
    public void newestVersionIsToldWhenAskedFromTheMenu() throws Exception {
        // The session's version equals the server's 10.2.32, so there is nothing newer.
        Preferences2.setSession(new ApplicationInfo("Clic & Tax", "NE", "10.2.32", "10.2.32", "Clic & Tax", "",
                "", "com/beltavia/app/", "", "", "", ""));
        new UpdateChecker(false, false).checkForUpdate();
        assertEquals(UpdateChecker.getUpgradeText("NoNewVersion"), MessageDialogWatcher.closeNext(30000));
    }
}
