package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

/**
 * The check box of a form page ({@link ItemSettings}) bound to a yes/no
 * value; check boxes of a table row that exclude each other share a
 * {@link RadioButtonGroup}.
 */
public class SubreportPrinter extends JCheckBox implements PropertyChangeListener, FormComponent2, FormComponent {

    /** The element shown. */
    final ItemSettings settings;

    /** The bound yes/no value. */
    private BlankValue value = null;

    /** The column value this box edits in an assistant table. */
    private ValueModule valueModule = null;

    private boolean updating = false;

    public SubreportPrinter(Child style, ItemSettings settings) {
        super();
        this.settings = settings;
        setName(settings.getQualifiedName());
        setModel(new GroupAwareToggleModel(this));
        setOpaque(false);
        setBorderPainted(settings.isShowBorder());
        if (settings.getTooltip().length() > 0) {
            setToolTipText(settings.getTooltip());
        }
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                store();
            }
        });
        setScale(1.0, 1.0);
    }

    /** Groups of boxes that exclude each other, by the elements' group name. */
    private static final java.util.Map GROUPS = new java.util.HashMap();

    /**
     * The group of boxes this box excludes (all boxes whose elements share its
     * group name), null if the box stands alone.
     */
    public javax.swing.ButtonGroup getButtonGroup() {
        String name = settings.getGroupName();
        if (name.length() == 0) {
            return null;
        }
        synchronized (GROUPS) {
            ToggleGroup group = (ToggleGroup) GROUPS.get(name);
            if (group == null) {
                group = new ToggleGroup();
                GROUPS.put(name, group);
            }
            return group;
        }
    }

    public Element2 getSettings() {
        return settings;
    }

    public ItemSettings getElement() {
        return settings;
    }

    public ValueModule getValueModule() {
        return valueModule;
    }

    public void setValueModule(ValueModule module) {
        valueModule = module;
    }

    /** Shows the given yes/no value and follows its changes. */
    public void bindValue(BlankValue v) {
        if (value != null) {
            value.removeValueListener(this);
        }
        value = v;
        if (value != null) {
            value.addValueListener(this);
            showValue(value);
        }
    }

    private void showValue(BlankValue v) {
        updating = true;
        try {
            Boolean b = v.getValue();
            setSelected(b != null && b.booleanValue());
        } finally {
            updating = false;
        }
    }

    private void store() {
        if (updating || value == null || isReadOnly()) {
            return;
        }
        value.setValue(isSelected());
    }

    /** True if the box may not be changed (locked value or element). */
    public boolean isReadOnly() {
        return !settings.isEditable() || (value != null && value.isLocked());
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (value != null) {
            showValue(value);
        }
        javax.swing.SwingUtilities.invokeLater(new RepaintTask5(this));
    }

    /** Places the box for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = settings.getBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
    }

    /** Releases the value. */
    public void dispose() {
        support().dispose();
        if (value != null) {
            value.removeValueListener(this);
        }
        value = null;
        valueModule = null;
    }

    /** Prints a cross into the box of a yes value. */
    public static void printSubreport(Graphics2D g, ItemSettings box, BlankValue value) {
        Boolean b = value.getValue();
        if (b == null || !b.booleanValue()) {
            return;
        }
        Rectangle2D r = box.getBounds();
        double inset = Math.min(r.getWidth(), r.getHeight()) * 0.2;
        g.setStroke(new BasicStroke(1f));
        g.draw(new Line2D.Double(r.getX() + inset, r.getY() + inset, r.getMaxX() - inset, r.getMaxY() - inset));
        g.draw(new Line2D.Double(r.getX() + inset, r.getMaxY() - inset, r.getMaxX() - inset, r.getY() + inset));
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, settings);
        }
        return support;
    }

    public Element2 getControl() {
        return settings;
    }

    public Element2 getPainter() {
        return settings;
    }

    public String getKey() {
        return settings.getKey();
    }

    public String getControlId() {
        return settings.getControlId();
    }

    public String getControlName() {
        return settings.getControlName();
    }

    public String getFieldName() {
        return settings.getFieldName();
    }

    public String getFieldKey() {
        return settings.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return settings.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return settings.getCategory();
    }

    public boolean isHidden() {
        return settings.isHidden();
    }

    public boolean isExcluded() {
        return settings.isExcluded();
    }

    public boolean isShownByDefault() {
        return settings.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !settings.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return support().getColumn();
    }

    public int getMaxLength() {
        return settings.getMaxLength();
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
        return (settings.getParentElement() != null) ? support().getColumn() : -1;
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
        setVisible(visible && settings.isVisible());
    }

    public void setInputEnabled(boolean enabled) {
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
        store();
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

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        return settings.isEditable() && !isLocked();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return settings.getIndex();
    }

    public void refresh() {
        if (value != null) {
            showValue(value);
        }
    }

    public int getOrder() {
        return settings.getIndex();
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
        return new SubreportPrinter(null, settings);
    }

    public boolean isHighlighted() {
        return settings.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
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
        setSelected(Boolean.TRUE.equals(value));
    }

    public void bindValue(AbstractValue2 value) {
        if (value instanceof BlankValue) {
            bindValue((BlankValue) value);
        }
    }
}
