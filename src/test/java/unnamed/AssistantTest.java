package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Assistant: in an open NE declaration the assistant starts on its first step, the
 * next and previous step actions move through the steps of the step file (steps_1.xml) and show
 * each step's pages (the personal data's second page, the spouse's, too), a step chosen in the
 * Assistant menu is where next and previous go on from,
 * and "go to the form" shows the form of the field clicked on the step's page.
 */
public class AssistantTest {

    /** The assistant page shown (list mode of the form view), null if none. */
    private static FormLayerPane shownPage(Component c) {
        // Only a FormLayerPane in list mode that is also showing counts. Panes in form mode or
        // hidden ones are passed over, and the first match found depth-first is returned.
        if (c instanceof FormLayerPane && ((FormLayerPane) c).isListMode() && c.isShowing()) {
            return (FormLayerPane) c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                FormLayerPane found = shownPage(children[i]);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The field of the page shown with the given key. */
    private static FormComponent2 field(String key) {
        FormLayerPane page = shownPage(Preferences2.getMainFrame());
        assertNotNull("an assistant page is shown", page);
        Component[] children = page.getComponents();
        for (int i = 0; i < children.length; i++) {
            // Only the page's direct children are searched. A field nested deeper is not found.
            if (children[i] instanceof FormComponent2 && key.equals(((FormComponent2) children[i]).getKey())) {
                return (FormComponent2) children[i];
            }
        }
        // The message names the current step, so a failure shows which page was actually shown.
        throw new AssertionError("no field " + key + " on the page of " + AppController.getInstance().getCurrentStep().getDisplayName());
    }

    /** Asserts the step shown, its node in the assistant and a field of its page. */
    private static void assertStep(int node, String key) throws Exception {
        StepNavigator assistant = AppController.getInstance().getAssistant();
        // Both the assistant's current node and the controller's current step must be that node.
        assertSame(assistant.getNode(node), assistant.getCurrent());
        assertSame(assistant.getNode(node), AppController.getInstance().getCurrentStep());
        field(key);
    }

    /** The item of the Assistant menu (or of a step's submenu) with the given text. */
    private static JMenuItem assistantMenuItem(String text) {
        JMenuBar bar = Preferences2.getMainFrame().getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem item = menuItem(bar.getMenu(i), text);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("no Assistant menu item " + text);
    }

    private static JMenuItem menuItem(JMenu menu, String text) {
        for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
            JMenuItem item = menu.getItem(j);
            // Submenus are searched first, so an item inside a step's submenu is found like a
            // top-level one.
            if (item instanceof JMenu && menuItem((JMenu) item, text) != null) {
                return menuItem((JMenu) item, text);
            }
            // Only items backed by an ActionAdapter are matched, so other menu entries with the
            // same text are ignored.
            if (item != null && item.getAction() instanceof ActionAdapter && text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    /** Clicks the menu item, as the user does. */
    private static void click(final JMenuItem item) throws Exception {
        // The click runs on the event thread and is waited for. settle then lets the work it
        // triggers finish.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        NavigatorTest.settle();
    }

    @Test(timeout = 180000)
    public void stepsGoForwardAndBackAndGoToFormShowsTheForm() throws Exception {
        OpenDeclaration.get();
        // The step file has three top-level steps, nodes 0 to 2.
        assertEquals(3, AppController.getInstance().getAssistant().getNodeCount());

        NavigatorTest.perform("astStart");
        assertStep(0, "PD.NAME_ST");
        // a married couple: the spouse's page shows its fields
        final SelectableValue civilStatus = (SelectableValue) OpenDeclaration.get().findControl("PD.ZIVILSTAND", 0);
        // The civil status is set and notified on the event thread before the next step, so the
        // spouse's page is among the pages the next step goes through.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                civilStatus.setListIndex(2);
                civilStatus.notifyUpdated();
            }
        });
        assertFalse("no step before the first", ActionRegistry.get("astPrevStep").isEnabled());
        // the personal data's second page, the spouse's, then the next step
        NavigatorTest.perform("astNextStep");
        // From the first step, the next step goes to its second page (child 1), not to node 1.
        assertSame(AppController.getInstance().getAssistant().getNode(0).getChild(1), AppController.getInstance().getCurrentStep());
        final TextPrinter spouse = (TextPrinter) field("PD.NAME_EG");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FormLayerPaneTest.type(spouse, "Muster");
                spouse.commitEdit();
            }
        });
        assertEquals("Muster", OpenDeclaration.get().findControl("PD.NAME_EG", 0).getValue());
        NavigatorTest.perform("astNextStep");
        assertStep(1, "GH.NRSALAIREPRINCIPAL_ST");
        NavigatorTest.perform("astNextStep");
        assertStep(2, "BA.FAHRKOSTEN_ST");
        assertFalse("no step after the last", ActionRegistry.get("astNextStep").isEnabled());
        NavigatorTest.perform("astPrevStep");
        assertStep(1, "GH.NRSALAIREPRINCIPAL_ST");

        // the Assistant menu shows the page of the step chosen; the steps go on from there
        click(assistantMenuItem("Frais professionnels et prévoyance"));
        field("BA.FAHRKOSTEN_ST");
        // After jumping to step 2 from the menu, the previous step is 1. The steps go on from the
        // chosen one.
        NavigatorTest.perform("astPrevStep");
        assertStep(1, "GH.NRSALAIREPRINCIPAL_ST");
        JMenuItem spouseItem = assistantMenuItem("Conjoint");
        assertTrue("the spouse's page is offered", spouseItem.isEnabled());
        click(spouseItem);
        assertEquals("the typed name is kept", "Muster", field("PD.NAME_EG").getText());
        // From the spouse's page, which is under node 0, the next step is node 1.
        NavigatorTest.perform("astNextStep");
        assertStep(1, "GH.NRSALAIREPRINCIPAL_ST");

        // the user clicks a field of the step's page, then "go to the form"
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                FormComponent2 salary = field("GH.NRSALAIREPRINCIPAL_ST");
                // focusedComponent is set directly, in place of a mouse click. "Go to the form"
                // uses it to pick the form.
                shownPage(Preferences2.getMainFrame()).focusedComponent = salary;
            }
        });
        NavigatorTest.perform("astGoToForm");
        assertTrue("the forms are shown", AppController.getInstance().isDeclarationMode());
        assertSame(OpenDeclaration.form("GH"), Navigator.getInstance().getCurrentTarget());
        assertSame(OpenDeclaration.form("GH"), AppController.getInstance().getFormList().getCurrentItem());
        assertEquals("GH", AppController.getInstance().getCurrentForm().getTitle());
    }

    @Test(timeout = 180000)
    public void newDeclarationMadeInTheFormsViewShowsItsOwnFirstStep() throws Exception {
        OpenDeclaration.get();
        NavigatorTest.perform("astStart");
        FormLayerPaneTest.openFromFormsTree("GH");
        // The new declaration is made while the forms view is shown. The assistant must restart at
        // its first step and show the new data, not the old.
        AbstractTaxData second = OpenDeclaration.newDeclaration();
        NavigatorTest.settle();

        assertStep(0, "PD.NAME_ST");
        assertSame("the step's field shows the new declaration", second.findControl("PD.NAME_ST", 0),
                ((TextPrinter) field("PD.NAME_ST")).getBoundValue());
    }
}
