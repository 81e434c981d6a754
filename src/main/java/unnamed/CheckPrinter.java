package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The choice list of a form page ({@link CheckControl}): a combo box over the
 * list of a {@link SelectableValue}, its keys the texts shown, its values their
 * codes (the entries from {@link ComboBoxValuesLookup#applyOptions}). With codes
 * the list shows both (code left of a separator, text right of it).
 */
public class CheckPrinter extends JComboBox implements PropertyChangeListener, FormComponent2, FormComponent {

    /** The element shown. */
    final CheckControl element;

    /** The style (font, colors) of the page. */
    final Child theme;

    /** The bound value. */
    SelectableValue selectable = null;

    /** The popup of the combo box (its list). */
    ComboPopup popup = null;

    /** False while the box is being filled: selections are not stored. */
    boolean active = false;

    /** True while the selection is set from the value. */
    boolean suppressEvents = false;

    /** The texts of the list. */
    Object[] primaryItems = null;

    /** The codes of the list, null if the list has none. */
    Object[] secondaryItems = null;

    /** True if keys and texts are shown side by side. */
    boolean dualLayout = false;

    /** Vertical scale of the theme font (LabelCellRenderer scales the font by scaleX and this). */
    float fontSize = 1f;

    /** x of the separator and of the texts in the dual layout. */
    double separatorX = 0;
    double primaryX = 0;

    /** Horizontal scale of the page. */
    double scaleX = 1.0;

    private double scaleY = 1.0;

    /** False while the page has switched input off for the control. */
    private boolean inputEnabled = true;

    public CheckPrinter(Child theme, CheckControl element) {
        super();
        // Without a theme the box falls back to the default theme.
        this.theme = (theme != null) ? theme : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        setName(element.getQualifiedName());
        // An empty tooltip text gives no tooltip at all.
        setToolTipText(element.getTooltip().length() > 0 ? element.getTooltip() : null);
        setEditable(element.isTextEditable());
        setRenderer(new LabelCellRenderer(this));
        setKeySelectionManager(new TypeAheadSelectionManager(this));
        addItemListener(new ComboSelectionListener(this));
        addActionListener(this);
        addKeyListener(new ComboKeyHandler2(this, element.isTextEditable()));
        // The popup is taken only if the UI's first accessible child is a ComboPopup; otherwise it
        // stays null.
        if (getUI().getAccessibleChildrenCount(this) > 0
                && getUI().getAccessibleChild(this, 0) instanceof ComboPopup) {
            popup = (ComboPopup) getUI().getAccessibleChild(this, 0);
        }
        setScale(1.0, 1.0);
    }

    public CheckControl getElement() {
        return element;
    }

    /** Shows the list and the choice of the given value and follows its changes. */
    public void bindValue(SelectableValue value) {
        // The previous value is unhooked so it no longer moves this box.
        if (selectable != null) {
            selectable.removeValueListener(this);
        }
        selectable = value;
        if (selectable != null) {
            // The list is filled before listening and before showing the choice, so the selection
            // events of the new model are not stored.
            fillList();
            selectable.addValueListener(this);
            refreshSelection();
        }
    }

    private void fillList() {
        // While inactive, actionPerformed stores nothing, so setModel can't write a stale choice
        // into the value.
        active = false;
        new ComboBoxValuesLookup().applyOptions(selectable);
        primaryItems = selectable.getKeys();
        secondaryItems = selectable.getValues();
        if (primaryItems == null) {
            primaryItems = new Object[0];
        }
        // Codes whose count differs from the texts are dropped, and the list falls back to one
        // column; findIndex relies on both arrays having the same length.
        if (secondaryItems != null && secondaryItems.length != primaryItems.length) {
            secondaryItems = null;
        }
        dualLayout = secondaryItems != null;
        setModel(new ListComboBoxModel(this, primaryItems));
        layoutColumns();
        active = true;
    }

    /** Places the separator after the widest key. */
    private void layoutColumns() {
        separatorX = 0;
        if (dualLayout) {
            FontMetrics fm = getFontMetrics(getFont());
            for (int i = 0; i < secondaryItems.length; i++) {
                separatorX = Math.max(separatorX, fm.stringWidth(String.valueOf(secondaryItems[i])));
            }
            // The separator sits 4 px past the widest code and the texts 6 px past it: a 30 px
            // widest code gives separatorX 34 and primaryX 40. Without codes the texts start at 6.
            separatorX += 4;
        }
        primaryX = separatorX + 6;
    }

    /** The list index stored in the value (0 based), -1 if none. */
    public int getStoredIndex() {
        if (selectable == null) {
            return -1;
        }
        if (selectable.isListIndexed()) {
            // The value stores a 1-based index, so 0 turns into -1, no entry.
            return selectable.getListIndex() - 1;
        }
        // A value without an index is matched by its text as a prefix.
        return findIndex(selectable.getText2());
    }

    /** Shows the value's choice as the selection. */
    public void refreshSelection() {
        // The flag keeps selection events from writing the shown choice back into the value;
        // finally clears it even if setting the selection throws.
        suppressEvents = true;
        try {
            int index = getStoredIndex();
            if (index >= 0 && index < getItemCount()) {
                setSelectedIndex(index);
            } else if (isEditable() && selectable != null) {
                getEditor().setItem(selectable.getText2());
            } else {
                setSelectedIndex(-1);
            }
        } finally {
            suppressEvents = false;
        }
        if (selectable != null) {
            // a locked value (e.g. the sexes of a married couple) can't be chosen
            setEnabled(inputEnabled && !isLocked() && !selectable.isLocked());
        }
        repaint();
    }

    /** Index of the first entry that starts with the text (ignoring case), -1 if none. */
    public int findIndex(String text) {
        // Every text starts with "", so an empty text would otherwise match the first entry.
        if (text == null || text.length() == 0) {
            return -1;
        }
        String t = text.toLowerCase();
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            // The first entry whose text or code starts with the text wins, the text checked
            // before the code. Case is folded with the default locale.
            if (item != null && item.toString().toLowerCase().startsWith(t)) {
                return i;
            }
            if (secondaryItems != null && String.valueOf(secondaryItems[i]).toLowerCase().startsWith(t)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles a navigation key while the list is open; true if the key was used.
     */
    public boolean handleKeyStroke(KeyStroke stroke) {
        // Only unmodified keys are handled, and only while the list is open.
        if (!isPopupVisible() || stroke.getModifiers() != 0) {
            return false;
        }
        int index = getSelectedIndex();
        switch (stroke.getKeyCode()) {
            case KeyEvent.VK_UP:
                // Up from the first entry stays on it; with nothing selected (-1) it goes to the
                // first.
                setSelectedIndex(Math.max(0, index - 1));
                return true;
            case KeyEvent.VK_DOWN:
                // Down from the last entry stays on it; in an empty list this selects -1.
                setSelectedIndex(Math.min(getItemCount() - 1, index + 1));
                return true;
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_ESCAPE:
                hidePopup();
                return true;
            default:
                return false;
        }
    }

    /** Stores the chosen entry in the value. */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The combo box's own handling runs first, even when nothing is stored.
        super.actionPerformed(e);
        // Nothing is stored while the list is being filled, while the selection follows the value,
        // or without a bound value.
        if (!active || suppressEvents || selectable == null) {
            return;
        }
        int index = getSelectedIndex();
        if (selectable.isListIndexed()) {
            if (index >= 0) {
                // An indexed value gets both the 1-based index and the entry text; with nothing
                // selected it is left unchanged.
                selectable.setListIndex(index + 1);
                selectable.setText2(String.valueOf(getItemAt(index)));
            }
        } else if (index >= 0) {
            selectable.setText2(String.valueOf(getItemAt(index)));
        } else if (isEditable() && getEditor().getItem() != null) {
            selectable.setText2(getEditor().getItem().toString());
        }
    }

    /** The value changed elsewhere: show its choice. */
    public void propertyChange(PropertyChangeEvent evt) {
        if (!suppressEvents) {
            // The list is refilled only when the value holds a different keys array; this compares
            // identity, not contents.
            if (selectable != null && selectable.getKeys() != null && selectable.getKeys() != primaryItems) {
                fillList();
            }
            // A repaint is also queued on the event thread, after refreshSelection's own one.
            SwingUtilities.invokeLater(new RepaintTask2(this));
            refreshSelection();
        }
    }

    /** Places and sizes the box for the page scale. */
    public void setScale(double sx, double sy) {
        scaleX = sx;
        scaleY = sy;
        Rectangle2D b = element.getBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
        fontSize = (float) sy;
        setFont(theme.getFont().deriveFont((float) (theme.getFont().getSize2D() * sy)));
        // The columns are measured again because the separator position depends on the scaled
        // font.
        layoutColumns();
    }

    public double getScaleY() {
        return scaleY;
    }

    /** Releases the value. */
    public void dispose() {
        support().dispose();
        if (selectable != null) {
            selectable.removeValueListener(this);
        }
        selectable = null;
    }

    /**
     * Prints the chosen text of a choice list into its bounds.
     */
    public static void printCheck(Graphics2D g, CheckControl control, SelectableValue value) {
        String text = value.getText2();
        if (value.isListIndexed()) {
            Object[] values = value.getKeys();
            // An indexed value prints the entry at its 1-based index; out of range or unindexed,
            // the stored text is printed.
            int index = value.getListIndex() - 1;
            if (values != null && index >= 0 && index < values.length) {
                text = String.valueOf(values[index]);
            }
        }
        Font font = g.getFont();
        TextPrinter.drawTextInFont(g, control.getBounds(), text, font, javax.swing.SwingConstants.LEADING);
        // Drawing ends with the color set to black.
        g.setColor(Color.BLACK);
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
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

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return element.getFormula();
    }

    /** The value module the control is attached to, null if none. */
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
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !element.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return support().getColumn();
    }

    public int getMaxLength() {
        return element.getMaxLength();
    }

    public int getRowIndex() {
        return support().getTableRow();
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

    /** The column of the table the control is a cell of, -1 outside tables. */
    public int getTableColumn() {
        return (element.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        setScale(scaleX, scaleY);
        support().applyScale(scaleX, scaleY);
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
        // Remembered so that refreshSelection doesn't enable a control the page switched off.
        inputEnabled = enabled;
        setEnabled(enabled);
    }

    public void setLayerPane(FormLayerPane pane) {
        support().setLayerPane(pane);
    }

    public void setLinked(boolean linked, PopupMouseHandler handler) {
        support().setLinked(linked, handler);
    }

    public boolean hasNavigation() {
        return support().isLinked();
    }

    /** True if the page has an input assistant for the control. */
    public boolean hasPopup() {
        return support().getLayerPane() != null && support().getLayerPane().hasWrapper(this);
    }

    public boolean canOpenPopup() {
        return hasPopup();
    }

    public AbstractValue2 getBoundValue() {
        return support().getValue();
    }

    public AbstractValue2 getValue() {
        return support().getValue();
    }

    /** Binds the value of the declaration to the control. */
    public void setValue(AbstractValue2 value) {
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        // Only an editable box takes the typed text; a plain list keeps its stored choice.
        if (isEditable() && selectable != null && getEditor().getItem() != null) {
            selectable.setText2(getEditor().getItem().toString());
        }
    }

    public void setContext(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setTaxData(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setStyle(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setValueModule(ValueModule module) {
        support().setValueModule(module);
    }

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        return element.isEditable() && !isLocked();
    }

    public boolean isSelected() {
        return isFocusOwner();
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
        refreshSelection();
    }

    public int getOrder() {
        return element.getIndex();
    }

    public String getLabel() {
        return element.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        setValue(data);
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

    public void setScale(float scale) {
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A control for the same element (e.g. for the next table row). */
    @Override
    public Object clone() {
        return new CheckPrinter(theme, element);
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
        // Locking sets the enabled state directly; the next refreshSelection works it out again
        // from input state and both locks.
        setEnabled(!locked);
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    /** Shows a plain value (no binding). */
    public void setValue(Object value) {
        setSelectedItem(value);
    }

    public void bindValue(AbstractValue2 value) {
        // A value of any other type is ignored and the current binding stays.
        if (value instanceof SelectableValue) {
            bindValue((SelectableValue) value);
        }
    }

    /** The chosen text. */
    public String getText() {
        Object item = getSelectedItem();
        // With no selection the text is "".
        return (item != null) ? item.toString() : "";
    }
}
