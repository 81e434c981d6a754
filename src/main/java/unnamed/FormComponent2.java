package unnamed;

import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeListener;

public interface FormComponent2 extends EntryNode {
    Rectangle2D getBounds();

    int getOrder();

    String getLabel();

    Object getData();

    void setData(Object data);

    Element2 getPainter();

    int getLevel();

    void setLevel(int level);

    void setVisible(boolean visible);

    void setPosition(double x, double y);

    void setScale(float scale);

    void setRotation(float angle);

    /**
     * Declared here so callers can copy through the interface, since Object.clone is protected.
     */
    Object clone();

    void addChangeListener(ChangeListener cl);

    boolean isHighlighted();

    void toggleMouseListener(boolean success, MouseListener listener);

    boolean isLocked();

    void setLocked(boolean locked);

    boolean isVisible();

    void setMovable(boolean movable);

    boolean isMovable();

    void setStyle(AbstractTaxData data);

    // --- the control side: element, value binding, table cell, page ---

    /** The element the control shows. */
    Element2 getElement();

    /** The element the control shows (as the page file describes it). */
    Element2 getControl();

    String getKey();

    String getControlId();

    String getControlName();

    String getFieldName();

    String getFieldKey();

    String getText();

    String getCommand();

    /** The value module the control is attached to, null if none. */
    Object getOwner();

    int getStatusFlags();

    boolean isHidden();

    boolean isExcluded();

    boolean isShownByDefault();

    boolean isEmpty();

    boolean isOptional();

    boolean isValidInput();

    int getTabIndex();

    int getMaxLength();

    /** The table row the control shows (-1 outside tables). */
    int getRowIndex();

    /**
     * The row set here is what the table-related calls work with; controls outside tables report
     * -1 from getRowIndex.
     */
    void setTableRow(int row);

    int getColumnIndex();

    void setColumnIndex(int column);

    int getTableColumn();

    Rectangle2D getLayoutBounds();

    void translate(double scaleX, double scaleY);

    void setHorizontalSpacing(float spacing);

    void setVerticalSpacing(float spacing);

    void setVisibleState(boolean visible);

    void setInputEnabled(boolean enabled);

    void setLayerPane(FormLayerPane pane);

    void setLinked(boolean linked, PopupMouseHandler handler);

    boolean hasNavigation();

    boolean hasPopup();

    boolean canOpenPopup();

    /**
     * Binds the control to a value, unlike setValue, which shows a plain value without binding.
     */
    void bindValue(AbstractValue2 value);

    /** Shows a plain value (no binding), e.g. a cell of a table row. */
    void setValue(Object value);

    AbstractValue2 getBoundValue();

    void commitEdit();

    void setContext(AbstractTaxData data);

    void setTaxData(AbstractTaxData data);

    void setValueModule(ValueModule module);

    void dispose();
}
