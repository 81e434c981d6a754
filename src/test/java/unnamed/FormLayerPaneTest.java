package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Fill in a form: the Formulaires tab and a click on a form in the forms tree show its page;
 * what is typed into a field goes into the field's value, through the field's input filter; Tab
 * moves on to the next field.
 */
public class FormLayerPaneTest {

    @Test(timeout = 120000)
    public void formChosenInTheTreeTakesTypedValues() throws Exception {
        final AbstractTaxData declaration = OpenDeclaration.get();
        openFromFormsTree("PD");
        final Object[] found = new Object[3];
        for (int wait = 0; wait < 100 && found[1] == null; wait++) {
            Thread.sleep(200);
            onEventThread(new Runnable() {
                public void run() {
                    FormLayerPane page = find(Preferences2.getMainFrame(), FormLayerPane.class, "PD.NAME_ST");
                    if (page != null) {
                        found[0] = page;
                        found[1] = find(page, TextPrinter.class, "PD.NAME_ST");
                        found[2] = find(page, Editor.class, "PD.NR100");
                    }
                }
            });
        }
        final TextPrinter name = (TextPrinter) found[1];
        final Editor number = (Editor) found[2];
        assertNotNull("the PD page is shown with its name field", name);

        onEventThread(new Runnable() {
            public void run() {
                // typed, then left: the field commits its text when the focus moves on
                type(name, "Muster");
                name.commitEdit();
                type(number, "12345,6");
                number.commitEdit();
            }
        });
        assertEquals("Muster", declaration.findControl("PD.NAME_ST", 0).getValue());
        assertEquals("a whole-number field rounds and groups", "12346",
                String.valueOf(declaration.findControl("PD.NR100", 0).getValue()));
        assertEquals("12'346", number.getText());

        onEventThread(new Runnable() {
            public void run() {
                type(number, "a");
            }
        });
        assertEquals("a letter is refused while typing", "12'346", number.getText());
        onEventThread(new Runnable() {
            public void run() {
                // entered again: the first key typed replaces the amount shown
                number.focusGained(new FocusEvent(number, FocusEvent.FOCUS_GAINED));
                type(number, "85000");
                number.commitEdit();
            }
        });
        assertEquals("85'000", number.getText());
        assertEquals("85000", String.valueOf(declaration.findControl("PD.NR100", 0).getValue()));
        onEventThread(new Runnable() {
            public void run() {
                number.setCaretPosition(1);
                number.dispatchEvent(new KeyEvent(number, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertEquals("Delete takes the character after the caret", "8'000", number.getText());
        onEventThread(new Runnable() {
            public void run() {
                number.setCaretPosition(number.getText().length());
                number.dispatchEvent(new KeyEvent(number, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                        KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertEquals("Delete at the end takes nothing", "8'000", number.getText());

        Container page = (Container) found[0];
        assertSame(find(page, TextPrinter.class, "PD.VORNAME_ST"),
                page.getFocusTraversalPolicy().getComponentAfter(page, name));
    }

    /**
     * A new AHV number typed into the personal data is kept when its check digit is right;
     * a wrong one is warned about once and emptied, so moving on again brings no second warning.
     */
    @Test(timeout = 120000)
    public void newAhvNumberIsCheckedOnce() throws Exception {
        final AbstractStammdataNp person = (AbstractStammdataNp) OpenDeclaration.get().getStammdata();
        openFromFormsTree("PD");
        final TextPrinter field = waitFor(TextPrinter.class, "PD.NEUEAHVNUMMER_ST");
        assertNotNull("the PD page shows the new AHV number", field);
        assertNull("a valid number is not warned about", typeAndLeave(field, "756.9876.5432.17"));
        assertEquals("756.9876.5432.17", person.getNeueAhvNummerSt().getText2());

        String warning = typeAndLeave(field, "756.9876.5432.18");
        assertNotNull("a wrong number is warned about", warning);
        assertTrue(warning, warning.contains("n'est pas valable"));
        assertEquals("", field.getText());
        assertNull("the warning comes once", typeAndLeave(field, null));
    }

    /**
     * Types the text (if any) over the field's and leaves the field; returns the message shown, null
     * if none.
     */
    private static String typeAndLeave(final TextPrinter field, final String text) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (text != null) {
                    field.setText("");
                    type(field, text);
                }
                field.commitEdit();
            }
        });
        String shown = MessageDialogWatcher.closeNext(3000);
        onEventThread(new Runnable() {
            public void run() {
            }
        });
        return shown;
    }

    /**
     * Annex tables: on annex 5 (A5HH) a click on a cell reaches the cell (not the grid over it),
     * the row below the table is appended when entered, Tab goes along the row and on to the next
     * one; the two rows typed are stored and their rents totalled.
     */
    @Test(timeout = 120000)
    public void annexTableTakesTwoTypedRows() throws Exception {
        final AbstractTaxData declaration = OpenDeclaration.get();
        openFromFormsTree("A5HH");
        final FormGrid grid = waitFor(FormGrid.class, "A5HH.TBHORSCANTON");
        assertNotNull("the A5HH page shows its table", grid);
        onEventThread(new Runnable() {
            public void run() {
                Container page = grid.getParent();
                for (int row = 0; row < 2; row++) {
                    JComponent rent = grid.getComponentAt(row, 4);
                    Point p = SwingUtilities.convertPoint(rent, rent.getWidth() / 2, rent.getHeight() / 2, page);
                    assertSame("a click reaches the cell", rent, SwingUtilities.getDeepestComponentAt(page, p.x, p.y));
                    FocusEvent entered = new FocusEvent(rent, FocusEvent.FOCUS_GAINED);
                    for (FocusListener listener : rent.getFocusListeners()) {
                        listener.focusGained(entered);
                    }
                    type(rent, row == 0 ? "300" : "200");
                    ((FormComponent2) rent).commitEdit();
                }
                FocusTraversalPolicy tab = page.getFocusTraversalPolicy();
                assertSame(grid.getComponentAt(0, 5), tab.getComponentAfter(page, grid.getComponentAt(0, 4)));
                JComponent last = grid.getComponentAt(0, grid.getRow(0).getComponentCount() - 1);
                assertSame(grid.getComponentAt(1, 0), tab.getComponentAfter(page, last));
            }
        });
        assertEquals(2, grid.getTable().getRowCount());
        assertEquals("500.0", String.valueOf(declaration.findControl("A5HH.NRREVENUELOYERS_TOT_H", 0).getValue()));
    }

    /**
     * The page of an entry of a multi-entry form (annex 5.1, a building)
     * is bound to that entry: what is typed on the second entry's page is the second entry's value.
     */
    @Test(timeout = 120000)
    public void entryPageTakesItsEntrysValues() throws Exception {
        final AbstractDirectory buildings = (AbstractDirectory) OpenDeclaration.get().getModule((byte) 30);
        onEventThread(new Runnable() {
            public void run() {
                while (buildings.getRowCount() < 2) {
                    buildings.addEntry();
                }
            }
        });
        openFromFormsTree("A51CNH");
        onEventThread(new Runnable() {
            public void run() {
                Navigator.getInstance().navigateTarget(OpenDeclaration.form("A51CNH").getForUnit(1), 0);
            }
        });
        final Editor field = waitFor(Editor.class, "A51CN.A006");
        assertNotNull("the second building's page is shown", field);
        onEventThread(new Runnable() {
            public void run() {
                field.focusGained(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
                type(field, "4321");
                field.commitEdit();
            }
        });
        assertEquals("4321.0", String.valueOf(buildings.getRow(1).findValueByControl("A51CN.A006", -1).getValue()));
        assertEquals("the first building keeps its own value", "0.0",
                String.valueOf(buildings.getRow(0).findValueByControl("A51CN.A006", -1).getValue()));
    }

    /**
     * The forms tree shows each entry of a directory as a node of its
     * own, numbered, whose form shows that entry.
     */
    @Test(timeout = 120000)
    public void formsTreeShowsEachEntry() throws Exception {
        final AbstractDirectory buildings = (AbstractDirectory) OpenDeclaration.get().getModule((byte) 30);
        onEventThread(new Runnable() {
            public void run() {
                buildings.addEntry();
            }
        });
        openFromFormsTree("A51CNH");
        PageTreeNode root = waitForEntries("A51CNH", buildings.getRowCount());
        assertEquals("one node per building", buildings.getRowCount(), root.getChildCount());
        for (int i = 0; i < root.getChildCount(); i++) {
            FieldTarget entry = ((PageTreeNode) root.getChildAt(i)).getPage();
            assertEquals("Immeuble commercial dans le canton " + (i + 1), entry.getDisplayName());
            assertEquals(i, entry.getDynamicIndex());
        }
    }

    /**
     * The add button shown in the row of a directory under the mouse adds
     * an entry; "Supprimer le formulaire" of the context menu on the last entry deletes it, the first stays.
     */
    @Test(timeout = 120000)
    public void treeAddsAndDeletesEntries() throws Exception {
        final AbstractDirectory buildings = (AbstractDirectory) OpenDeclaration.get().getModule((byte) 30);
        openFromFormsTree("A51CNH");
        final FormTree tree = AppController.getInstance().getToolBar();
        final int before = buildings.getRowCount();
        ValueModule first = buildings.getRow(0);
        final NodeButton[] button = new NodeButton[1];
        for (int wait = 0; wait < 50 && button[0] == null; wait++) {
            Thread.sleep(200);
            onEventThread(new Runnable() {
                public void run() {
                    Rectangle r = tree.getPathBounds(treePath("A51CNH"));
                    tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_MOVED,
                            System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 0, false));
                    button[0] = find(tree, NodeButton.class, null);
                }
            });
        }
        assertNotNull("the row under the mouse shows its add button", button[0]);
        onEventThread(new Runnable() {
            public void run() {
                button[0].dispatchEvent(new MouseEvent(button[0], MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertEquals("the add button adds an entry", before + 1, buildings.getRowCount());

        final PageTreeNode root = waitForEntries("A51CNH", buildings.getRowCount());
        onEventThread(new Runnable() {
            public void run() {
                PageTreeNode last = (PageTreeNode) root.getChildAt(root.getChildCount() - 1);
                tree.expandPath(treePath("A51CNH"));
                Rectangle r = tree.getPathBounds(treePath("A51CNH").pathByAddingChild(last));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        onEventThread(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    JMenuItem delete = menuItem(window, "Supprimer le formulaire");
                    if (delete != null) {
                        delete.doClick();
                    }
                }
            }
        });
        assertEquals("the last entry is deleted", before, buildings.getRowCount());
        assertSame("the first stays", first, buildings.getRow(0));
    }

    /**
     * A building of annex 5 left with neither A001 nor A002 ticked (both
     * required) for another form chosen in the forms tree warns once; the chosen form is shown then.
     */
    @Test(timeout = 120000)
    public void leavingAPageWithAnEmptyRequiredFieldWarnsOnce() throws Exception {
        showLastBuildingOfAnnex5(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppController.getInstance().getToolBar().setSelectionPath(treePath("PD"));
            }
        });
        assertEquals("Veuillez remplir les champs obligatoires.", MessageDialogWatcher.closeNext(20000));
        assertNull("warned once", MessageDialogWatcher.closeNext(3000));
        assertNotNull("the chosen form is shown", waitFor(FormLayerPane.class, "PD.NAME_ST"));
    }

    /**
     * On the personal data page, the civil status chosen there shows the
     * spouse's fields at once for a married couple and hides them at once for a single taxpayer.
     */
    @Test(timeout = 120000)
    public void spouseFieldsFollowTheCivilStatusOnThePage() throws Exception {
        final AbstractStammdataNp pd = (AbstractStammdataNp) OpenDeclaration.get().getStammdata();
        final int single = pd.getZivilstand().getListIndex();
        openFromFormsTree("PD");
        assertNotNull(waitFor(FormLayerPane.class, "PD.NAME_ST"));
        final Object[] spouseName = new Object[2];
        for (int i = 0; i < 2; i++) {
            final int status = (i == 0) ? pd.getMarriedCode() : single;
            final int shown = i;
            onEventThread(new Runnable() {
                public void run() {
                    pd.getZivilstand().setListIndex(status);
                    pd.getZivilstand().notifyUpdated();
                    spouseName[shown] = find(Preferences2.getMainFrame(), FormComponent2.class, "PD.NAME_EG");
                }
            });
        }
        assertNotNull("married: the spouse's name is shown", spouseName[0]);
        assertNull("single: it is hidden", spouseName[1]);
    }

    /**
     * With the overview of annex 5 (A5HH) on screen, the last building
     * deleted in the forms tree leaves the table and its total at once; also while the cursor
     * is in its row (the wait cursor hands the focus back to the tree, so no empty entry is appended).
     */
    @Test(timeout = 120000)
    public void overviewTableFollowsAnEntryDeletedInTheTree() throws Exception {
        final AbstractTaxData declaration = OpenDeclaration.get();
        final FormGrid grid = addTwoA5hhRows();
        final int first = grid.getTable().getRowCount() - 2;
        final double total = ((Number) declaration.findControl("A5HH.NRREVENUELOYERS_TOT_H", 0).getValue()).doubleValue();
        // with the mouse, as the user does once the usage help is closed, in a window as large as the screen
        PreferencesDialogTest.closeUsageHelp();
        onEventThread(new Runnable() {
            public void run() {
                Preferences2.getMainFrame().setBounds(Preferences2.getMainFrame().getGraphicsConfiguration().getBounds());
                Preferences2.getMainFrame().validate();
            }
        });
        final JComponent rent = grid.getComponentAt(first + 1, 4);
        click(rent, new Point(5, 5), InputEvent.BUTTON1_DOWN_MASK);
        for (int wait = 0; wait < 25 && !rent.isFocusOwner(); wait++) {
            Thread.sleep(200);
        }
        assertTrue("the cursor is in the row", rent.isFocusOwner());
        final FormTree tree = AppController.getInstance().getToolBar();
        final PageTreeNode root = waitForEntries("A5HH", first + 2);
        final Rectangle[] row = new Rectangle[1];
        onEventThread(new Runnable() {
            public void run() {
                tree.expandPath(treePath("A5HH"));
                row[0] = tree.getPathBounds(treePath("A5HH").pathByAddingChild(root.getChildAt(first + 1)));
            }
        });
        click(tree, new Point(row[0].x + 5, row[0].y + 5), InputEvent.BUTTON3_DOWN_MASK);
        JMenuItem delete = null;
        for (int wait = 0; wait < 25 && delete == null; wait++) {
            Thread.sleep(200);
            delete = menuItem(Preferences2.getMainFrame(), "Supprimer le formulaire");
        }
        click(delete, new Point(5, 5), InputEvent.BUTTON1_DOWN_MASK);
        Thread.sleep(2000);
        assertEquals(first + 1, grid.getTable().getRowCount());
        assertEquals("the deleted row is no longer shown", "", ((JTextComponent) grid.getComponentAt(first + 1, 4)).getText());
        assertEquals("12'000.00", ((JTextComponent) grid.getComponentAt(first, 4)).getText());
        assertEquals(total - 6000, ((Number) declaration.findControl("A5HH.NRREVENUELOYERS_TOT_H", 0).getValue()).doubleValue(), 0.001);
        onEventThread(new Runnable() {
            public void run() {
                AppController.getInstance().getToolBar().deleteDirectoryEntry(OpenDeclaration.form("A5HH").getForUnit(first));
            }
        });
    }

    /**
     * The building whose page is on screen, deleted in the forms tree, makes way for
     * its directory's page (annex 5), as the assistant moves on; leaving that asks nothing of the building.
     */
    @Test(timeout = 120000)
    public void deletedEntrysPageMakesWayForItsDirectory() throws Exception {
        showLastBuildingOfAnnex5(true);
        onEventThread(new Runnable() {
            public void run() {
                FieldTarget shown = Navigator.getInstance().getCurrentTarget();
                AppController.getInstance().getToolBar().deleteDirectoryEntry(shown);
            }
        });
        assertNotNull("the directory's page is shown", waitFor(FormGrid.class, "A5NH.TBNEUCHATEL"));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AppController.getInstance().getToolBar().setSelectionPath(treePath("PD"));
            }
        });
        assertNull("no warning for the deleted building", MessageDialogWatcher.closeNext(3000));
        assertNotNull("the chosen form is shown", waitFor(FormLayerPane.class, "PD.NAME_ST"));
    }

    /** Annex 5 (A5NH) chosen in the forms tree, then the page of its last building: a new one if asked or if there is none. */
    private static void showLastBuildingOfAnnex5(final boolean added) throws Exception {
        final AbstractDirectory buildings = (AbstractDirectory) OpenDeclaration.get().getModule((byte) 27);
        openFromFormsTree("A5NH");
        onEventThread(new Runnable() {
            public void run() {
                if (added || buildings.getRowCount() == 0) {
                    buildings.addEntry();
                }
                Navigator.getInstance().navigateTarget(OpenDeclaration.form("A5NH").getForUnit(buildings.getRowCount() - 1), 0);
            }
        });
        assertNotNull("the building's page is shown", waitFor(FormLayerPane.class, "A5N.A001"));
    }

    /** The path of the forms tree's row showing the form with the given id. */
    private static TreePath treePath(String formId) {
        FormTree tree = AppController.getInstance().getToolBar();
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (formId.equals(((PageTreeNode) tree.getPathForRow(row).getLastPathComponent()).getPage().getId())) {
                return tree.getPathForRow(row);
            }
        }
        return null;
    }

    /** Waits until the forms tree (built again once entries change) shows the directory's entries. */
    private static PageTreeNode waitForEntries(final String formId, final int count) throws Exception {
        final PageTreeNode[] root = new PageTreeNode[1];
        for (int wait = 0; wait < 50 && (root[0] == null || root[0].getChildCount() != count); wait++) {
            Thread.sleep(200);
            onEventThread(new Runnable() {
                public void run() {
                    root[0] = (PageTreeNode) treePath(formId).getLastPathComponent();
                }
            });
        }
        return root[0];
    }

    /** The showing menu item with the text under the container, null if there is none. */
    private static JMenuItem menuItem(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JMenuItem && child.isShowing() && text.equals(((JMenuItem) child).getText())) {
                return (JMenuItem) child;
            }
            JMenuItem found = child instanceof Container ? menuItem((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A click with the mouse button at the point of the component, through the window system. */
    private static void click(final Component c, final Point at, int button) throws Exception {
        final Point[] screen = new Point[1];
        onEventThread(new Runnable() {
            public void run() {
                screen[0] = c.getLocationOnScreen();
            }
        });
        Robot mouse = new Robot();
        mouse.mouseMove(screen[0].x + at.x, screen[0].y + at.y);
        mouse.mousePress(button);
        mouse.mouseRelease(button);
    }

    /**
     * Annex tables kept: two rows added to the A5HH table ("Ajouter") and filled in are entries of
     * its directory, so the declaration saved and read back from the data file still has them.
     */
    @Test(timeout = 120000)
    public void annexTableRowsAreThereAfterReopening() throws Exception {
        OpenDeclaration.get();
        final FormGrid grid = addTwoA5hhRows();
        final int first = grid.getTable().getRowCount() - 2;
        assertTrue(AppController.getInstance().saveDocument());
        DataStorageDB storage = (DataStorageDB) AppController.getInstance().getController();
        AbstractTaxData reopened = storage.getDataAt(storage.getIndex());
        AppController.getInstance().preloadForms(reopened);
        Table rows = (Table) reopened.findControl("A5HH.TBHORSCANTON", 0);
        assertEquals(first + 2, rows.getRowCount());
        assertEquals("12000.0", String.valueOf(rows.getCell(first, 4).getValue()));
        assertEquals("6000.0", String.valueOf(rows.getCell(first + 1, 4).getValue()));
    }

    /** The A5HH overview opened in the forms tree, with two rows added ("Ajouter"): rents 12000 and 6000. */
    private static FormGrid addTwoA5hhRows() throws Exception {
        openFromFormsTree("A5HH");
        final FormGrid grid = waitFor(FormGrid.class, "A5HH.TBHORSCANTON");
        final int first = grid.getTable().getRowCount();
        onEventThread(new Runnable() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    grid.handleFieldAction();
                    grid.getTable().getCell(first + i, 4).setValue(i == 0 ? "12000" : "6000");
                }
            }
        });
        return grid;
    }

    /** The Formulaires tab, then a click on the form in the forms tree, as the user does. */
    static void openFromFormsTree(final String formId) throws Exception {
        // the Formulaires tab, once the new declaration has settled on the assistant's first step
        final JTabbedPane[] tabs = new JTabbedPane[1];
        for (int settled = 0; settled < 5; ) {
            Thread.sleep(200);
            onEventThread(new Runnable() {
                public void run() {
                    tabs[0] = find(Preferences2.getMainFrame(), JTabbedPane.class, null);
                    if (tabs[0] != null) {
                        // a tab chosen while the declaration still starts is chosen again
                        boolean formsShown = AppController.getInstance().isDeclarationMode();
                        tabs[0].setSelectedIndex(tabs[0].getSelectedIndex() == 1 && !formsShown ? 0 : 1);
                    }
                }
            });
            settled = AppController.getInstance().isDeclarationMode() && tabs[0].getSelectedIndex() == 1 ? settled + 1 : 0;
        }
        onEventThread(new Runnable() {
            public void run() {
                FormTree tree = AppController.getInstance().getToolBar();
                tree.clearSelection();
                int row = 0;
                while (!formId.equals(((PageTreeNode) tree.getPathForRow(row).getLastPathComponent()).getPage().getId())) {
                    row++;
                }
                tree.setSelectionRow(row);
            }
        });
    }

    /** Sends the keys of the text to the control, as the keyboard does. */
    static void type(JComponent control, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            control.dispatchEvent(new KeyEvent(control, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.getExtendedKeyCodeForChar(c), c));
            control.dispatchEvent(new KeyEvent(control, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, c));
        }
    }

    /** Waits for the main window to show the control (a class and a control id), null if it doesn't. */
    static <T> T waitFor(final Class<T> type, final String controlId) throws Exception {
        final Object[] found = new Object[1];
        for (int wait = 0; wait < 100 && found[0] == null; wait++) {
            Thread.sleep(200);
            onEventThread(new Runnable() {
                public void run() {
                    found[0] = find(Preferences2.getMainFrame(), type, controlId);
                }
            });
        }
        return type.cast(found[0]);
    }

    /**
     * The first showing component of the type under the container; with a control id, a control with
     * that id, or a page holding it.
     */
    static <T> T find(Component c, Class<T> type, String controlId) {
        if (!c.isShowing()) {
            return null;
        }
        if (type.isInstance(c) && (controlId == null
                || (c instanceof FormComponent2 ? controlId.equals(((FormComponent2) c).getControlId())
                        : find(c, FormComponent2.class, controlId) != null))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, controlId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the task on the event thread, then lets the tasks it queued run too. */
    static void onEventThread(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }
}
