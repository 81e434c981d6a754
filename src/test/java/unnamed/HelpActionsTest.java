package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.VendorServer;

/**
 * Help and about. Each help action hands its document or web page to the desktop
 * (DesktopUtils; no viewer runs here, so what it was handed is read from its log), the notice
 * PDFs are where the program looks for them, the dialogs show what they are for, and a field shows its
 * context help.
 */
public class HelpActionsTest {

    private static VendorServer vendor;

    /** What DesktopUtils was asked to open. */
    private static final List OPENED = new ArrayList();

    /** DesktopUtils' logger, held so that it keeps its handler until the class is loaded. */
    private static final Logger DESKTOP_LOG = Logger.getLogger(DesktopUtils.class.getName());

    @BeforeClass
    public static void startProgram() throws Exception {
        // createTempFile reserves a unique name; deleting that file and making a folder of the
        // same name gives the preferences a private root.
        File prefs = File.createTempFile("prefs", "");
        prefs.delete();
        prefs.mkdirs();
        System.setProperty("java.util.prefs.userRoot", prefs.getAbsolutePath());
        // the web pages are reached through the HTTP proxy: the vendor stand-in
        vendor = new VendorServer(0, "10.2.31", new File("none"), "");
        vendor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(vendor.getPort()));
        OpenDeclaration.get();
        PreferencesDialogTest.closeUsageHelp();
        // (after the start, which sets up the program's logging)
        DESKTOP_LOG.addHandler(new Handler() {
            // Keeps only "opening " messages, without that prefix, e.g. "file <path>" or "address
            // <url>".
            public void publish(LogRecord record) {
                if (record.getMessage().startsWith("opening ")) {
                    // OPENED is locked because publish runs on whatever thread logs, and the test
                    // thread reads the list.
                    synchronized (OPENED) {
                        OPENED.add(record.getMessage().substring("opening ".length()));
                    }
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that later tests in the same JVM do not go through the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        vendor.stop();
    }

    @Test(timeout = 120000)
    public void helpActionsOpenTheirDocumentsAndPages() throws Exception {
        File helpDir = new File(AppConfig.getInstance().getHelpDir());
        assertEquals("file " + new File(helpDir, Messages.getString("Resource", "wegleitung.path")),
                runAction("helpTaxInstructions"));
        assertEquals("address " + Messages.getString("Resource", "steueramtURL.path"), runAction("helpSteueramt"));
        assertEquals("address " + Messages.getString("Resource", "supportURL.path"), runAction("helpOnlineSupport"));
        assertEquals("address " + Messages.getString("Resource", "feedbackURL.path"), runAction("helpFeedback"));
        // the securities list page is opened once it answers
        assertEquals("address " + Messages.getString("Framework", "kurslisteURL.path"), runAction("helpKursliste"));
        assertEquals("file " + AppConfig.getInstance().getErrorLog(), runAction("helpShowLog"));
        assertTrue("instructions in " + helpDir,
                new File(helpDir, Messages.getString("Resource", "wegleitung.path")).isFile());

        // the NE notices beside the tool bar
        Action[] notices = AppController.getInstance().getMenuActions();
        assertEquals(5, notices.length);
        for (int i = 0; i < notices.length; i++) {
            String opened = run(notices[i], "notice");
            assertTrue(opened, opened.startsWith("file " + helpDir + File.separator));
            // Drops the "file " prefix to get the path of the PDF.
            assertTrue("notice PDF " + opened, new File(opened.substring("file ".length())).isFile());
        }
    }

    @Test(timeout = 120000)
    public void aboutUsageAndContextHelpDialogsShowTheirContent() throws Exception {
        final String version = Preferences2.getSession().getFullVersion();
        DialogAnswers.run(action("helpAboutDialog"), new DialogAnswers.Answer[] {new DialogAnswers.Answer() {
            void answer(Window dialog) {
                assertTrue(dialog.getClass().getName(), dialog instanceof AboutDialog);
                assertTrue("version shown", labels(dialog).contains(version));
                dialog.dispose();
            }
        }});
        DialogAnswers.run(action("showUsageHelp"), new DialogAnswers.Answer[] {new DialogAnswers.Answer() {
            void answer(Window dialog) {
                assertTrue(dialog.getClass().getName(), dialog instanceof UsageHelpDialog);
                dialog.dispose();
            }
        }});
        // the help pane's text in the larger dialog
        final String help = AppController.getInstance().getActionsPanelBuilder().getDescription();
        assertTrue(help.length() > 0);
        // (the action shows the dialog later on the event thread: the job lasts until it is closed)
        final Callable zoom = action("helpViewZoom");
        DialogAnswers.run(new Callable() {
            public Object call() throws Exception {
                zoom.call();
                Window shown = null;
                while (shown == null) {
                    Thread.sleep(20);
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++) {
                        if (windows[i] instanceof ContextHelpDialog && windows[i].isShowing()) {
                            shown = windows[i];
                        }
                    }
                }
                while (shown.isShowing()) {
                    Thread.sleep(20);
                }
                return null;
            }
        }, new DialogAnswers.Answer[] {new DialogAnswers.Answer() {
            void answer(Window dialog) {
                assertTrue(dialog.getClass().getName(), dialog instanceof ContextHelpDialog);
                JEditorPane text = (JEditorPane) DialogAnswers.find(dialog, JEditorPane.class);
                assertNotNull(text);
                // (the shown text, as the HTML source writes accents as entities)
                String shown;
                try {
                    // The document holds the rendered text, with entities already turned into
                    // characters, so it can be compared with getDescription.
                    shown = text.getDocument().getText(0, text.getDocument().getLength());
                } catch (BadLocationException e) {
                    throw new AssertionError(e);
                }
                assertTrue(shown, shown.indexOf(help) >= 0);
                dialog.dispose();
            }
        }});
    }

    /**
     * A field's context help (forms/context_help) in the Actions pane, in French, the program's
     * language, though the JVM's locale is another; a field without help leaves the pane empty.
     */
    @Test(timeout = 120000)
    public void fieldShowsItsContextHelp() throws Exception {
        FormLayerPaneTest.openFromFormsTree("PD");
        HelpViewer help = AppController.getInstance().getActionsPanelBuilder();
        // PD.NRREFPREFIX has no help: the description is empty and the zoom button is hidden.
        showHelpOf("PD.NRREFPREFIX");
        assertEquals("", help.getDescription());
        assertFalse(help.zoomButton.isVisible());
        showHelpOf("PD.AHVNUMMER_ST");
        assertEquals("Numéro AVS", help.getTitle());
        assertTrue(help.getDescription(), help.getDescription().startsWith("Indiquez le numéro AVS"));
        assertTrue("zoom button", help.zoomButton.isVisible());
    }

    /** The help the page shows when the field takes the focus. */
    private static void showHelpOf(final String controlId) throws Exception {
        // A one-element array lets the Runnable hand the page back.
        final FormLayerPane[] page = new FormLayerPane[1];
        // Up to 100 tries 100 ms apart, about 10 s, for the page to appear on the main frame.
        for (int wait = 0; wait < 100 && page[0] == null; wait++) {
            Thread.sleep(100);
            FormLayerPaneTest.onEventThread(new Runnable() {
                public void run() {
                    page[0] = FormLayerPaneTest.find(Preferences2.getMainFrame(), FormLayerPane.class, controlId);
                    if (page[0] != null) {
                        page[0].openCurrentRecord(FormLayerPaneTest.find(page[0], FormComponent2.class, controlId));
                    }
                }
            });
        }
        assertNotNull(controlId + " shown", page[0]);
    }

    /** Runs a registered action as its menu item does and returns what DesktopUtils was asked to open. */
    private static String runAction(String id) throws Exception {
        return run(ActionRegistry.get(id), id);
    }

    private static String run(final Action action, final String command) throws Exception {
        // the action is tried again while the program still finishes its start (it does nothing then)
        for (int tries = 0; tries < 25; tries++) {
            synchronized (OPENED) {
                OPENED.clear();
            }
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    action.actionPerformed(new ActionEvent(Preferences2.getMainFrame(), ActionEvent.ACTION_PERFORMED, command));
                }
            });
            synchronized (OPENED) {
                if (!OPENED.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(200);
        }
        synchronized (OPENED) {
            // Exactly one opening is expected: none, or more than one from a single run, fails.
            assertEquals(command + " opened " + OPENED, 1, OPENED.size());
            return (String) OPENED.get(0);
        }
    }

    /**
     * Wraps an action as a Callable for DialogAnswers. The action runs on the event thread, and
     * call returns once it has run.
     */
    private static Callable action(final String id) {
        return new Callable() {
            public Object call() throws Exception {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        ActionRegistry.get(id).actionPerformed(
                                new ActionEvent(Preferences2.getMainFrame(), ActionEvent.ACTION_PERFORMED, id));
                    }
                });
                return null;
            }
        };
    }

    /**
     * Collects the text of every JLabel in the whole component tree, depth first.
     */
    private static List labels(Component c) {
        List texts = new ArrayList();
        if (c instanceof JLabel) {
            texts.add(((JLabel) c).getText());
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                texts.addAll(labels(children[i]));
            }
        }
        return texts;
    }
}
