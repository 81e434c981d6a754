package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tax checker: the status action (taxCheckerStatus) shows the list of the errors
 * of the open declaration below the form; a bad e-mail address in the personal data is
 * listed, and a double click on it opens the personal data form on the e-mail field.
 */
public class ConnectionManagerTest {

    /** Waits until the event thread has run what was queued (the actions run later, some in turns). */
    private static void flushEvents() throws Exception {
        // Five rounds of a 100 ms pause and an empty invokeAndWait give work that queues further
        // work about half a second to finish.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** The row of the checker's list whose text starts with the given text, -1 if none. */
    private static int rowOf(ConnectionManager checker, String start) {
        for (int i = 0; i < checker.getValidationResult().getProblemCount(); i++) {
            if (checker.getErrorAt(i).getTitle().startsWith(start)) {
                return i;
            }
        }
        return -1;
    }

    @Test(timeout = 180000)
    public void badValueListedAndItsEntryLeadsToTheField() throws Exception {
        OpenDeclaration.get();
        OpenDeclaration.type("PD.EMAIL_ST", "jean.dupont.ne.ch");
        final ConnectionManager checker = ConnectionManager.getInstance();
        // rowOf matches by prefix, so only the start of the message title has to stay as written
        // here.
        String error = "Adresse email 'jean.dupont.ne.ch'";
        int row = rowOf(checker, error);
        assertTrue("the check of the e-mail address is listed", row >= 0);

        // the status button of the tool bar and the menu
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ActionRegistry.get("taxCheckerStatus").actionPerformed(
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "taxCheckerStatus"));
            }
        });
        flushEvents();
        assertTrue("the list is shown", checker.isShown());
        assertTrue("in its pane below the form", AppController.getInstance().isSteuerCheckerShown());

        // a double click on the entry
        final int clicked = row;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The click lands 2 pixels inside the cell of column 0, and the click count of 2
                // makes it a double click.
                Rectangle cell = checker.table.getCellRect(clicked, 0, true);
                checker.table.dispatchEvent(new MouseEvent(checker.table, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false));
            }
        });
        flushEvents();
        CurrentUser forms = AppController.getInstance().getFormList();
        assertEquals("the personal data form is open", "PD", forms.getCurrentItem().getId());
        assertEquals("on the e-mail field", "EMAIL_ST", forms.getCurrentId());
        // A one-element array lets the Runnable hand the found pane back to the test thread.
        final FormLayerPane[] page = new FormLayerPane[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page[0] = NotePanelTest.find(Preferences2.getMainFrame(), FormLayerPane.class);
            }
        });
        assertTrue("the page with the field is shown", page[0].findComponentByName("EMAIL_ST", -1) != null);

        // a good address takes the entry off the list
        OpenDeclaration.type("PD.EMAIL_ST", "jean@dupont.ch");
        // -1 means that no title starts with the message any more.
        assertEquals(-1, rowOf(checker, error));
    }
}
