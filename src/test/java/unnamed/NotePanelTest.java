package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Notes: insertNote puts a note on the form page, a click drops it there and its
 * text goes into the declaration; the note is kept through the declaration's save and a
 * reopening of its stored block, is shown again on the page, and deleteNote (the note's menu)
 * removes it.
 */
public class NotePanelTest {

    /**
     * Depth first. Only showing components are returned, so a form page that is built but hidden
     * is skipped.
     */
    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing()) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The annotation of the note in the given declaration, null if it has none. */
    private static TextAnnotationValue note(AbstractTaxData data) {
        // Only the first document item is read, and it is cast to a note, so the test assumes the
        // note is the declaration's only item.
        Iterator it = data.getDocumentItems().iterator();
        return it.hasNext() ? (TextAnnotationValue) it.next() : null;
    }

    /** Opens the form (the forms tree) and returns its page on the screen. */
    private static FormLayerPane open(final String id) throws Exception {
        // A one-element array lets the Runnable hand its result back.
        final FormLayerPane[] page = new FormLayerPane[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Navigator.getInstance().navigateTarget(OpenDeclaration.form(id), 0);
            }
        });
        // the page is built on the event thread after the form opened
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page[0] = find(Preferences2.getMainFrame(), FormLayerPane.class);
            }
        });
        assertNotNull("form page shown", page[0]);
        return page[0];
    }

    /**
     * The declaration as the data file keeps it (DataStorageDB stores the block of
     * ArchiveReader.toBytes) and a reopening reads it (ArchiveReader.load).
     */
    private static AbstractTaxData reopened(AbstractTaxData document) {
        byte[] stored = ArchiveReader.fromModules(document, null, null).toBytes();
        return ArchiveReader.load(stored, false).getTaxData();
    }

    @Test(timeout = 180000)
    public void noteKeptThroughSaveAndReopenThenDeleted() throws Exception {
        AbstractTaxData document = OpenDeclaration.get();
        open("GH");

        // insertNote, the mouse moves over the page and a click drops the note; then its text
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FormLayerPane page = find(Preferences2.getMainFrame(), FormLayerPane.class);
                AppController.getInstance().insertNote();
                // The move and the click use the same point, 200,150: the note is dropped where
                // the mouse moved.
                page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_MOVED,
                    System.currentTimeMillis(), 0, 200, 150, 0, false));
                page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 200, 150, 1, false));
                NotePanel note = find(page, NotePanel.class);
                note.setText("Justificatifs envoyés par poste");
                // the user clicks elsewhere: the note loses the focus
                FocusListener[] listeners = note.getFocusListeners();
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].focusLost(new FocusEvent(note, FocusEvent.FOCUS_LOST));
                }
            }
        });
        // Read after invokeAndWait has returned, so the listeners have finished.
        TextAnnotationValue kept = note(document);
        assertNotNull("the note is kept in the declaration", kept);
        assertEquals("GH", kept.getNote());
        assertEquals("Justificatifs envoyés par poste", kept.getText());
        assertTrue("insertNote can be used again", ActionRegistry.get("insertNote").isEnabled());

        // the declaration's own save, then the data file read again
        assertTrue(AppController.getInstance().saveDocument());
        TextAnnotationValue read = note(reopened(document));
        assertNotNull("note stored", read);
        assertEquals(kept.getName(), read.getName());
        assertEquals("Justificatifs envoyés par poste", read.getText());
        // The position is a float, compared to within 0.01.
        assertEquals(kept.getLeft(), read.getLeft(), 0.01f);

        // the page read again from its file shows the note from the declaration
        open("PD");
        open("GH");
        final FormLayerPane[] again = new FormLayerPane[1];
        final NotePanel[] shown = new NotePanel[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                again[0] = find(Preferences2.getMainFrame(), FormLayerPane.class);
                shown[0] = find(again[0], NotePanel.class);
            }
        });
        assertNotNull("note shown again", shown[0]);
        assertEquals("Justificatifs envoyés par poste", shown[0].getText());

        // deleteNote from the note's menu
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new ItemActionListener(again[0], shown[0]).actionPerformed(null);
            }
        });
        assertNull("note removed from the declaration", note(document));
        assertTrue(AppController.getInstance().saveDocument());
        // Saving after the delete must leave no note in the stored block either.
        assertNull("and from the data file", note(reopened(document)));
    }
}
