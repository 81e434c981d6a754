package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Job #12 (navigation and view): in an open NE declaration the page actions of the navigation
 * tool bar move through a form, "back to the declaration" shows the main form, back and forward
 * return to the pages shown before; the fit actions of the View menu change the zoom of the page
 * and the tree position action moves the forms tree to the other side.
 */
public class NavigatorTest {

    /** Runs a registered action as its menu item or button does (only when it is enabled). */
    static void perform(final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(id + " enabled", ActionRegistry.get(id).isEnabled());
                ActionRegistry.get(id).actionPerformed(new ActionEvent(NavigatorTest.class, ActionEvent.ACTION_PERFORMED, id));
            }
        });
        settle();
    }

    /** Lets the tasks the action put on the event thread run. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Asserts the form and page shown. */
    private static void assertShown(FieldTarget form, int page) {
        assertSame(form, Navigator.getInstance().getCurrentTarget());
        assertSame(form, AppController.getInstance().getFormList().getCurrentItem());
        assertEquals(form.getFormName(), AppController.getInstance().getCurrentForm().getTitle());
        assertEquals("page shown of " + form.getFormName(), page, PageNavigator.getInstance().getCurrentPage());
    }

    @Test(timeout = 180000)
    public void pageActionsMoveThroughTheFormAndBackForwardReturn() throws Exception {
        OpenDeclaration.get();
        final FieldTarget pd = OpenDeclaration.form("PD");
        FieldTarget gh = OpenDeclaration.form("GH");
        assertEquals(3, pd.getPageCount());
        // the forms tree opens a form on its first page (RetryThread)
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Navigator.getInstance().navigateTarget(pd, 0);
            }
        });
        settle();
        assertShown(pd, 0);
        assertFalse(ActionRegistry.get("navigatePrevPage").isEnabled());

        perform("navigateNextPage");
        assertShown(pd, 1);
        perform("navigateLastPage");
        assertShown(pd, 2);
        assertFalse("no page after the last", ActionRegistry.get("navigateNextPage").isEnabled());
        perform("navigatePrevPage");
        assertShown(pd, 1);
        perform("navigateFirstPage");
        assertShown(pd, 0);
        perform("navigateLastPage");

        // back to the declaration: the main form, on its own page
        perform("navigateZurSTE");
        assertShown(gh, 0);
        perform("navigateBack");
        assertShown(pd, 2);
        perform("navigateBack");
        assertShown(pd, 0);
        perform("navigateForward");
        assertShown(pd, 2);
        perform("navigateHome");
        assertShown(gh, 0);
    }

    @Test(timeout = 180000)
    public void fitActionsZoomThePageAndTreePositionMovesTheTree() throws Exception {
        OpenDeclaration.get();
        final FieldTarget pd = OpenDeclaration.form("PD");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Navigator.getInstance().navigateTarget(pd, 0);
            }
        });
        settle();

        perform("viewFitWindow");
        assertEquals(2, ZoomSettings.getInstance().getZoomMode());
        perform("viewFitWidth");
        assertEquals(3, ZoomSettings.getInstance().getZoomMode());

        // the View menu offers the other side: the tree goes to the other side of the main split
        Component tree = AppController.getInstance().getToolBar();
        boolean left = AppController.getInstance().isTreeAtLeft();
        perform(left ? "treePositionRight" : "treePositionLeft");
        assertEquals(!left, AppController.getInstance().isTreeAtLeft());
        assertEquals("the tree moved to the other side", !left, isInLeftPart(tree));
        perform(left ? "treePositionLeft" : "treePositionRight");
        assertEquals(left, isInLeftPart(tree));
    }

    /** True if the component is in the left part of the outermost split pane holding it. */
    private static boolean isInLeftPart(Component c) {
        JSplitPane main = null;
        for (Component p = c.getParent(); p != null; p = p.getParent()) {
            if (p instanceof JSplitPane) {
                main = (JSplitPane) p;
            }
        }
        return SwingUtilities.isDescendingFrom(c, main.getLeftComponent());
    }
}
