package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The state every page control keeps beside its Swing widget: its element,
 * the bound value, its place in a table and on the page, and the links to
 * the declaration. The controls ({@link TextPrinter}, {@link CheckPrinter}
 * ...) answer the {@link FormComponent2} calls from here.
 */
final class ControlSupport {

    private final JComponent component;
    private final Element2 element;

    private AbstractValue2 value = null;
    private AbstractTaxData taxData = null;
    private ValueModule module = null;
    private FormLayerPane layerPane = null;

    private boolean linked = false;
    private MouseListener linkHandler = null;
    private boolean movable = false;
    private boolean locked = false;

    /**
     * -1 means not in a table. getLayoutBounds treats any negative row as row 0, so the element is
     * not shifted.
     */
    private int tableRow = -1;
    private int column;
    private int level = 0;
    private int state = 0;
    private float horizontalSpacing = 0f;
    private float verticalSpacing = 0f;
    private float rotation = 0f;
    private double scaleX = 1.0;
    private double scaleY = 1.0;

    private final List changeListeners = new ArrayList();

    /**
     * The control that shows an element on a page, null for elements shown
     * without a control of their own.
     */
    static FormComponent2 createControl(Child style, Element2 e) {
        // The checks run in order, so an element matching several types gets the first control
        // listed. IndexedControl is checked last.
        if (e instanceof FieldControl) {
            return new TextPrinter(style, (FieldControl) e);
        } else if (e instanceof CheckControl) {
            return new CheckPrinter(style, (CheckControl) e);
        } else if (e instanceof ChartControl) {
            return new ChartPrinter(style, (ChartControl) e);
        } else if (e instanceof BorderControl) {
            return new BorderPrinter(style, (BorderControl) e);
        } else if (e instanceof FormFieldModel) {
            return new PictureControl(style, (FormFieldModel) e);
        } else if (e instanceof ItemSettings) {
            return new SubreportPrinter(style, (ItemSettings) e);
        } else if (e instanceof TextStyle) {
            return new LabelComponent(style, (TextStyle) e);
        } else if (e instanceof CommentElement) {
            return new NotePanel(style, (CommentElement) e);
        } else if (e instanceof PrintElement) {
            return new FormGrid(style, (PrintElement) e);
        } else if (e instanceof IndexedControl) {
            return new Editor(style, e);
        }
        return null;
    }

    ControlSupport(JComponent component, Element2 element) {
        this.component = component;
        this.element = element;
        // The column starts as the element's index. setColumn may change it later.
        this.column = element.getIndex();
    }

    Element2 getElement() {
        return element;
    }

    // ------------------------------------------------------------ value

    AbstractValue2 getValue() {
        return value;
    }

    void setValue(AbstractValue2 v) {
        value = v;
        // The element gets the same holder, so element and control always refer to one value. The
        // page is then told of the change.
        element.setValueHolder(v);
        fireChanged();
    }

    boolean isEmpty() {
        // No bound value counts as empty here and as valid below, so an unbound control never
        // fails validation.
        return value == null || value.isEmpty();
    }

    boolean isValidInput() {
        return value == null || value.isValid();
    }

    boolean isLocked() {
        // Locked if either the control or its value is locked. setLocked(false) cannot unlock a
        // locked value.
        return locked || (value != null && value.isLocked());
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Forgets the bound value. */
    void reset() {
        // Unlike setValue, this does not notify the change listeners.
        value = null;
        element.setValueHolder(null);
    }

    // ------------------------------------------------------------ declaration

    void setTaxData(AbstractTaxData data) {
        taxData = data;
    }

    AbstractTaxData getTaxData() {
        return taxData;
    }

    void setValueModule(ValueModule m) {
        module = m;
    }

    ValueModule getValueModule() {
        return module;
    }

    void setLayerPane(FormLayerPane pane) {
        layerPane = pane;
    }

    FormLayerPane getLayerPane() {
        return layerPane;
    }

    // ------------------------------------------------------------ links and listeners

    /** Marks the control as linked to another form; the handler shows the link menu. */
    void setLinked(boolean linked, MouseListener handler) {
        // The previous handler is removed first, so repeated calls never register it twice.
        if (linkHandler != null) {
            component.removeMouseListener(linkHandler);
        }
        this.linked = linked;
        // The handler is kept only while linked, so unlinking drops it.
        linkHandler = linked ? handler : null;
        if (linkHandler != null) {
            component.addMouseListener(linkHandler);
        }
    }

    boolean isLinked() {
        return linked;
    }

    void toggleMouseListener(boolean add, MouseListener listener) {
        // Removing before adding keeps the listener registered at most once. Swing ignores
        // removing a listener that was never added.
        component.removeMouseListener(listener);
        if (add) {
            component.addMouseListener(listener);
        }
    }

    void addChangeListener(ChangeListener l) {
        // Null and duplicate listeners are ignored, so each is notified once.
        if (l != null && !changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    /** Tells the listeners (the page) that the control changed. */
    void fireChanged() {
        ChangeEvent e = new ChangeEvent(component);
        // The size is read on every pass, so listeners added during notification are called too.
        for (int i = 0; i < changeListeners.size(); i++) {
            ((ChangeListener) changeListeners.get(i)).stateChanged(e);
        }
    }

    // ------------------------------------------------------------ table and layout

    int getTableRow() {
        return tableRow;
    }

    void setTableRow(int row) {
        tableRow = row;
    }

    int getColumn() {
        return column;
    }

    void setColumn(int c) {
        column = c;
    }

    int getLevel() {
        return level;
    }

    void setLevel(int l) {
        level = l;
    }

    int getState() {
        return state;
    }

    void setState(int s) {
        state = s;
    }

    boolean isMovable() {
        return movable;
    }

    void setMovable(boolean m) {
        movable = m;
    }

    float getRotation() {
        return rotation;
    }

    void setRotation(float r) {
        rotation = r;
    }

    void setHorizontalSpacing(float s) {
        horizontalSpacing = s;
    }

    void setVerticalSpacing(float s) {
        verticalSpacing = s;
    }

    /**
     * The bounds of the element on the page (points), moved by the row's
     * spacing times its table row.
     */
    Rectangle2D getLayoutBounds() {
        Rectangle2D.Float b = element.getBounds();
        // Example: spacing 12 points and table row 3 move the element 36 points.
        int n = Math.max(0, tableRow);
        b.x += horizontalSpacing * n;
        b.y += verticalSpacing * n;
        return b;
    }

    /** Places the component for the page scale. */
    void applyScale(double sx, double sy) {
        // The scale is kept so that setPosition places the component with the same factors.
        scaleX = sx;
        scaleY = sy;
        Rectangle2D b = getLayoutBounds();
        // Each coordinate is rounded on its own. Example: x 10.4 at scale 1.5 gives 15.6, which
        // becomes 16.
        component.setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
    }

    double getScaleX() {
        return scaleX;
    }

    double getScaleY() {
        return scaleY;
    }

    /** Moves the component to the page position (points). */
    void setPosition(double x, double y) {
        component.setLocation((int) Math.round(x * scaleX), (int) Math.round(y * scaleY));
    }

    /** Takes the component off its page. */
    void dispose() {
        // The link handler, listeners, value and links to the declaration are all dropped. reset()
        // does not fire a change.
        if (linkHandler != null) {
            component.removeMouseListener(linkHandler);
        }
        linkHandler = null;
        changeListeners.clear();
        reset();
        layerPane = null;
        taxData = null;
        module = null;
    }
}
