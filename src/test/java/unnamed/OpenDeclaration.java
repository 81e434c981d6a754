package unnamed;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import com.beltavia.module.NE.app.StartupClass;

/**
 * Test fixture: the NE program started as its main starts it (data file created first, then boot),
 * with a new declaration open, made as the newDocument action makes it when the input mode question is
 * answered "Avec l'assistant".
 * Started once per JVM; the data root is a temporary folder.
 */
final class OpenDeclaration {

    /**
     * Shared by every test in the JVM. Notes, zoom, tree side and the page shown carry over from
     * one test to the next.
     */
    private static AbstractTaxData document = null;

    private static PrintController printController = null;

    private OpenDeclaration() {
    }

    /**
     * Returns the open declaration (an NE TaxData), starting the program on first use.
     */
    static synchronized AbstractTaxData get() throws IOException {
        if (document == null) {
            // The unique temporary file name is turned into an empty folder.
            File root = File.createTempFile("dataroot", "");
            root.delete();
            root.mkdirs();
            // Set before boot, which must find the data root there.
            System.setProperty("custom.data.root", root.getAbsolutePath());

            DrTaxApplication app = new StartupClass("embedded");
            app.processArguments(new String[] {"new_data_file_please"});
            app.boot();
            printController = app.getMainController();

            document = newDeclaration();
        }
        return document;
    }

    /**
     * Makes a new declaration on the event thread, as the menu action does, and waits until its mode
     * switch (ModuleStateTask) has shown the assistant.
     */
    static AbstractTaxData newDeclaration() {
        final AppController controller = AppController.getInstance();
        final boolean[] created = new boolean[1];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The three follow-up calls run only when a declaration was created, in the
                    // order the menu action uses.
                    created[0] = controller.createDeclaration();
                    if (created[0]) {
                        controller.setDocumentProperties();
                        controller.saveSteTypeToTaxManager();
                        controller.newDeclaration(true);
                    }
                }
            });
            if (!created[0]) {
                throw new IllegalStateException("no declaration created");
            }
            // Waits at most 150 × 100 ms = 15 s. If form mode never comes, it goes on without
            // error.
            for (int wait = 0; wait < 150 && !controller.isFormMode(); wait++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("new declaration failed", e);
        }
        return controller.getCurrentDocument();
    }

    /**
     * Returns the controller the menu actions call (MenuActionListener's controller.getController()).
     */
    static PrintController controller() throws IOException {
        get();
        return printController;
    }

    /**
     * Types a text into a field of the declaration, as a field commits it (TextPrinter.commitEdit).
     */
    static void type(final String key, final String text) throws Exception {
        final AbstractTaxData declaration = get();
        // on the event thread, as a field commits it (the page on screen follows the value)
        Runnable commit = new Runnable() {
            public void run() {
                declaration.findControl(key, 0).setValue(text);
            }
        };
        // invokeAndWait cannot be called on the event thread, so the commit runs directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            commit.run();
        } else {
            SwingUtilities.invokeAndWait(commit);
        }
    }

    /**
     * Returns the entry of the forms list with the given id.
     */
    static FieldTarget form(String id) {
        // A linear search by id; an unknown id throws rather than returning null.
        CurrentUser forms = AppController.getInstance().getFormList();
        for (int i = 0; i < forms.getItemCount(); i++) {
            if (id.equals(forms.getItem(i).getId())) {
                return forms.getItem(i);
            }
        }
        throw new IllegalArgumentException("no form " + id);
    }
}
