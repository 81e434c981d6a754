/*
 * Lays out the controls of one form page in a layered pane, scales them from the page's design
 * size to the pane's real size, and steers keyboard focus and navigation for them. showForm fills
 * the pane from a FormContext, records the design size, list or form mode and the current
 * document, and queues the first focus request; later calls to setBounds rescale the controls
 * against that design size. The pane is registered as a global key dispatcher, so arrow, Tab,
 * Enter and Alt+arrow keys can move focus by column or go to the next or previous page or step at
 * the ends of the page. It also builds the action panel shown for a control and places new notes
 * with the mouse. initialize registers global listeners and cleanup removes them, so cleanup must
 * run before the pane is dropped.
 */
package unnamed;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own key dispatcher, mouse listener, controller property listener and change
 * listener, so most events of the page arrive at the methods of this one object.
 */
public final class FormLayerPane extends JLayeredPane implements KeyEventDispatcher, MouseListener, MouseMotionListener, PropertyChangeListener, ChangeListener {

    private static final Logger logger = Logger.getLogger(FormLayerPane.class.getName());
    static ImageIcon checkboxYesIcon = IconLoader.getIcon("CheckboxYes.icon");
    static ImageIcon checkboxNoIcon = IconLoader.getIcon("CheckboxNo.icon");
    /**
     * Static, so it is shared by every pane: the meta form key whose header view was last
     * scheduled by loadFormHeader, or empty after a form without such a key.
     */
    private static String currentFormName = "";
    /**
     * The page element now shown; null before showForm and after cleanup, and while it is null,
     * setBounds does not rescale and the find methods return null.
     */
    private BaseElement form = null;
    private FormContext formContext = null;
    /**
     * Size the page was designed at; setBounds divides the real size by it to get the scale
     * factors.
     */
    private double designWidth;
    private double designHeight;
    /**
     * Real width over design width, for example 900 px on a page designed 600 wide gives 1.5; it
     * stays 0 until the first setBounds after a form is set, and applyScale does nothing while
     * either factor is 0.
     */
    double scaleX;
    double scaleY;
    private FocusChangeListener focusChangeListener;
    NavigationMenu navigationMenu;
    /**
     * Control taken as focused by the key dispatcher, the column search, the hint toggling and the
     * show_corresponding_form handler; this class only reads it.
     */
    FormComponent2 focusedComponent = null;
    /**
     * Current navigator target, fetched by showForm only in form mode; it supplies the dynamic
     * index for link keys and the protected flag read by addComponents.
     */
    FieldTarget formData = null;
    private ComponentChangeHandler componentListener = new ComponentChangeHandler(this);
    /**
     * Record models of the validated controls now on the page, emptied and refilled by each
     * addComponents.
     */
    List dataSources = new ArrayList();
    /**
     * Wrapper controls on the page, in the order they were added; activateWrapper, hasWrapper and
     * isWrappedReadOnly search it and take the first wrapper that wraps the given control.
     */
    private List wrapperComponents = new ArrayList();
    private PopupMouseHandler checkListener = new PopupMouseHandler(this);
    /**
     * The key strokes installed by initFocusTraversalKeys; dispatchKeyEvent checks them to decide
     * whether a key pressed on the last or first control should leave the page.
     */
    Set forwardKeys = null;
    Set backwardKeys = null;
    /**
     * True while the shown form is a ListForm; it decides between step navigation through the
     * controller and page navigation through the Navigator.
     */
    boolean listMode = false;
    /**
     * PALETTE_LAYER plus 10, so notes paint above the ordinary controls on PALETTE_LAYER and above
     * the labels on checkboxLayer at PALETTE_LAYER plus 1.
     */
    private static final Integer noteLayer = new Integer(JLayeredPane.PALETTE_LAYER.intValue() + 10);
    private static final Integer checkboxLayer = new Integer(JLayeredPane.PALETTE_LAYER.intValue() + 1);
    /**
     * newNote and notePanel are the note being placed: both are set by insertNote and cleared by
     * saveNote or removeNote, and while notePanel is set, mouse moves drag it, a click saves it
     * and Escape discards it.
     */
    private CommentElement newNote = null;
    private NotePanel notePanel = null;
    /**
     * Document this pane listens to for changes; showForm swaps the listener to the controller's
     * current document each time a form is shown.
     */
    private AbstractTaxData formBook;
    private boolean embedded = false;
    /**
     * Keeps the Ctrl+Alt+Q hints from being shown again on key repeat while the keys are held, and
     * from being hidden twice.
     */
    private boolean popupsShown = false;
    private KeyTypeTrigger keyListener = new KeyTypeTrigger(this);

    /**
     * Not embedded, so Alt+arrow and the keys at the ends of a list-mode page change the assistant
     * step.
     */
    public FormLayerPane() {
        this(false);
    }

    public FormLayerPane(boolean embedded) {
        super();
        setOpaque(false);
        this.embedded = embedded;
        initialize();
    }

    /**
     * Traversal keys are installed before the traversal policy and the focus cycle root; the key
     * dispatcher and the three controller listeners added here are global, and only cleanup
     * removes them.
     */
    private void initialize() {
        navigationMenu = new NavigationMenu(this);
        initFocusTraversalKeys();
        setFocusTraversalPolicy(new FormFocusTraversalPolicy(this));
        this.setFocusCycleRoot(true);
        focusChangeListener = new FocusChangeListener(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        AppController.getInstance().addPropertyChangeListener("show_corresponding_form", this);
        AppController.getInstance().addPropertyChangeListener("insert_note", this);
        AppController.getInstance().addPropertyChangeListener("delete_note", this);
        new ComponentDragHandler(this, true, true, false);
    }

    public FormContext getFormContext() {
        return formContext;
    }

    /**
     * Moves and sizes each FormComponent2 child by the current factors; other children, such as
     * the shapes on DEFAULT_LAYER that are not form components, keep their bounds. The navigation
     * menu is scaled only while it is visible.
     */
    private void applyScale() {
        if (scaleX != 0 && scaleY != 0) {
            FormComponent2 current = null;
            for (int i = 0; i < getComponents().length; i++) {
                if (getComponent(i) instanceof FormComponent2) {
                    current = (FormComponent2) getComponent(i);
                    current.translate(scaleX, scaleY);
                }
            }
            if (navigationMenu != null && navigationMenu.isVisible()) {
                navigationMenu.setScale(scaleX, scaleY);
            }
        }
    }

    /**
     * Routes the Rectangle form into the int overload so that both paths rescale; fractional
     * coordinates are cut off by the casts.
     */
    @Override
    public void setBounds(Rectangle bounds) {
        setBounds((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight());
    }

    /**
     * Factors are recomputed on every resize from the stored design size, for example 1200 by 800
     * on a 600 by 400 design gives 2.0 and 2.0, and every form component is then re-laid out.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        if (form != null) {
            scaleX = (double) width / designWidth;
            scaleY = (double) height / designHeight;
            applyScale();
        }
    }

    /**
     * Hands the focused control to the controller's panel command; any exception is dropped so
     * that typing goes on.
     */
    private void detachFocused() {
        try {
            AppController.getInstance().runPanelCommand(focusedComponent);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the edit mode on to the controller's form checkbox; failures are dropped.
     */
    void setEditMode(boolean editMode) {
        try {
            AppController.getInstance().setFormCheckbox(editMode);
        } catch (Exception e) {
        }
    }

    /**
     * Receives every key event of the application before the focused component does: true consumes
     * the event, false lets normal dispatch continue. The checks run in a fixed order: note hints,
     * discarding a note, typed characters, Alt+arrow step changes, then focus movement for key
     * presses on the focused control.
     */
    public boolean dispatchKeyEvent(KeyEvent e) {

        //Strg+Alt+Q: Hinweise ein- bzw. ausblenden
        if (e.getKeyCode() == KeyEvent.VK_Q && e.isControlDown() && e.isAltDown()) {
            // Hints stay visible only while the keys are held: press shows them and release hides
            // them, and popupsShown absorbs repeats.
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                showNoteHints();
            } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                hideNoteHints();
            }
        }

        //ESCAPE bei offener Notiz-Eingabe: Notiz verwerfen
        if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE && notePanel != null) {
            removeNote();
            return true;
        }

        //1. Zeicheneingabe in der fokussierten Komponente weiterreichen
        if (e.getSource().equals(focusedComponent) && e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
            // The typed character is not consumed here, so it still reaches the control after the
            // panel command has run.
            detachFocused();
        }

        //2. Im ListMode mit Alt+Pfeil zwischen den Schritten wechseln
        if (isListMode() && e.getID() == KeyEvent.KEY_RELEASED && (e.getModifiers() & InputEvent.ALT_MASK) != 0 && !isEmbedded()) {
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                AppController.getInstance().goToNextStep();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                AppController.getInstance().goToPreviousStep();
                return true;
            }
        }

        //3. Formular-Fokussierungslogik
        if (e.getSource().equals(focusedComponent) && e.getID() == KeyEvent.KEY_PRESSED) {
            // With tab index -1 the control is outside the pane's key order, so the key goes to
            // normal handling.
            if (focusedComponent.getTabIndex() == -1) {
                return false;
            }
            // Returning false when the control's own handler claimed the stroke lets the event
            // still reach the control instead of being eaten.
            if (handleKeyStroke(focusedComponent, KeyStroke.getKeyStrokeForEvent(e))) {
                return false;
            }
            // Text areas keep Up, Down and Enter for their own editing.
            if (focusedComponent instanceof JTextArea) {
                return false;
            }

            // Only controls outside table rows, whose row index is -1, can move focus off the
            // page; keys in table cells stay in the grid.
            if (focusedComponent.getRowIndex() == -1) {

                // On the last control, Down or any forward key goes to the next step or page, and
                // the focus owner is cleared so that no control of the old page keeps focus.
                if (focusedComponent.equals(getFocusTraversalPolicy().getLastComponent(this))) {
                    if (e.getKeyCode() == KeyEvent.VK_DOWN || forwardKeys.contains(KeyStroke.getKeyStrokeForEvent(e))) {
                        if (focusedComponent.getRowIndex() != -1) {
                            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                                return false;
                            }
                        }
                        // In an embedded list pane the key is left to normal traversal instead of
                        // changing the step.
                        if (isListMode()) {
                            if (isEmbedded()) {
                                return false;
                            }
                            AppController.getInstance().goToNextStep();
                        } else {
                            Navigator.getInstance().goToNextPage();
                        }
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                        return true;
                    }
                } else if (focusedComponent.equals(getFocusTraversalPolicy().getFirstComponent(this))) {
                    if (e.getKeyCode() == KeyEvent.VK_UP || backwardKeys.contains(KeyStroke.getKeyStrokeForEvent(e))) {
                        if (focusedComponent.getRowIndex() != -1) {
                            return false;
                        }
                        if (isListMode()) {
                            if (isEmbedded()) {
                                return false;
                            }
                            AppController.getInstance().goToPreviousStep();
                        } else {
                            Navigator.getInstance().goToPrevPage();
                        }
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                        return true;
                    }
                }
            }

            Component comp = null;

            // Outside rows, Up and Down move within the same column; inside rows, Ctrl+Home and
            // Ctrl+End jump to the first or last control of the traversal policy.
            if (focusedComponent.getRowIndex() == -1) {

                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    comp = findPreviousFocus(focusedComponent);
                } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    comp = findNextFocus(focusedComponent);
                }
            } else {
                if (e.isControlDown() || e.isControlDown()) {
                    if (e.getKeyCode() == KeyEvent.VK_HOME) {
                        comp = getFocusTraversalPolicy().getFirstComponent(this);
                    } else if (e.getKeyCode() == KeyEvent.VK_END) {
                        comp = getFocusTraversalPolicy().getLastComponent(this);
                    }

                }
            }

            // A target was found, so focus moves there and the key is consumed; otherwise the
            // event goes on to normal dispatch.
            if (comp != null) {
                comp.requestFocusInWindow();
                return true;
            }

        }
        return false;
    }

    /**
     * Check printers, and number editors while they edit through their formatter, may claim a key
     * stroke; the result is their answer, and every other control gives false.
     */
    private boolean handleKeyStroke(FormComponent2 control, KeyStroke key) {
        CheckPrinter cb = null;
        if (control instanceof CheckPrinter) {
            cb = (CheckPrinter) control;
        } else if (control instanceof NumberEditor && ((NumberEditor) control).isEditing()) {
            cb = ((NumberEditor) control).getFormatter();
        }
        if (cb != null) {
            return cb.handleKeyStroke(key);
        } else {
            return false;
        }
    }

    /**
     * Walks the traversal order forward from the focused control until it meets a component with
     * the same x and a larger y, which is the next control below in the same column. For example,
     * from (40, 100) past (200, 100) it stops at (40, 130). If the walk returns to the start,
     * reaches the last component, stalls or throws, it falls back to the plain next component. It
     * gives null without a focus cycle root or when the control is already the last, and then the
     * key is not handled.
     */
    private Component findNextFocus(FormComponent2 ctrl) {
        Component control = (Component) focusedComponent;

        Component temp = control;
        Component r = null;
        Component last = getFocusTraversalPolicy().getLastComponent(this);
        Container ancestor = control.getFocusCycleRootAncestor();
        if (ancestor == null) return null;
        if (control.equals(last)) return null;

        Rectangle posControl = control.getBounds();
        Rectangle pos = posControl;

        while (true) {
            try {
                r = getFocusTraversalPolicy().getComponentAfter(ancestor, temp);
            } catch (IllegalArgumentException ill) {
                r = null;
            }

            if (r == null || r.equals(control) || r.equals(last) || r.equals(temp)) {
                return getFocusTraversalPolicy().getComponentAfter(ancestor, control);
            }

            pos = r.getBounds();
            if (posControl.x == pos.x && posControl.y < pos.y) {
                return r;
            }
            temp = r;
        }
    }

    /**
     * Mirror of findNextFocus: walks backward for a component with the same x and a smaller y, and
     * falls back to the plain previous component under the same stop rules. It gives null on the
     * first component.
     */
    private Component findPreviousFocus(FormComponent2 ctrl) {
        Component pre = (Component) focusedComponent;

        Component temp = pre;
        Component r = null;
        Component first = getFocusTraversalPolicy().getFirstComponent(this);
        Container ancestor = pre.getFocusCycleRootAncestor();
        if (ancestor == null) return null;
        if (pre.equals(first)) return null;

        Rectangle posControl = pre.getBounds();
        Rectangle pos = posControl;

        while (true) {
            try {
                r = getFocusTraversalPolicy().getComponentBefore(ancestor, temp);
            } catch (IllegalArgumentException ill) {
                r = null;
            }

            if (r == null || r.equals(pre) || r.equals(first) || r.equals(temp)) {
                return getFocusTraversalPolicy().getComponentBefore(ancestor, pre);
            }

            pos = r.getBounds();
            if (posControl.x == pos.x && posControl.y > pos.y) {
                return r;
            }
            temp = r;
        }

    }

    /**
     * Copies the pane's down-cycle keys and adds Tab and Enter as forward traversal keys, then
     * copies the up-cycle keys and adds Shift+Tab and Shift+Enter as backward keys. The sets are
     * kept so that dispatchKeyEvent can test the same strokes.
     */
    private void initFocusTraversalKeys() {
        Set set;

        Set forward = getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
        set = new HashSet(forward);

        set.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        set.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        forwardKeys = set;

        Set backward = getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
        set = new HashSet(backward);
        set.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
        set.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
        backwardKeys = set;

    }

    /**
     * Gives -1 when tab skipping is configured and the control is excluded; otherwise it gives the
     * control's own tab index, or its parent element's when parent is true.
     */
    public static int getTabIndex(FormComponent2 control) {
        return getTabIndex(control, false);
    }

    public static int getTabIndex(FormComponent2 control, boolean parent) {
        if (AppConfig.getInstance().isTabSkipEnabled() && control.isExcluded()) {
            return -1;
        }
        return parent ? control.getElement().getParentTabIndex() : control.getTabIndex();
    }

    /**
     * Undoes the registrations of initialize and showForm, clears the global focus owner, and
     * releases the navigation menu and any note being placed. After this, form is null, so
     * setBounds and the find methods do nothing. Errors from removeAll are dropped.
     */
    public void cleanup() {
        AppController.getInstance().removePropertyChangeListener("delete_note", this);
        AppController.getInstance().removePropertyChangeListener("insert_note", this);
        AppController.getInstance().removePropertyChangeListener("show_corresponding_form", this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusChangeListener);

        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        removeMouseMotionListener(this);
        removeMouseListener(this);
        if (formBook != null) {
            formBook.removeChangeListener(this);
        }

        wrapperComponents.clear();
        form = null;
        if (navigationMenu != null) {
            navigationMenu.release();
            navigationMenu = null;
        }
        if (notePanel != null) {
            notePanel.release();
            notePanel = null;
        }

        try {
            removeAll();
        } catch (Throwable e) {
        }
    }

    /**
     * Shows the form with no named control, so focus goes to the policy's default component.
     */
    public void show(BaseElement baseForm, float designWidth, float designHeight, FormContext formData) {
        showForm(baseForm, designWidth, designHeight, formData, null, -1);
    }

    /**
     * Listeners are detached before the page is rebuilt, so no focus or document events reach a
     * half-built page. Mode, form, design size and context are set before addComponents, which
     * reads them, and the focus listener returns only after the controls exist. In list mode
     * formData is not refreshed and keeps its earlier value.
     */
    public void showForm(BaseElement baseForm, float designWidth, float designHeight, FormContext formData, String focusedComponent, int dataIndex) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusChangeListener);
        if (formBook != null) {
            formBook.removeChangeListener(this);
        }
        formBook = AppController.getInstance().getCurrentDocument();
        if (formBook != null) {
            // the changes of the personal data (the civil status, the partner status it sets) reach the page
            formBook.addChangeListener(this);
        }

        wrapperComponents.clear();
        removeAll();
        listMode = baseForm instanceof ListForm;
        this.form = baseForm;
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        this.formContext = formData;
        if (isFormMode()) {
            this.formData = Navigator.getInstance().getCurrentTarget();
        }
        addComponents(formData.elements());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusChangeListener);
        focusComponent(focusedComponent, dataIndex);
        loadFormHeader(baseForm);
    }

    /**
     * Looks the control up by name, in table cells first when dataIndex is not -1, and falls back
     * to the policy's default component. A component group is built only when a name is given and
     * the tax checker is enabled. The request is queued with invokeLater, so it runs after the
     * current event, once the new controls are in place.
     */
    public void focusComponent(java.lang.String focusedComponent, int dataIndex) {
        Component comp = null;
        ComponentGroup group = null;
        if (focusedComponent != null) {
            comp = findComponentByName(focusedComponent, dataIndex);
            if (AppConfig.getInstance().isTaxCheckerEnabled()) {
                group = new ComponentGroup(this, dataIndex);
            }
        }
        if (comp == null) {
            comp = getFocusTraversalPolicy().getDefaultComponent(this);
        }
        SwingUtilities.invokeLater(new FocusRequest(this, this, comp, group));
    }

    /**
     * Grows the bounds by their own width and height on each side, for example 50 by 20 at (100,
     * 200) becomes 150 by 60 at (50, 180), so the control is scrolled in with its surroundings.
     */
    void scrollToComponent(Component control) {
        if (control != null) {
            Rectangle pos = control.getBounds();
            pos.grow(pos.width, pos.height);
            scrollRectToVisible(pos);
        }
    }

    /**
     * Searches in two passes. With a data index, the first pass looks in each grid for a column
     * whose element path or name matches, ignoring case, and returns the cell at that data index
     * and column: "Amount" as column 2 with data index 3 gives getCell(3, 2). The second pass
     * matches field name or key on any form component. The first match in child order wins, and
     * null means no match or no form.
     */
    Component findComponentByName(String focusName, int dataIndex) {
        if (form == null) {
            return null;
        }
        if (dataIndex != -1) {
            // zuerst die Zellen der Tabellen durchsuchen
            for (int f = 0; f < getComponentCount(); f++) {
                Component c = getComponent(f);
                if (c instanceof FormComponent2) {
                    FormComponent2 fc = (FormComponent2) c;
                    if (fc instanceof FormGrid) {
                        int index = -1;
                        ElementList list = ((PrintElement) fc.getElement()).getElements();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.getItem(i).getPath().equalsIgnoreCase(focusName) || list.getItem(i).getName().equalsIgnoreCase(focusName)) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            return ((FormGrid) fc).getCell(dataIndex, index);
                        }
                    }
                }
            }
        }
        for (int f = 0; f < getComponentCount(); f++) {
            Component c = getComponent(f);
            if (c instanceof FormComponent2) {
                FormComponent2 fc = (FormComponent2) c;
                if (fc.getFieldName().equalsIgnoreCase(focusName) || fc.getKey().equalsIgnoreCase(focusName)) {
                    return c;
                }
            }
        }
        return null;
    }

    /**
     * Drops the part up to the first '/' ("Page/Table" becomes "Table") and returns a cell of the
     * grid with that field name: the first cell when the grid has rows, else its default cell.
     * Only a matching grid yields a result.
     */
    private Component findComponentByPath(String path) {
        if (form == null) {
            return null;
        }
        FormComponent2 fc = null;
        for (int f = 0; f < getComponentCount(); f++) {
            Component c = getComponent(f);
            if (c instanceof FormComponent2) {
                fc = (FormComponent2) c;
                int pos = path.indexOf('/');
                if (pos != -1) {
                    path = path.substring(pos + 1);
                }
                if (fc.getFieldName().equalsIgnoreCase(path)) {
                    if (fc instanceof FormGrid) {
                        FormGrid grid = (FormGrid) fc;
                        if (grid.hasRows()) {
                            return grid.getCell(0, 0);
                        }
                        return grid.getDefaultCell();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds each element at a layer chosen by its kind, then wires the form components: each gets
     * this pane, change listeners, its model in dataSources and its wrapper in wrapperComponents.
     * Each control also gets a link state. Hidden entry nodes are skipped. A protected form runs
     * the document's command afterwards, and scaling is applied last so that new controls take the
     * current factors.
     */
    private void addComponents(Iterator iter) {
        if (form == null || iter == null) {
            return;
        }
        dataSources.clear();
        wrapperComponents.clear();
        // Read once before the loop from the target fetched by showForm; without a target the form
        // counts as unprotected.
        boolean isFormProtected = this.formData != null ? this.formData.isProtected() : false;
        boolean isNavigatorReady = false;

        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof EntryNode && !((EntryNode) o).isVisible()) {
                continue;
            }
            if (o instanceof ShapeComponent) {
                // Layers from bottom to top: shapes at DEFAULT_LAYER, images and shape printers at
                // 10, most controls at PALETTE_LAYER, visible labels at checkboxLayer and notes at
                // noteLayer.
                add((JComponent) o, JLayeredPane.DEFAULT_LAYER);
            } else if (o instanceof ImagePrinter || o instanceof ShapePrinter) {
                add((JComponent) o, new Integer(10));
            } else if (o instanceof NotePanel) {
                add((JComponent) o, noteLayer);
            } else if (o instanceof LabelComponent) {
                add((JComponent) o, isLayoutVisible(o) ? checkboxLayer : PALETTE_LAYER);
            } else {
                add((JComponent) o, PALETTE_LAYER);
                // Grids adjust their layout right after they are added to the pane.
                if (o instanceof FormGrid) {
                    ((FormGrid) o).adjustLayout();
                }
            }

            if (o instanceof FormComponent2) {
                FormComponent2 v2c = (FormComponent2) o;
                v2c.setLayerPane(this);

                if (v2c instanceof ValidatedModel) {
                    ((ValidatedModel) v2c).addChangeListener(componentListener);
                    RecordModel model = ((ValidatedModel) v2c).getModel();
                    if (model != null) {
                        dataSources.add(model);
                    }
                }
                if (v2c instanceof WrapperComponent) {
                    ((WrapperComponent) v2c).addChangeListener(componentListener);
                    wrapperComponents.add(v2c);
                }
                if (o instanceof ViewStateCallback && o instanceof Component) {
                    ((Component) o).addKeyListener(keyListener);
                }

                // A top-level list page only asks whether any control key is a navigator link, and
                // stops asking after the first hit, to enable the go-to-form action; other pages
                // mark each control as linked or not, using the key with the target's dynamic
                // index.
                if (isListMode() && !isEmbedded()) {
                    if (!isNavigatorReady) {
                        isNavigatorReady = Navigator.getInstance().isLink(v2c.getKey());
                    }
                } else {
                    String key = resolveFormName(v2c.getKey(), formData);
                    if (Navigator.getInstance().hasLinks(key)) {
                        v2c.setLinked(true, checkListener);
                    } else {
                        v2c.setLinked(false, checkListener);
                    }
                }
                updateVisibility(v2c);
                v2c = null;
            }
        }
        if (isListMode()) {
            ActionRegistry.get("astGoToForm").setEnabled(isNavigatorReady);
        }
        if (isFormProtected && formBook instanceof Command) {
            ((Command) formBook).execute();
        }
        applyScale();
    }

    /**
     * Labels whose text style is not a background go on checkboxLayer above the other controls;
     * background labels and non-labels give false.
     */
    private boolean isLayoutVisible(Object o) {
        if (o instanceof LabelComponent) {
            return !((TextStyle) ((LabelComponent) o).getElement()).isBackground();
        } else {
            return false;
        }
    }

    /**
     * Recomputes visibility for every form component; stateChanged calls it when a document value
     * changes.
     */
    private void refreshVisibility() {
        for (int f = 0; f < getComponentCount(); f++) {
            Component c = getComponent(f);
            if (c instanceof FormComponent2) {
                updateVisibility((FormComponent2) c);
            }
        }
    }

    /**
     * A control is shown only if its element is displayed, it is shown by default and the
     * controller allows it; for example, displayed and shown by default but refused by the
     * controller gives hidden.
     */
    private void updateVisibility(FormComponent2 ctrl) {
        if (ctrl.getElement().isDisplayed()) {
            boolean visible = true;
            visible = visible & ctrl.isShownByDefault();
            visible = visible & AppController.getInstance().isComponentVisible(ctrl);
            ((Component) ctrl).setVisible(visible);
        } else {
            ((Component) ctrl).setVisible(false);
        }
    }

    void navigateToComponent(FormComponent2 ctrl, int tag) {
        navigateToComponent(ctrl, tag, false);
    }

    /**
     * Navigates only when the key, with the current target's dynamic index, has links. An embedded
     * pane first cancels the assistant step, and with the tax checker enabled the connection view
     * is hidden before leaving. The row index, tag and multi-navigation flag are passed through.
     */
    void navigateToComponent(FormComponent2 ctrl, int tag, boolean ignoreMultiNav) {
        if (ctrl != null) {
            Navigator navi = Navigator.getInstance();
            FieldTarget field = Navigator.getInstance().getCurrentTarget();
            String key = resolveFormName(ctrl.getKey(), field);
            if (navi.hasLinks(key)) {
                if (isEmbedded()) {
                    AppController.getInstance().cancelAssistantStep();
                }
                if (AppConfig.getInstance().isTaxCheckerEnabled()) {
                    ConnectionManager.getInstance().hide();
                }
                navi.navigateFrom(key, ctrl.getRowIndex(), tag, ignoreMultiNav);
            }
        }
    }

    /**
     * With a target whose dynamic index is set, the key is rebuilt through Navigator.toKey with
     * that index plus one, so index 2 passes 3; without a target or with index -1 the key comes
     * back unchanged.
     */
    static String resolveFormName(String key, FieldTarget field) {
        String currentKey = key;
        if (field != null && field.getDynamicIndex() != -1) {
            currentKey = Navigator.toKey(key, (field.getDynamicIndex() + 1));
        }
        return currentKey;
    }

    /**
     * The row is the step's unit index in list mode and the target's dynamic index otherwise, and
     * the title is passed through the document's value transformation. Grids show their own action
     * panel, or none when read-only, and report row -1; other controls get a built panel and
     * report their own row. Any exception ends the method silently.
     */
    void openCurrentRecord(FormComponent2 ctrl) {
        try {
            int row = -1;
            if (listMode) {
                AssistantStep step = AppController.getInstance().getCurrentStep();
                if (step != null) {
                    row = step.getUnitIndex();
                }
            } else {
                row = formData.getDynamicIndex();
            }

            Element2 field = ctrl.getElement();
            String path = field.getPath();
            String title = field.getTitle();
            if (formBook != null) {
                title = formBook.transformValue(field.getId(), row, title);
            }

            if (ctrl instanceof FormGrid) {
                JPanel actionPanel = null;
                if (!AppConfig.isReadOnly()) {
                    actionPanel = ((FormGrid) ctrl).getActionPanel();
                }
                AppController.getInstance().getActionsPanelBuilder().showActions(actionPanel, path, title);
                AppController.getInstance().showControlInfo(field, -1);
            } else {
                JPanel actionPanel = buildActionPanel(ctrl);
                AppController.getInstance().getActionsPanelBuilder().showActions(actionPanel, path, title);
                AppController.getInstance().showControlInfo(field, ctrl.getRowIndex());
            }

            if (AppConfig.getInstance().isContextHelpEnabled()) {
                ContextHelpEditor.getInstance().setComponent(ctrl);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Collects action labels in one column in a fixed order: automate, open popup, add attachment,
     * delete note, branch links, then the detail table's own actions. Each entry appears only when
     * its condition holds, and most need a writable configuration.
     */
    private JPanel buildActionPanel(FormComponent2 ctrl) {
        DefaultFormBuilder actionBuilder = new DefaultFormBuilder(new FormLayout("left:min:grow", ""));
        actionBuilder.getPanel().setOpaque(false);

        // Automatisierung nur bei gültigen Komponenten anbieten
        if (ctrl instanceof ValidatedModel && ((ValidatedModel) ctrl).isValid() && !ctrl.isExcluded() && !AppConfig.isReadOnly()) {
            ActionLabel automatizeLabel = new ActionLabel(getNavigationText("Automatisieren"));
            automatizeLabel.setIcon(IconLoader.getIcon("Automatisieren_16.icon"));
            automatizeLabel.a(new AutomateAction(this, ctrl));
            actionBuilder.append(automatizeLabel);
        }

        if (ctrl.hasPopup() && !isWrappedReadOnly(ctrl)) {
            ActionLabel openPopupLabel = new ActionLabel(getNavigationText("OpenPopup"));
            openPopupLabel.setIcon(IconLoader.getIcon("OpenFantomTable.icon"));
            openPopupLabel.a(new OpenPopupAction(this, ctrl));
            actionBuilder.append(openPopupLabel);
        }

        if (ctrl instanceof ViewStateCallback && AppConfig.getInstance().isAttachmentsEnabled() && !AppConfig.isReadOnly()) {
            AbstractValue2 data = ctrl.getValue();

            if (data != null && data.hasHelpText()) {
                Action addAction = ActionRegistry.get("attachmentAdd");
                ActionLabel attachmentLabel = new ActionLabel(AttachmentsManager.formatActionName(data.getHelpText(), addAction));
                attachmentLabel.setIcon((Icon) addAction.getValue(javax.swing.Action.SMALL_ICON));
                attachmentLabel.a(new AddAttachmentAction(this, data));
                actionBuilder.append(attachmentLabel);
            }
        }

        if (ctrl instanceof NotePanel && !AppConfig.isReadOnly()) {
            ActionLabel deleteNoteLabel = new ActionLabel(ActionRegistry.get("deleteNote"));
            deleteNoteLabel.a(new ItemActionListener(this, ctrl));
            actionBuilder.append(deleteNoteLabel);
        }

        String key = resolveFormName(ctrl.getKey(), formData);
        // Branch links are offered only in form mode. Several targets each get an indexed action
        // for their position, one target gets a plain branch action, and blank entries get no
        // label.
        if (isFormMode() && Navigator.getInstance().hasLinks(key)) {
            String[] forms = Navigator.getInstance().linksFor(key, ctrl.getRowIndex());
            if (forms != null) {
                if (forms.length > 1) {
                    for (int i = 0; i < forms.length; i++) {
                        if (StringUtils.isNotBlank(forms[i])) {
                            ActionLabel openLabel = new ActionLabel(forms[i]);
                            openLabel.setIcon(IconLoader.getIcon("VerzweigenZu.icon"));
                            openLabel.a(new IndexedBranchAction(this, ctrl, i));
                            actionBuilder.append(openLabel);
                        }
                    }
                } else if (StringUtils.isNotBlank(forms[0])) {
                    ActionLabel openLabel = new ActionLabel(forms[0]);
                    openLabel.setIcon(IconLoader.getIcon("VerzweigenZu.icon"));
                    openLabel.a(new BranchAction(this, ctrl));
                    actionBuilder.append(openLabel);
                }
            }
        }

        FormGrid grid = findDetailTable(ctrl);
        if (grid != null && !AppConfig.isReadOnly()) {
            // When other actions exist, they go above a separator and the detail table's actions
            // below it, in rows pref, 2dlu gap, separator, 1dlu gap, pref; otherwise the table's
            // panel is appended alone.
            if (actionBuilder.getRowCount() > 0) {
                CellConstraints cc = new CellConstraints();
                PanelBuilder builder = new PanelBuilder(new FormLayout("d:grow", "pref, 2dlu, pref, 1dlu, pref"));
                builder.add(actionBuilder.getPanel(), cc.xy(1, 1));
                builder.addSeparator("", cc.xy(1, 3));
                builder.add(grid.getActionPanel(), cc.xy(1, 5));
                builder.getPanel().setOpaque(false);
                return builder.getPanel();
            } else {
                actionBuilder.append(grid.getActionPanel());
            }
        }

        return actionBuilder.getPanel();
    }

    /**
     * Finds the component named by the element's detail element and gives it only when it is a
     * grid.
     */
    private FormGrid findDetailTable(FormComponent2 ctrl) {
        Element2 el = ctrl.getElement().getDetailElement();
        if (el != null) {
            Component detailComponent = findComponentByName(el.getName(), -1);
            if (detailComponent != null && detailComponent instanceof FormGrid) {
                return (FormGrid) detailComponent;
            }
        }
        return null;
    }

    /**
     * Builds the key "NavigationMenu.<id>.text" in the Framework bundle, for example
     * "Automatisieren" gives "NavigationMenu.Automatisieren.text".
     */
    private String getNavigationText(String id) {
        return Messages.getString("Framework", "NavigationMenu." + id + ".text");
    }

    /**
     * Handles change events by source. A label clicks the checkbox named by its target path (with
     * the part up to the first '/' removed). In form mode, a grid opens the page holding its
     * selected path, or focuses that cell when the page is already current, and any other control
     * follows its links. A navigation menu follows its selected control, and a changed document
     * value refreshes visibility.
     */
    public void stateChanged(final ChangeEvent e) {
        if (e.getSource() instanceof FormComponent2) {
            if (e.getSource() instanceof LabelComponent) {
                String s = ((LabelComponent) e.getSource()).getTargetPath();
                int pos = s.indexOf('/');
                if (pos != -1) {
                    s = s.substring(pos + 1);
                }
                Component cp = findComponentByName(s, -1);
                if (cp != null && cp instanceof JCheckBox) {
                    ((JCheckBox) cp).doClick();
                }
                return;
            }
            if (isFormMode()) {
                if (e.getSource() instanceof FormGrid) {
                    String path = StringUtils.emptyIfBlank(((FormGrid) e.getSource()).getSelectedPath());
                    if (path.length() > 0) {
                        // The page index is the selected path's position in the grid's page
                        // container; the navigator and the page navigator are both moved to keep
                        // them in step.
                        int page = ((FormGrid) e.getSource()).getElement().getPageInfo().getContainer().indexOf(path);
                        if (page != PageNavigator.getInstance().getCurrentPage()) {
                            Navigator.getInstance().navigateToPage(page);
                            PageNavigator.getInstance().setCurrentPage(page);
                        } else {
                            Component cp = findComponentByPath(path);
                            if (cp != null) {
                                cp.requestFocusInWindow();
                            }
                        }
                    }
                } else {
                    navigateToComponent((FormComponent2) e.getSource(), -1);
                }
            }
        } else if (e.getSource() instanceof NavigationMenu) {
            navigateToComponent(((NavigationMenu) e.getSource()).getSelectedComponent(), -1);
        } else if (e.getSource() instanceof AbstractValue2) {
            refreshVisibility();
        }
    }

    /**
     * Gives the value of the control back to its formula: the value is
     * attached to its computed source again.
     */
    void automate(FormComponent2 ctrl) {
        AbstractValue2 value = ctrl.getValue();
        if (value != null) {
            value.attach();
            // Visibility is recomputed right after reattaching, because it is partly decided by
            // the controller for this control.
            updateVisibility(ctrl);
        }
    }

    /**
     * Shows the control's value anew, e.g. after typing started in it.
     */
    void reload(FormComponent2 ctrl, int row, boolean keepFocus) {
        ctrl.refresh();
        updateVisibility(ctrl);
        if (keepFocus && ctrl instanceof Component) {
            ((Component) ctrl).requestFocusInWindow();
        }
    }

    /**
     * The first wrapper that wraps the control is preferred; failing that, the control itself is
     * used if it is a task, and it also gets a queued focus request. The layout run is then
     * queued, and with neither, nothing happens.
     */
    void activateWrapper(final FormComponent2 ctrl) {
        Task assistedControl = null;
        for (int i = 0; i < wrapperComponents.size(); i++) {
            if (((WrapperComponent) wrapperComponents.get(i)).wraps(ctrl)) {
                assistedControl = (Task) wrapperComponents.get(i);
                break;
            }
        }
        if (assistedControl == null && ctrl instanceof Task) {
            assistedControl = (Task) ctrl;
            SwingUtilities.invokeLater(new FocusRequest(this, this, (Component) ctrl, null));
        }
        if (assistedControl != null) {
            scheduleLayout(assistedControl);
        }
    }

    /**
     * Runs the task later on the event thread, after the current event has finished.
     */
    private void scheduleLayout(Task adapter) {
        SwingUtilities.invokeLater(new TaskRunner(this, adapter));
    }

    public void scheduleRefresh(AbstractValue2 data) {
        SwingUtilities.invokeLater(new ItemTask(this, data));
    }

    /**
     * The data index combines the step's shift level and unit index in list mode, and is the
     * target's dynamic index in form mode. Each named attribute found in the document gets the
     * value's name, that index and the parent key. Then the module found by the key suffix of the
     * value's name and the index gets each non-null field name as an attachment.
     */
    void setRecordValues(AbstractValue2 data, String[] fieldNames) {
        String key = Element2.suffixOf(data.getName());
        int dataIndex = -1;
        if (isListMode()) {
            int tableIndex = FormIndexer.combine(AppController.getInstance().getCurrentStep().getShiftLevel(), AppController.getInstance().getCurrentStep().getUnitIndex());
            dataIndex = tableIndex;
        } else {
            dataIndex = formData.getDynamicIndex();
        }

        for (int i = 0; i < fieldNames.length; i++) {
            Attachment3 relation = formBook.getAttribute(fieldNames[i]);
            if (relation != null) {
                relation.setDescription(data.getName());
                relation.setOrder(dataIndex);
                relation.setComment(data.getParentKey());
            }
        }

        ValueModule data2 = formBook.findModuleByControl(key, dataIndex);
        if (data2 != null) {
            for (int i = 0; i < fieldNames.length; i++) {
                if (fieldNames[i] != null) {
                    data2.addAttachment(fieldNames[i]);
                }
            }
        }
    }

    /**
     * Controls in table rows are never floating; otherwise only text printers, border printers and
     * picture controls are.
     */
    static boolean isFloatingComponent(FormComponent2 ctrl) {
        if (ctrl.getRowIndex() >= 0) {
            return false;
        }
        return ctrl instanceof TextPrinter || ctrl instanceof BorderPrinter || ctrl instanceof PictureControl;
    }

    String getNavigationLabel(String id) {
        return Messages.getString("Framework", "NavigationMenu." + id + ".text");
    }

    /**
     * While a note is being placed, a click saves it where it stands and is not handled further.
     */
    public void mouseClicked(MouseEvent e) {
        if (notePanel != null) {
            saveNote();
            return;
        }
    }

    /**
     * While a note is being placed, the pane takes focus and the hidden panel becomes visible,
     * then the panel is centred on the pointer: at (300, 200) a panel 80 by 20 moves to (260,
     * 190).
     */
    public void mouseMoved(MouseEvent e) {
        if (notePanel != null) {

            requestFocusInWindow();
            if (!notePanel.isVisible()) {
                notePanel.setVisible(true);
            }

            if (!notePanel.isVisible()) {
                notePanel.setVisible(true);
            }

            int x = e.getX() - notePanel.getSize().width / 2;
            int y = e.getY() - notePanel.getSize().height / 2;
            notePanel.moveTo(x, y);
            notePanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    /**
     * Popup triggers are checked on both press and release, since platforms differ in which of
     * these events reports the trigger.
     */
    public void mousePressed(MouseEvent e) {
        showPopupIfTrigger(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopupIfTrigger(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * A form component is focused before its own menu opens; any other source gets a menu at the
     * pointer position.
     */
    private void showPopupIfTrigger(MouseEvent e) {
        if (e.isPopupTrigger()) {
            if (e.getSource() instanceof FormComponent2) {
                ((JComponent) e.getSource()).requestFocusInWindow();
                new PopupMenuHandler(this).showMenu((FormComponent2) e.getSource(), e);
            } else {
                new PopupMenuHandler(this).showMenuAt((Component) e.getSource(), e);
            }
        }
    }

    /**
     * A NullPointerException from the superclass during removal is dropped, so detaching the pane
     * goes on.
     */
    @Override
    public void removeNotify() {
        try {
            super.removeNotify();
        } catch (java.lang.NullPointerException ex) {
        }
    }

    /**
     * show_corresponding_form acts only on a list page with a focused control. The navigation
     * target starts as the focused control's key and the combined step index, and is replaced by
     * the document's matching form key and index when one is found. insert_note starts placing a
     * note.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String type = evt.getPropertyName();
        if ("show_corresponding_form".equals(type)) {
            if (isListMode() && focusedComponent != null) {
                int ref = FormIndexer.combine(AppController.getInstance().getCurrentStep().getShiftLevel(), AppController.getInstance().getCurrentStep().getUnitIndex());
                String key = focusedComponent.getKey();
                FormReference form = AppController.getInstance().getCurrentDocument().findForm(focusedComponent.getValue(), ref);
                if (form != null) {
                    key = form.getKey();
                    ref = form.getIndex();
                }
                Navigator.getInstance().navigateToKey(key, ref, -1);
            }
        } else if ("insert_note".equals(type)) {
            insertNote();
        } else if ("delete_note".equals(type)) {
        }
    }

    /**
     * Disables the insert action until the note is saved or discarded. The note is sized from the
     * first child's font: a 10 pt font gives a line height of 12 and a width of 60. It is placed
     * at (10, 10) and given a name not yet used as an alias in the document. The panel starts
     * hidden, not focusable and read-only, and becomes visible on the first mouse move.
     */
    protected void insertNote() {
        ActionRegistry.get("insertNote").setEnabled(false);
        Child section = form.getChild(0);
        float lineHeight = section.getFont().getSize() * 1.2f;
        float noteWidth = lineHeight * 5;

        newNote = new CommentElement(form);
        newNote.setLeft(10);
        newNote.setTop(10);
        newNote.setWidth(noteWidth);
        newNote.setHeight(lineHeight);
        newNote.setPath(createNoteName());

        // Namen so lange neu erzeugen, bis er im Dokument noch nicht vorkommt
        while (formBook.hasAlias(newNote.getPath())) {
            newNote.setPath(createNoteName());
        }

        notePanel = new NotePanel(section, newNote);
        notePanel.setFocusable(false);
        notePanel.setEditable(false);
        add(notePanel, noteLayer);
        notePanel.setScale(scaleX, scaleY);
        notePanel.setVisible(false);
    }

    /**
     * "_NOTE_" followed by a random number from 0 up to but below 10000 in decimal form;
     * insertNote draws again on a clash.
     */
    private String createNoteName() {
        return "_NOTE_" + String.valueOf(Math.random() * 10000);
    }

    /**
     * Drops the unsaved note from the pane and re-enables the insert action; it does nothing when
     * no note is being placed.
     */
    protected void removeNote() {
        if (notePanel != null) {
            remove(notePanel);
            invalidate();
            repaint();
            newNote = null;
            notePanel = null;
            ActionRegistry.get("insertNote").setEnabled(true);
        }
    }

    /**
     * Needs a note being placed and a current target. It adds the note to the form and the
     * context, then stores an annotation with the form name, the current page as start, the
     * dynamic index as end, the note name and its bounds. The panel is then made editable and
     * brought to the front of its layer, and the placement state is cleared so mouse moves no
     * longer drag it.
     */
    protected void saveNote() {
        FieldTarget field = Navigator.getInstance().getCurrentTarget();
        int idx = Navigator.getInstance().getCurrentPage();

        form.addElement(newNote);
        formContext.addObject(notePanel);
        TextAnnotationValue noteData = new TextAnnotationValue(newNote.getPath());
        noteData.setNote(field.getFormName());
        noteData.setStartIndex(idx);
        noteData.setEndIndex(field.getDynamicIndex());
        noteData.setFormat(newNote.getName());
        noteData.setLeft(newNote.getLeft());
        noteData.setRight(newNote.getRight());
        noteData.setTop(newNote.getTop());
        noteData.setBottom(newNote.getBottom());
        formBook.setConfig(noteData);

        notePanel.setAnnotation(noteData);
        notePanel.setFocusable(true);
        notePanel.setEditable(true);
        moveToFront(notePanel);
        notePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        newNote = null;
        notePanel = null;
        ActionRegistry.get("insertNote").setEnabled(true);
    }

    /**
     * Removes the note panel from the pane, its element from the form and the panel from the
     * context, then passes its key to the document's setAlias.
     */
    protected void deleteNote(NotePanel np) {
        remove(np);
        form.removeElement(np.getElement());
        formContext.removeNotePanel(np);
        formBook.setAlias(np.getKey());
        invalidate();
        repaint();
    }

    /** True if a component of the page assists the input of the control. */
    boolean hasWrapper(FormComponent2 ctrl) {
        for (int i = 0; i < wrapperComponents.size(); i++) {
            if (((WrapperComponent) wrapperComponents.get(i)).wraps(ctrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first wrapper that wraps the control decides, by its wrapped model's read-only flag;
     * with no wrapper the result is false.
     */
    boolean isWrappedReadOnly(FormComponent2 ctrl) {
        for (int i = 0; i < wrapperComponents.size(); i++) {
            if (((WrapperComponent) wrapperComponents.get(i)).wraps(ctrl)) {
                return ((WrapperComponent) wrapperComponents.get(i)).getWrappedModel().isReadOnly();
            }
        }
        return false;
    }

    public boolean isListMode() {
        return listMode;
    }

    public boolean isFormMode() {
        return !listMode;
    }

    boolean isEmbedded() {
        return embedded;
    }

    /**
     * The focus owner is cleared first, then visible grids and wrappers show their hints, and
     * after that every visible control with a view state shows its own hint.
     */
    private void showNoteHints() {
        if (!popupsShown) {
            popupsShown = true;
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);
                if (c.isVisible()) {
                    if (c instanceof FormGrid) {
                        ((FormGrid) c).showGridHints();
                    } else if (c instanceof WrapperComponent) {
                        ((WrapperComponent) c).showWrapperHints();
                    }
                }
            }
            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);
                if (c instanceof ViewStateCallback && c.isVisible()) {
                    ((ViewStateCallback) c).showHint();
                }
            }
        }
    }

    /**
     * Undoes showNoteHints in reverse order, reapplies the scale to the controls, and gives focus
     * back to the focused control.
     */
    private void hideNoteHints() {
        if (popupsShown) {
            popupsShown = false;
            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);
                if (c instanceof ViewStateCallback && c.isVisible()) {
                    ((ViewStateCallback) c).hideHint();
                }
            }
            for (int i = 0; i < getComponentCount(); i++) {
                Component c = getComponent(i);
                if (c.isVisible()) {
                    if (c instanceof FormGrid) {
                        ((FormGrid) c).hideGridHints();
                    } else if (c instanceof WrapperComponent) {
                        ((WrapperComponent) c).hideWrapperHints();
                    }
                }
            }
            applyScale();
            if (focusedComponent != null) {
                ((Component) focusedComponent).requestFocusInWindow();
            }
        }
    }

    /**
     * The header view is queued only when the meta key differs from the last one shown. If the
     * document has no view for the key, currentFormName stays unchanged and the next call tries
     * again; a blank key resets the name so that the next keyed form loads its header again.
     */
    private void loadFormHeader(BaseElement baseForm) {
        String metaFormKey = baseForm.getMetaFormKey();

        if (StringUtils.isNotBlank(metaFormKey)) {
            if (!metaFormKey.equals(currentFormName)) {
                ReentryGuard formView = formBook.getFormView(metaFormKey);
                if (formView != null) {
                    currentFormName = metaFormKey;
                    SwingUtilities.invokeLater(new ActionRunner(this, formView));
                }
            }
        } else {
            currentFormName = "";
        }
    }
}
