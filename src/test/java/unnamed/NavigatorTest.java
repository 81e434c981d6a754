package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Navigation and view: in an open NE declaration the page actions of the navigation
 * tool bar move through a form, "back to the declaration" shows the main form, back and forward
 * return to the pages shown before; the zoom slider and the fit actions of the View menu change the
 * zoom of the page, and the scroll area follows at once; the tree position action moves the forms
 * tree to the other side.
 */
public class NavigatorTest {

    /** Runs a registered action as its menu item or button does (only when it is enabled). */
    static void perform(final String id) throws Exception {
        // An assertion failing here reaches the caller wrapped in the InvocationTargetException of
        // invokeAndWait. A disabled action is never run.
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
        // Each empty round trip lets everything queued before it run. Three of them cover tasks
        // that queue further tasks up to three levels deep.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Asserts the form and page shown. */
    private static void assertShown(FieldTarget form, int page) {
        // The navigator, the forms list and the form view must all agree on the form.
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
        // The page steps below assume exactly three pages, 0 to 2.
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
        // PD is left on its last page, so the first back step below must return to page 2, not
        // page 0.
        perform("navigateLastPage");

        // back to the declaration: the main form, on its own page
        perform("navigateZurSTE");
        assertShown(gh, 0);
        // Back walks the pages in the order shown: GH came after PD page 2, which came right after
        // PD page 0.
        perform("navigateBack");
        assertShown(pd, 2);
        perform("navigateBack");
        assertShown(pd, 0);
        perform("navigateForward");
        assertShown(pd, 2);
        // navigateHome goes to the main form on its first page, like navigateZurSTE.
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

        // the zoom slider, then the fit actions: the scroll area follows each zoom at once
        final JSlider slider = FormLayerPaneTest.find(Preferences2.getMainFrame(), JSlider.class, null);
        zoomBySlider(slider, 150);
        assertScrollAreaHoldsPage("150%");
        zoomBySlider(slider, 60);
        assertScrollAreaHoldsPage("60%");
        perform("viewFitWindow");
        assertEquals(2, ZoomSettings.getInstance().getZoomMode());
        JScrollPane scroll = assertScrollAreaHoldsPage("fit window");
        assertFalse("the page fits the window", scroll.getHorizontalScrollBar().isVisible() || scroll.getVerticalScrollBar().isVisible());
        // Fit width starts from 150%, so it has a larger page to shrink.
        zoomBySlider(slider, 150);
        perform("viewFitWidth");
        assertEquals(3, ZoomSettings.getInstance().getZoomMode());
        assertFalse("the page fits the width", assertScrollAreaHoldsPage("fit width").getHorizontalScrollBar().isVisible());

        // the View menu offers the other side: the tree goes to the other side of the main split
        Component tree = AppController.getInstance().getToolBar();
        boolean left = AppController.getInstance().isTreeAtLeft();
        // The action offered depends on the side the tree is on now. The second perform puts it
        // back for later tests.
        perform(left ? "treePositionRight" : "treePositionLeft");
        assertEquals(!left, AppController.getInstance().isTreeAtLeft());
        assertEquals("the tree moved to the other side", !left, isInLeftPart(tree));
        perform(left ? "treePositionLeft" : "treePositionRight");
        assertEquals(left, isInLeftPart(tree));
    }

    /** Drags the zoom slider of the tool bar to the value. */
    private static void zoomBySlider(final JSlider slider, final int percent) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                slider.setValue(percent);
            }
        });
        settle();
    }

    /**
     * Asserts that the scroll area of the forms view holds the whole page at the zoom shown, so each
     * edge can be scrolled to, and shows a scroll bar where the page (with its gap) is larger than the
     * view; returns the scroll area.
     */
    private static JScrollPane assertScrollAreaHoldsPage(String zoom) {
        FormView view = FormLayerPaneTest.find(Preferences2.getMainFrame(), FormView.class, null);
        JScrollPane scroll = FormLayerPaneTest.find(view, JScrollPane.class, null);
        PagePanel page = FormLayerPaneTest.find(view, PagePanel.class, null);
        Component holder = scroll.getViewport().getView();
        Dimension extent = scroll.getViewport().getExtentSize();
        // The page's size equals its preferred size only once the layout has run at the new zoom.
        assertEquals(zoom, page.getPreferredPageSize(), page.getSize());
        assertTrue(zoom + ": the page's edges lie in the scroll area", page.getX() >= 0 && page.getY() >= 0
                && page.getX() + page.getWidth() <= holder.getWidth() && page.getY() + page.getHeight() <= holder.getHeight());
        // The page plus a 20-pixel gap is compared with the viewport: a page 800 wide in an
        // 810-wide view needs 820, so the bar must show.
        assertEquals(zoom + ": horizontal scroll bar", page.getWidth() + 20 > extent.width, scroll.getHorizontalScrollBar().isVisible());
        assertEquals(zoom + ": vertical scroll bar", page.getHeight() + 20 > extent.height, scroll.getVerticalScrollBar().isVisible());
        return scroll;
    }

    /** True if the component is in the left part of the outermost split pane holding it. */
    private static boolean isInLeftPart(Component c) {
        JSplitPane main = null;
        // The loop keeps the last split pane met on the way up, the outermost one. With no split
        // pane above, main stays null and the next line throws.
        for (Component p = c.getParent(); p != null; p = p.getParent()) {
            if (p instanceof JSplitPane) {
                main = (JSplitPane) p;
            }
        }
        return SwingUtilities.isDescendingFrom(c, main.getLeftComponent());
    }
}
