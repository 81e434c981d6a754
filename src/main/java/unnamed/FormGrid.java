package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.SwingUtilities;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import com.jgoodies.swing.util.ActionLabel;

/**
 * A table of a form page ({@link PrintElement}) bound to a {@link Table}
 * value. The grid shows as many rows as the element's rows per page; each
 * row is a {@link FormRow} of controls (one per column, made from the column
 * elements) placed on the page, with a number tile in front. A scroll bar
 * moves the shown rows through the table; rows can be selected through the
 * tiles and copied, cut, pasted, inserted, deleted and cleared.
 */
public class FormGrid extends AbstractFormGrid implements FormComponent2, FormComponent {

    static final ImageIcon cutIcon = Messages.getIcon("Cut.icon");
    static final ImageIcon copyIcon = Messages.getIcon("Copy.icon");
    static final ImageIcon pasteIcon = Messages.getIcon("Paste.icon");
    static final ImageIcon insertIcon = Messages.getIcon("InsertRow.icon");
    static final ImageIcon deleteIcon = Messages.getIcon("DeleteRow.icon");
    static final ImageIcon clearIcon = Messages.getIcon("Clear.icon");

    /** The table element shown. */
    final PrintElement element;

    /** The style (font) of the page. */
    final Child style;

    /** The table shown, null before binding. */
    Table model = null;

    /** The number of rows shown. */
    int rowCount;

    /** The number of rows of the grid before this one on the page. */
    int previousRowCount = 0;

    /** Rows side by side (true) or below each other (false). */
    boolean horizontalLayout = false;

    /** The rows selected through the tiles. */
    final ListSelectionModel selectionModel = new DefaultListSelectionModel();

    /** The focused cell (shown row, column). */
    int selectedRow = -1;
    int selectedColumn = -1;

    /** Shows the cursor cell while on. */
    final JToggleButton selectionToggle = new JToggleButton();

    /** Scrolls the shown rows through the table. */
    final JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);

    /** Edits, pastes and inserts for the popup menu and the keys (the grid itself). */
    final FormGrid editController = this;
    final FormGrid gridModel = this;
    final FormGrid pasteFilter = this;

    /** The component whose visibility enables the navigation keys. */
    final Component editorComponent = this;

    /** The control to focus by the action "go to the field". */
    FormComponent2 currentField = null;

    /** True while the popup menu is shown. */
    boolean popupShowing = false;

    /** The popup menu of the tiles. */
    final TablePopupMenu popupMenu = new TablePopupMenu(this);

    private final List rows = new ArrayList();
    private final List columns = new ArrayList();
    private int firstRow = 0;
    private boolean restoring = false;
    private FormLayerPane container = null;
    private JPanel actionPanel = null;
    private TableScrollListener scrollListener = null;
    private ControlSupport support;

    public FormGrid(Child style, PrintElement element) {
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        this.rowCount = Math.max(1, element.getRowsPerPage());
        this.horizontalLayout = element.hasLeftLayout();
        setName(element.getQualifiedName());
        setOpaque(false);
        setFocusable(true);
        selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addKeyListener(new KeyboardShortcutHandler(this));
        addFocusListener(new SelectionFocusHandler(this, -1, -1));
        addMouseWheelListener(new WheelScrollListener(this));
        scrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                if (e.getValue() != firstRow) {
                    scrollToRow(e.getValue(), false);
                }
            }
        });
        for (int i = 0; i < element.getChildCount(); i++) {
            FormComponent2 control = ControlSupport.createControl(this.style, element.getChild(i));
            if (control != null) {
                columns.add(control);
            }
        }
    }

    /** Localized text of the grid's menus. */
    static String localize(String key) {
        return Messages.getString("VectorForms", key + ".text");
    }

    // ------------------------------------------------------------ rows

    /** Builds the shown rows on the page, once the page is known. */
    public void adjustLayout() {
        if (container == null || columns.isEmpty()) {
            return;
        }
        if (rows.isEmpty()) {
            FormRow first = new FormRow(this, element.getRowHeight(), 0, 0, !horizontalLayout);
            for (int i = 0; i < columns.size(); i++) {
                first.addComponent((FormComponent2) columns.get(i));
            }
            first.buildOverlay(getDefaultOffset());
            first.groupButtons();
            rows.add(first);
            for (int i = 1; i < rowCount; i++) {
                FormRow row = ((FormRow) rows.get(i - 1)).createNextRow(i);
                row.groupButtons();
                rows.add(row);
            }
            for (int r = 0; r < rows.size(); r++) {
                FormRow row = (FormRow) rows.get(r);
                for (int c = 0; c < row.getComponentCount(); c++) {
                    JComponent comp = row.getComponent(c);
                    comp.addKeyListener(new FormKeyNavigator(this, comp, r, c));
                    comp.addFocusListener(new SelectionFocusHandler(this, r, c));
                }
            }
            container.add(scrollBar, JLayeredPane.PALETTE_LAYER);
            // the rows' cells (default layer) take the clicks: the grid lies beneath them
            container.setLayer(this, JLayeredPane.DEFAULT_LAYER.intValue(), -1);
            refreshView();
        }
        refreshLayout();
    }

    /** Places rows and scroll bar for the current scale. */
    public void refreshLayout() {
        double sx = support().getScaleX();
        double sy = support().getScaleY();
        for (int i = 0; i < rows.size(); i++) {
            ((FormRow) rows.get(i)).translate(sx, sy);
        }
        Rectangle b = getBounds();
        scrollBar.setBounds(b.x + b.width, b.y, 12, b.height);
        updateScrollBar();
        repaint();
    }

    private void updateScrollBar() {
        int total = getDataRowCount() + 1;
        scrollBar.setValues(firstRow, rowCount, 0, Math.max(total, rowCount));
        scrollBar.setVisible(total > rowCount);
    }

    /** Shows the table's values in the rows. */
    public void refreshView() {
        if (model == null) {
            for (int i = 0; i < rows.size(); i++) {
                getRow(i).clearValues();
            }
            repaint();
            return;
        }
        restoring = true;
        try {
            for (int i = 0; i < rows.size(); i++) {
                FormRow row = (FormRow) rows.get(i);
                row.setTableRow(firstRow + i);
                row.reloadValues();
                row.applyState();
                row.getOverlay().repaint();
            }
        } finally {
            restoring = false;
        }
        updateScrollBar();
        repaint();
    }

    /** Number of rows of the table. */
    int getDataRowCount() {
        return (model != null) ? model.getRowCount() : 0;
    }

    public boolean hasRows() {
        return getDataRowCount() > 0;
    }

    FormRow getRow(int shownRow) {
        return (FormRow) rows.get(Math.max(0, Math.min(rows.size() - 1, shownRow)));
    }

    /** Makes sure the table has the given row (a new row is appended when typed into). */
    private void ensureRow(int tableRow) {
        while (model != null && model.getRowCount() <= tableRow) {
            AbstractDirectory directory = getDirectory();
            if (directory != null) {
                directory.addEntry();
            } else {
                model.addRow();
            }
        }
    }

    /** The directory whose overview table is shown (a row of it is one of its entries), or null. */
    private AbstractDirectory getDirectory() {
        ValueModule module = support().getTaxData().findModuleByControl(getControlId(), -1);
        if (module instanceof AbstractDirectory && ((AbstractDirectory) module).getTable() == model) {
            return (AbstractDirectory) module;
        }
        return null;
    }

    /** Scrolls so that the table row is shown; with focus the row's first cell is focused. */
    public void scrollToRow(int tableRow, boolean focus) {
        int max = Math.max(0, getDataRowCount() + 1 - rowCount);
        int first = firstRow;
        if (tableRow < firstRow) {
            first = tableRow;
        } else if (tableRow >= firstRow + rowCount) {
            first = tableRow - rowCount + 1;
        }
        first = Math.max(0, Math.min(max, first));
        if (first != firstRow) {
            firstRow = first;
            refreshView();
        }
        if (focus && !rows.isEmpty()) {
            getFirstInRow(tableRow - firstRow).requestFocusInWindow();
        }
    }

    int getScrollPosition() {
        return firstRow;
    }

    // ------------------------------------------------------------ cells and focus

    /** The control of a shown row and column. */
    public JComponent getComponentAt(int shownRow, int column) {
        return getRow(shownRow).getComponent(Math.max(0, Math.min(getRow(shownRow).getComponentCount() - 1, column)));
    }

    /** The control of the table row and column, scrolling the row into view. */
    public Component getCell(int tableRow, int column) {
        if (rows.isEmpty()) {
            return null;
        }
        scrollToRow(Math.max(0, tableRow), false);
        return getComponentAt(Math.max(0, tableRow) - firstRow, column);
    }

    /** The first control of the first row. */
    public Component getDefaultCell() {
        return rows.isEmpty() ? this : getFirstInRow(0);
    }

    /** The first focusable control of a shown row. */
    public JComponent getFirstInRow(int shownRow) {
        FormRow row = getRow(shownRow);
        for (int i = 0; i < row.getComponentCount(); i++) {
            if (row.getComponent(i).isFocusable() && row.getComponent(i).isVisible()) {
                return row.getComponent(i);
            }
        }
        return row.getComponent(0);
    }

    public boolean isFirstCell(int shownRow, int column) {
        return firstRow + shownRow == 0 && column == 0;
    }

    public boolean isLastCell(int shownRow, int column) {
        return firstRow + shownRow >= getDataRowCount() && column >= getRow(shownRow).getComponentCount() - 1;
    }

    /** The grid before or after this one on the page, null if none. */
    public FormGrid getPreviousGrid() {
        FormGrid prev = neighbour(-1);
        previousRowCount = (prev != null) ? prev.rowCount : 0;
        return prev;
    }

    public FormGrid getNextGrid() {
        return neighbour(+1);
    }

    private FormGrid neighbour(int direction) {
        if (container == null) {
            return null;
        }
        List grids = new ArrayList();
        for (int i = 0; i < container.getComponentCount(); i++) {
            if (container.getComponent(i) instanceof FormGrid) {
                grids.add(container.getComponent(i));
            }
        }
        int index = grids.indexOf(this) + direction;
        return (index >= 0 && index < grids.size()) ? (FormGrid) grids.get(index) : null;
    }

    /** Moves the focus to the control before the grid; false if there is a grid to go to instead. */
    public boolean focusPreviousGrid() {
        if (getPreviousGrid() != null) {
            return false;
        }
        transferFocusBackward();
        return true;
    }

    public boolean focusNextGrid() {
        if (getNextGrid() != null) {
            return false;
        }
        if (!rows.isEmpty()) {
            getRow(rows.size() - 1).getComponent(getRow(rows.size() - 1).getComponentCount() - 1).transferFocus();
        } else {
            transferFocus();
        }
        return true;
    }

    public boolean pageUp(boolean focus) {
        if (firstRow == 0) {
            return false;
        }
        scrollToRow(Math.max(0, firstRow - rowCount), focus);
        return true;
    }

    public boolean pageDown(boolean focus) {
        if (firstRow + rowCount > getDataRowCount()) {
            return false;
        }
        scrollToRow(Math.min(getDataRowCount(), firstRow + 2 * rowCount - 1), focus);
        return true;
    }

    /** Moves the cursor row by the given number of rows. */
    public void moveSelection(int delta, boolean extend) {
        int target = Math.max(0, Math.min(getDataRowCount(), firstRow + Math.max(0, selectedRow) + delta));
        if (extend) {
            selectionModel.addSelectionInterval(target, target);
        }
        scrollToRow(target, true);
    }

    public void moveToStart(boolean extend) {
        moveSelection(-getDataRowCount() - rowCount, extend);
    }

    public void moveToEnd(boolean extend) {
        moveSelection(getDataRowCount() + rowCount, extend);
    }

    /** Right-to-left pages put the tiles right of the rows. */
    public int translateKeyCode(int keyCode) {
        if (!getComponentOrientation().isLeftToRight()) {
            if (keyCode == KeyEvent.VK_LEFT) {
                return KeyEvent.VK_RIGHT;
            }
            if (keyCode == KeyEvent.VK_RIGHT) {
                return KeyEvent.VK_LEFT;
            }
        }
        return keyCode;
    }

    public Rectangle getCursorRect() {
        if (selectedRow < 0 || rows.isEmpty()) {
            return null;
        }
        return getRow(selectedRow).getBounds();
    }

    public Rectangle[] getSelectionRects() {
        List list = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            if (selectionModel.isSelectedIndex(firstRow + i)) {
                list.add(getRow(i).getBounds());
            }
        }
        return (Rectangle[]) list.toArray(new Rectangle[list.size()]);
    }

    public void clearSelection() {
        selectionModel.clearSelection();
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).getOverlay().repaint();
        }
    }

    /** True if the component is a control or tile of this grid. */
    public boolean isOwnComponent(Component c) {
        if (c == this) {
            return true;
        }
        for (int i = 0; i < rows.size(); i++) {
            FormRow row = getRow(i);
            if (c == row.getOverlay()) {
                return true;
            }
            for (int j = 0; j < row.getComponentCount(); j++) {
                if (row.getComponent(j) == c) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The grid got or lost the focus: the cursor is shown or hidden. */
    public void updateFocus(boolean focused, Component opposite) {
        selectionToggle.setSelected(focused);
        if (focused && selectedRow >= 0 && !isReadOnly() && firstRow + selectedRow >= getDataRowCount()) {
            // a cell of the empty row below the table is entered: the row is appended to take the input
            ensureRow(firstRow + selectedRow);
            refreshView();
        }
        if (focused && model != null && selectedRow >= 0) {
            model.setSelectedRow(firstRow + selectedRow);
        }
        if (!focused) {
            selectedRow = -1;
            selectedColumn = -1;
            for (int i = 0; i < rows.size(); i++) {
                getRow(i).storeAllValues();
            }
        }
        repaint();
    }

    /** Shows a short information on the focused row. */
    void showInfo(String info) {
        setToolTipText((info != null && info.length() > 0) ? info : null);
    }

    void focusField(FormComponent2 field) {
        if (field instanceof Component) {
            ((Component) field).requestFocusInWindow();
        }
    }

    public String getSelectedPath() {
        if (selectedRow < 0 || rows.isEmpty()) {
            return "";
        }
        JComponent c = getComponentAt(selectedRow, Math.max(0, selectedColumn));
        return (c instanceof FormComponent2) ? ((FormComponent2) c).getElement().getPath() : "";
    }

    // ------------------------------------------------------------ editing

    /** True if the rows may not be changed (no table bound, or a locked one). */
    public boolean isReadOnly() {
        return model == null || !element.isEditable() || model.isLocked() || support().isLocked();
    }

    public boolean isRestoring() {
        return restoring;
    }

    boolean isEditing() {
        Component focus = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return focus != null && focus != this && isOwnComponent(focus);
    }

    /** True if a focused cell has typed text not yet stored. */
    public boolean hasPendingEdit() {
        return isEditing();
    }

    boolean supportsInsertDelete() {
        return !element.isFixed() && !isReadOnly();
    }

    /** True if the clipboard holds text the grid can paste. */
    boolean canPaste(Transferable t) {
        return !isReadOnly() && t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    boolean accepts(Transferable t) {
        return canPaste(t);
    }

    private int[] selectedRows() {
        List list = new ArrayList();
        for (int r = 0; r < getDataRowCount(); r++) {
            if (selectionModel.isSelectedIndex(r)) {
                list.add(new Integer(r));
            }
        }
        if (list.isEmpty() && selectedRow >= 0 && firstRow + selectedRow < getDataRowCount()) {
            list.add(new Integer(firstRow + selectedRow));
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) list.get(i)).intValue();
        }
        return result;
    }

    /** Copies the selected rows as tab separated lines. */
    public void copySelection() {
        int[] sel = selectedRows();
        if (model == null || sel.length == 0) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sel.length; i++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                AbstractValue2 cell = model.getCell(sel[i], c);
                Object v = (cell != null) ? cell.getValue() : null;
                if (c > 0) {
                    sb.append('\t');
                }
                sb.append(v != null ? v.toString() : "");
            }
            sb.append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }

    public void cutSelection() {
        copySelection();
        clearCells();
    }

    /** Pastes tab separated lines into the rows from the cursor row on. */
    public void paste(Transferable t) {
        if (!canPaste(t) || model == null) {
            return;
        }
        String text;
        try {
            text = (String) t.getTransferData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            return;
        }
        String[] lines = text.split("\n");
        int start = firstRow + Math.max(0, selectedRow);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].length() == 0) {
                continue;
            }
            ensureRow(start + i);
            String[] cells = lines[i].split("\t", -1);
            for (int c = 0; c < cells.length && c < model.getColumnCount(); c++) {
                AbstractValue2 cell = model.getCell(start + i, c);
                if (cell != null && !cell.isLocked()) {
                    cell.setValue(cells[c]);
                }
            }
        }
        refreshView();
    }

    /** Inserts an empty row before the cursor row. */
    public void insertCells() {
        if (!supportsInsertDelete() || model == null) {
            return;
        }
        int at = Math.min(getDataRowCount(), firstRow + Math.max(0, selectedRow));
        ensureRow(getDataRowCount());
        for (int r = model.getRowCount() - 1; r > at; r--) {
            model.getRow(r).copyValuesFrom(model.getRow(r - 1));
        }
        for (int c = 0; c < model.getColumnCount(); c++) {
            model.clear(at, c);
        }
        refreshView();
    }

    /** Deletes the selected rows. */
    public void deleteCells() {
        if (!supportsInsertDelete() || model == null) {
            return;
        }
        int[] sel = selectedRows();
        AbstractDirectory directory = getDirectory();
        for (int i = sel.length - 1; i >= 0; i--) {
            if (directory != null) {
                directory.removeEntry(sel[i]);
            } else {
                model.removeRow(sel[i]);
            }
        }
        selectionModel.clearSelection();
        firstRow = Math.max(0, Math.min(firstRow, getDataRowCount() + 1 - rowCount));
        refreshView();
    }

    public void deleteSelection() {
        if (supportsInsertDelete()) {
            deleteCells();
        } else {
            clearCells();
        }
    }

    /** Empties the cells of the selected rows. */
    public void clearCells() {
        if (isReadOnly() || model == null) {
            return;
        }
        int[] sel = selectedRows();
        for (int i = 0; i < sel.length; i++) {
            for (int c = 0; c < model.getColumnCount(); c++) {
                AbstractValue2 cell = model.getCell(sel[i], c);
                if (cell != null && !cell.isLocked()) {
                    cell.reset();
                }
            }
        }
        refreshView();
    }

    /** Enables the popup menu items for the state of the grid. */
    void updateMenuItems(JMenuItem delete, JMenuItem clear, JMenuItem cut, JMenuItem paste) {
        boolean hasSelection = selectedRows().length > 0;
        delete.setEnabled(hasSelection && supportsInsertDelete());
        clear.setEnabled(hasSelection && !isReadOnly());
        cut.setEnabled(hasSelection && !isReadOnly());
        paste.setEnabled(paste.isEnabled() && !isReadOnly());
    }

    // ------------------------------------------------------------ actions

    /** The actions of the grid for the page's action panel. */
    public JPanel getActionPanel() {
        if (actionPanel == null) {
            actionPanel = new JPanel();
            actionPanel.setOpaque(false);
            actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.Y_AXIS));
            ActionLabel add = new ActionLabel(localize("QFTable.action.Add"));
            add.a(new ActionHandler(this));
            actionPanel.add(add);
            ActionLabel goTo = new ActionLabel(localize("QFTable.action.GoTo"));
            goTo.a(new ActionInvoker(this));
            actionPanel.add(goTo);
            if (supportsInsertDelete()) {
                ActionLabel delete = new ActionLabel(localize("QFTable.menu.Delete"));
                delete.a(new ClearFocusThenInvokeA(this));
                actionPanel.add(delete);
            }
            ActionLabel store = new ActionLabel(localize("QFTable.action.Store"));
            store.a(new ClearFocusThenInvokeB(this));
            actionPanel.add(store);
            ActionLabel view = new ActionLabel(localize("QFTable.action.View"));
            view.a(new ViewActionHandler(this));
            actionPanel.add(view);
            ActionLabel field = new ActionLabel(localize("QFTable.action.Field"));
            field.a(new ActionOnXListener(this));
            actionPanel.add(field);
        }
        return actionPanel;
    }

    /** Appends a row and focuses its first cell. */
    void handleFieldAction() {
        if (model == null || isReadOnly()) {
            return;
        }
        int row = getDataRowCount();
        ensureRow(row);
        scrollToRow(row, true);
        refreshView();
    }

    /** Shows the first rows again. */
    void handleViewAction() {
        firstRow = 0;
        refreshView();
        SwingUtilities.invokeLater(new ViewRefreshTask(this));
    }

    /** Focuses the first cell of the cursor row (or of the first row). */
    void performDefaultAction() {
        if (!rows.isEmpty()) {
            getFirstInRow(Math.max(0, selectedRow)).requestFocusInWindow();
        }
    }

    /** Deletes the selected rows once no cell has the focus any more. */
    void invokeDeferred() {
        deleteSelection();
    }

    /** Stores the values typed into the rows; false if the grid is read only. */
    boolean isSaveAllowed() {
        if (isReadOnly()) {
            return false;
        }
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).storeAllValues();
        }
        return true;
    }

    void showGridHints() {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).setOverlayVisible(true);
        }
    }

    void hideGridHints() {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).setOverlayVisible(getRow(i).isOverlayVisible());
        }
    }

    // ------------------------------------------------------------ page geometry

    /** The table shown, null before binding. */
    public Table getTable() {
        return model;
    }

    public JLayeredPane getContainer() {
        return container;
    }

    public Rectangle2D getGridBounds() {
        return element.getBounds();
    }

    /** The distance of the tiles from the rows (points). */
    public float getDefaultOffset() {
        return 2f;
    }

    public boolean isRightAligned() {
        return !getComponentOrientation().isLeftToRight();
    }

    public boolean supportsOverlay() {
        return container != null;
    }

    boolean isShowing(JComponent c) {
        return c.isShowing();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (selectionToggle.isSelected() && selectedRow >= 0 && !rows.isEmpty()) {
            Rectangle r = getRow(selectedRow).getBounds();
            g.setColor(new Color(97, 142, 210));
            g.drawRect(r.x - getX(), r.y - getY(), r.width - 1, r.height - 1);
        }
    }

    // ------------------------------------------------------------ page control (FormComponent2)

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
    }

    public PrintElement getElement() {
        return element;
    }

    public Element2 getControl() {
        return element;
    }

    public Element2 getPainter() {
        return element;
    }

    public String getKey() {
        return element.getKey();
    }

    public String getControlId() {
        return element.getControlId();
    }

    public String getControlName() {
        return element.getControlName();
    }

    public String getFieldName() {
        return element.getFieldName();
    }

    public String getFieldKey() {
        return element.getKey();
    }

    public String getText() {
        return element.getTitleText();
    }

    /** The command run for the grid: its element's formula. */
    public String getCommand() {
        return element.getFormula();
    }

    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return element.getCategory();
    }

    public boolean isHidden() {
        return element.isHidden();
    }

    public boolean isExcluded() {
        return element.isExcluded();
    }

    public boolean isShownByDefault() {
        return element.isVisible();
    }

    public boolean isEmpty() {
        return getDataRowCount() == 0;
    }

    public boolean isOptional() {
        return !element.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return element.getIndex();
    }

    public int getMaxLength() {
        return element.getMaxRows();
    }

    public int getRowIndex() {
        return firstRow + Math.max(0, selectedRow);
    }

    public void setTableRow(int row) {
        support().setTableRow(row);
    }

    public int getColumnIndex() {
        return support().getColumn();
    }

    public void setColumnIndex(int column) {
        support().setColumn(column);
    }

    public int getTableColumn() {
        return -1;
    }

    public Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    public void translate(double scaleX, double scaleY) {
        setScale(scaleX, scaleY);
    }

    /** Places the grid and its rows for the page scale. */
    public void setScale(double scaleX, double scaleY) {
        support().applyScale(scaleX, scaleY);
        refreshLayout();
    }

    public void setScale(float scale) {
        setScale((double) scale, (double) scale);
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        setVisible(visible && element.isVisible());
    }

    public void setInputEnabled(boolean enabled) {
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).setAllEnabled(enabled);
        }
    }

    /** The page the grid is on: its rows are placed there. */
    public void setLayerPane(FormLayerPane pane) {
        support().setLayerPane(pane);
        container = pane;
        if (rows.isEmpty()) {
            adjustLayout();
        }
    }

    public void setLinked(boolean linked, PopupMouseHandler handler) {
        support().setLinked(linked, handler);
    }

    public boolean hasNavigation() {
        return support().isLinked();
    }

    public boolean hasPopup() {
        return support().getLayerPane() != null && support().getLayerPane().hasWrapper(this);
    }

    public boolean canOpenPopup() {
        return hasPopup();
    }

    /** Shows the given table and follows its scrolling. */
    public void bindValue(AbstractValue2 value) {
        if (model != null && scrollListener != null) {
            model.removeTableListener(scrollListener);
        }
        model = (value instanceof Table) ? (Table) value : null;
        if (model != null) {
            scrollListener = new TableScrollListener(this);
            model.addTableListener(scrollListener);
        }
        firstRow = 0;
        selectionModel.clearSelection();
        SwingUtilities.invokeLater(new SafeRunTask(this));
        refreshView();
    }

    public void setValue(AbstractValue2 value) {
        support().setValue(value);
        bindValue(value);
    }

    /** A table shows no plain value; an empty value clears the rows shown. */
    public void setValue(Object value) {
        if (value == null) {
            for (int i = 0; i < rows.size(); i++) {
                getRow(i).clearValues();
            }
        }
    }

    public AbstractValue2 getValue() {
        return support().getValue();
    }

    public AbstractValue2 getBoundValue() {
        return support().getValue();
    }

    public void commitEdit() {
        isSaveAllowed();
    }

    public void setContext(AbstractTaxData data) {
        support().setTaxData(data);
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).applyToAll(data);
        }
    }

    public void setTaxData(AbstractTaxData data) {
        setContext(data);
    }

    public void setStyle(AbstractTaxData data) {
        setContext(data);
    }

    public void setValueModule(ValueModule module) {
        support().setValueModule(module);
    }

    public void dispose() {
        if (model != null && scrollListener != null) {
            model.removeTableListener(scrollListener);
        }
        for (int i = 0; i < rows.size(); i++) {
            getRow(i).dispose();
        }
        rows.clear();
        if (container != null) {
            container.remove(scrollBar);
        }
        model = null;
        container = null;
        support().dispose();
    }

    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        return !isReadOnly();
    }

    public boolean isSelected() {
        return selectionToggle.isSelected();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return element.getIndex();
    }

    public void refresh() {
        refreshView();
    }

    public int getOrder() {
        return element.getIndex();
    }

    public String getLabel() {
        return element.getLabel();
    }

    public Object getData() {
        return model;
    }

    public void setData(Object data) {
        if (data instanceof AbstractValue2) {
            setValue((AbstractValue2) data);
        }
    }

    public int getLevel() {
        return support().getLevel();
    }

    public void setLevel(int level) {
        support().setLevel(level);
    }

    public void setPosition(double x, double y) {
        support().setPosition(x, y);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A grid for the same table element. */
    @Override
    public Object clone() {
        return new FormGrid(style, element);
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        support().addChangeListener(listener);
    }

    public boolean isHighlighted() {
        return element.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
        setInputEnabled(!locked);
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }
}
