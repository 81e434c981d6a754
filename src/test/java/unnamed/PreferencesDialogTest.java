package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.VendorServer;

/**
 * The preferences (openPreferences): proxy settings kept with the password ciphered, the
 * language, and the connection test through the proxy typed in (the vendor stand-in).
 */
public class PreferencesDialogTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Preferences go to a temporary folder, set before the program first reads them, so no
        // settings of the user running the tests are touched.
        File prefs = File.createTempFile("prefs", "");
        prefs.delete();
        prefs.mkdirs();
        System.setProperty("java.util.prefs.userRoot", prefs.getAbsolutePath());
        OpenDeclaration.get();
        // The help a new declaration shows is closed before the tests use the main frame.
        closeUsageHelp();
    }

    /** Closes the usage help that a new declaration shows. */
    static void closeUsageHelp() throws Exception {
        // Waits at most 100 × 50 ms = 5 s and returns silently if no help appears.
        for (int n = 0; n < 100; n++) {
            final Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof UsageHelpDialog && windows[i].isShowing()) {
                    final Window help = windows[i];
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            help.dispose();
                        }
                    });
                    return;
                }
            }
            Thread.sleep(50);
        }
    }

    @Test(timeout = 120000)
    public void settingsAreKeptWithTheProxyPasswordCiphered() throws Exception {
        final PreferencesDialog dialog = newDialog();
        // the language is saved at once and the program says it applies at the next start
        DialogAnswers.run(onEventThread(new Runnable() {
            public void run() {
                // The second combo box in component order. Index 2 is the language later read back
                // as "it".
                JComboBox language = (JComboBox) components(dialog, JComboBox.class).get(1);
                language.setSelectedIndex(2);
            }
        }), new DialogAnswers.Answer[] {DialogAnswers.confirm(JOptionPane.INFORMATION_MESSAGE)});
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Buttons are found by the same message keys the dialog uses. The new language
                // only applies at the next start, so these texts still match.
                button(dialog, Messages.getString("Framework", "dlgPreferences.Proxy.text")).doClick();
                button(dialog, Messages.getString("Framework", "dlgPreferences.Authentication.text")).doClick();
                // Fields are picked by order: the first is the proxy host, the second the user.
                List fields = components(dialog, JTextField.class);
                ((JTextField) fields.get(0)).setText("proxy.example");
                ((JTextField) fields.get(1)).setText("anna");
                ((JPasswordField) components(dialog, JPasswordField.class).get(0)).setText("s3cret");
                ((JSpinner) components(dialog, JSpinner.class).get(0)).setValue(Integer.valueOf(3128));
                button(dialog, Messages.getString("Framework", "dlgPreferences.btnOK.text")).doClick();
            }
        });
        assertFalse("closed on OK", dialog.isDisplayable());

        // the settings read again, as at the next start
        SettingsStore again = new SettingsStore();
        again.load();
        assertTrue(again.isRequired());
        assertEquals("proxy.example", again.getText());
        assertEquals(3128, again.getIndex());
        assertTrue(again.isReadOnly());
        assertEquals("anna", again.getKey());
        assertEquals("s3cret", new String(again.getChars()));
        // The raw stored value must be non-empty and must not contain the password in plain text.
        String stored = Preferences2.getPreferences().get("proxy.password", "");
        assertFalse("password ciphered", stored.length() == 0 || stored.indexOf("s3cret") >= 0);
        assertEquals("it", Preferences2.getSavedLanguage());
    }

    @Test(timeout = 120000)
    public void connectionTestReportsSuccessAndFailure() throws Exception {
        VendorServer vendor = new VendorServer(0, "10.2.31", new File("none"), "");
        vendor.start();
        try {
            final PreferencesDialog dialog = newDialog();
            testConnection(dialog, vendor.getPort(), JOptionPane.INFORMATION_MESSAGE);
            // The port is kept before the stop, so the second test goes to a port where nothing
            // listens and must report an error.
            int closedPort = vendor.getPort();
            vendor.stop();
            // Set to null so the finally block does not stop the server a second time.
            vendor = null;
            testConnection(dialog, closedPort, JOptionPane.ERROR_MESSAGE);
        } finally {
            if (vendor != null) {
                vendor.stop();
            }
        }
    }

    private static void testConnection(final PreferencesDialog dialog, final int port, int messageType) throws Exception {
        DialogAnswers.run(onEventThread(new Runnable() {
            public void run() {
                AbstractButton proxy = button(dialog, Messages.getString("Framework", "dlgPreferences.Proxy.text"));
                // doClick toggles the button, so it is clicked only when not yet selected;
                // otherwise the second call would turn the proxy off.
                if (!proxy.isSelected()) {
                    proxy.doClick();
                }
                ((JTextField) components(dialog, JTextField.class).get(0)).setText("127.0.0.1");
                ((JSpinner) components(dialog, JSpinner.class).get(0)).setValue(Integer.valueOf(port));
                button(dialog, Messages.getString("Framework", "dlgPreferences.btnTest.text")).doClick();
            }
        }), new DialogAnswers.Answer[] {DialogAnswers.confirm(messageType)});
    }

    private static PreferencesDialog newDialog() throws Exception {
        final PreferencesDialog[] dialog = new PreferencesDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dialog[0] = new PreferencesDialog(Preferences2.getMainFrame());
            }
        });
        return dialog[0];
    }

    /**
     * The job runs on the event thread. The Callable only blocks until the job has finished.
     */
    private static Callable onEventThread(final Runnable job) {
        return new Callable() {
            public Object call() throws Exception {
                SwingUtilities.invokeAndWait(job);
                return null;
            }
        };
    }

    /**
     * The first button whose text matches exactly; no match throws.
     */
    private static AbstractButton button(Container root, String text) {
        List buttons = components(root, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            if (text.equals(((AbstractButton) buttons.get(i)).getText())) {
                return (AbstractButton) buttons.get(i);
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    private static List components(Component root, Class type) {
        List found = new ArrayList();
        collect(root, type, found);
        return found;
    }

    private static void collect(Component c, Class type, List found) {
        // text fields: the dialog's own ones (not the editors of the combo box and spinner)
        if (type == JTextField.class ? c.getClass() == JTextField.class : type.isInstance(c)) {
            found.add(c);
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                collect(children[i], type, found);
            }
        }
    }
}
