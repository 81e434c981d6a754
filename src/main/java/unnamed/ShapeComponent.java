/*
 * Draws one form element as a filled rectangle, or a filled ellipse when the element's flag is
 * set, in the element's colour, while implementing FormComponent2 so a page can handle it like its
 * other controls. The constructor reads caption, colour, bounds and flag from the element; moves
 * update the held bounds and write them back to the element. Most control members return fixed
 * answers, do nothing, or forward to the element or to a ControlSupport created on first use;
 * bound values are stored but never drawn. The static painters draw the same shape straight onto
 * any Graphics.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * renders a basic form shape.
 */
public final class ShapeComponent extends JComponent
    implements FormComponent2
{
    /**
     * typed geometric element.
     */
    private ColorFlagItem shape;
    /**
     * Interned caption of the element; getControlId returns it, not the element's name.
     */
    private String controlId        = "";
    private Color color;
    private Rectangle2D.Float bounds;
    /**
     * True draws an ellipse, false a rectangle; copied once from the element's flag.
     */
    private boolean rounded         = false;
    
    public ShapeComponent( ColorFlagItem shape ) {
        
        this.shape = shape;
        this.controlId = shape.getCaption().intern();        
        this.color = shape.getColor();
        this.bounds = shape.getBoundsRect();
        this.rounded = shape.getFlag();
        // Sets the fill colour as background, so paintComponent follows any later setBackground
        // call.
        applyStyle();
    }    
    
    public void releaseShape() {
            
        // Afterwards any method that reads the element, such as the shifts, getKey or toString,
        // throws a NullPointerException; painting uses only copied fields and still works.
        this.shape = null;
    }
    
    private void applyStyle() {
        
        setOpaque( true );
        setBackground( this.color );
    }
    
    @Override
    public void paintComponent(Graphics gr)
    {
        // A copy of the Graphics is changed and disposed, so the antialiasing hint and colour do
        // not carry over into other painting.
        Graphics2D g2  = (Graphics2D)gr.create();
        
        g2.setRenderingHint
            ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        // The fill colour is the component background, set from the element in applyStyle.
        g2.setColor( getBackground() );
        
        // The shape fills the whole component, so its size on screen comes from setBounds, not
        // from the element's rectangle.
        if( rounded )
        {
            g2.fill( new Ellipse2D.Float
                    (0f, 0f, getWidth(), getHeight()) );
        }
        else
        {
            g2.fillRect
                ( 0, 0, getWidth(), getHeight() );
        }
        g2.dispose();
    }
    /**
     * Unlike paintComponent, uses the element's colour and the given rectangle in the caller's
     * coordinates rather than the component's background and size.
     */
    static public void paintShape( Graphics gr, ColorFlagItem data, 
        Rectangle2D bounds )
    {
        Graphics2D g2  = (Graphics2D)gr.create();
        
        g2.setRenderingHint
            ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2.setColor( data.getColor() );
        
        if( data.getFlag() )
        {
            g2.fill( new Ellipse2D.Double
                    (bounds.getX(), bounds.getY(), 
                    bounds.getWidth(), bounds.getHeight()) );
        }
        else
        {
            // A Rectangle2D is a Shape, so it is filled directly.
            g2.fill( bounds );
        }
        g2.dispose();        
    }
    static public void paintShapeFor( Graphics gr, ColorFlagItem data )
    {
        // Draws at the element's own bounds rectangle.
        paintShape( gr, data, data.getBoundsRect());
    }
    public Rectangle2D getShapeBounds() {
            
        return bounds;
    }
    
    /**
     * Each value is scaled and truncated toward zero: x 10.6 with factor 2 gives 21, width 20.5
     * gives 41.
     */
    public void setScaledBounds( double factorX, double factorY ) {
            
        super.setBounds((int )(bounds.getX() * factorX), 
                (int)(bounds.getY() * factorY),
                (int)(bounds.getWidth() * factorX), 
                (int)(bounds.getHeight() * factorY));
    }
    
    public int getOrderIndex() {
            
        return 0;
    }
    
    public int getRowIndex() {
            
        return -1;
    }
    
    public String getControlId() {
            
        return controlId.intern();
    }
    
    public void shiftVertical( float top ) {
            
        // The held bounds change in place and are written back, so the element moves too; this
        // needs the element, so not after releaseShape.
        bounds.y += top;
        shape.setBounds(bounds);
    }
    
    public void shiftHorizontal( float left ) {
            
        bounds.x += left;
        shape.setBounds(bounds);
    }
    
    @Override
    public Object clone() {
        
        // The copy wraps a clone of the element and builds its own ControlSupport on first use.
        return new ShapeComponent((ColorFlagItem)shape.clone());
    }
    
    /**
     * Apart from getShape, getElementName and getCtrlType, which forward to the element, members
     * up to setDocumentInfo return fixed answers or do nothing.
     */
    public void setTabIndex( int value ) {}
    
    @Override
    public Object getOwner() { return null; }
    
    @Override
    public void setValue(Object value) {}
    
    public void setHighlighted( boolean flag ) {}
    
    public Element2 getShape() { return shape; }
    
    public void clearSelection() {}
    
    public void setDataBinding( AbstractValue2 data ) {}
    
    public AbstractValue2 getDataBinding() { return null; }
    
    public String getElementName() {
        
        return getShape().getName();
    }

    public boolean isEditable() { return true; }

    public boolean isSelectable() { return true; }
    
    public void addChangeListener( ChangeListener li ) {}

    public int getSortOrder() { return -1; }

    public void setLayer(int i) {}

    public boolean isFocusTarget() { return false; }
    
    public void setMouseListener( boolean value, MouseListener li ) {}
    
    @Override
    public boolean isSelected() { return false; }
    
    public void setEditableFlag( boolean flag ) {
        
        
    }

    public boolean isFlagged() { return false; }
    
    public void setFlagged( boolean flag ) {
        
        
    }
    
    public int getCtrlType() { return getShape().getControlType(); }
    
    @Override
    public boolean isLocked() { return false; }
    
    public void setDocumentInfo(AbstractTaxData doc) {}
    
    private boolean hidden = false;

    public boolean isHidden()
    {
        return hidden;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb    = new StringBuilder();

        sb.append(getClass().getSimpleName());
        sb.append("[");
        // Shows the element's name, which may differ from controlId, the caption.
        sb.append("ctrlId=" ).append(shape.getName());
        sb.append("]");

        return sb.toString();
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    /**
     * Created on the first call with this component and the element held then, and reused
     * afterwards.
     */
    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, shape);
        }
        return support;
    }

    public Element2 getElement() {
        return shape;
    }

    public Element2 getControl() {
        return shape;
    }

    public Element2 getPainter() {
        return shape;
    }

    public String getKey() {
        return shape.getKey();
    }

    public String getControlName() {
        return shape.getControlName();
    }

    public String getFieldName() {
        return shape.getFieldName();
    }

    public String getFieldKey() {
        return shape.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return shape.getFormula();
    }

    public int getStatusFlags() {
        return shape.getCategory();
    }

    public boolean isExcluded() {
        return shape.isExcluded();
    }

    public boolean isShownByDefault() {
        return shape.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !shape.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return shape.getIndex();
    }

    public int getMaxLength() {
        return shape.getMaxLength();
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
        // Only a control with a parent element has a table column; others report -1.
        return (shape.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        // The support applies the scale, and the component repaints right after.
        support().applyScale(scaleX, scaleY);
        repaint();
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        // The element's own visibility can veto: asking for visible on an invisible element still
        // hides the component.
        setVisible(visible && shape.isVisible());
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
        // Needs a layer pane set through setLayerPane that holds a wrapper for this component.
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
        // bindValue stores the same value in the support again and then repaints.
        bindValue(value);
    }

    public void commitEdit() {
        // a shape takes no input
        repaint();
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

    public void dispose() {
        // Creates the support first if it does not exist yet, since support() builds it lazily.
        support().dispose();
    }

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        // isLocked is always false here, so only the element's editable flag decides.
        return shape.isEditable() && !isLocked();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return shape.getIndex();
    }

    public void refresh() {
        repaint();
    }

    public int getOrder() {
        return shape.getIndex();
    }

    public String getLabel() {
        return shape.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        // The argument's static type is Object, so this calls the setValue(Object) overload, which
        // does nothing.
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
        // One factor for both axes, through setScaledBounds on the held bounds.
        setScaledBounds(scale, scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    public boolean isHighlighted() {
        // Reads the element's flag, while isFlagged of this component is always false.
        return shape.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public void setLocked(boolean locked) {
        // The lock is kept in the support; isLocked of this component still answers false.
        support().setLocked(locked);
        repaint();
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    /** A shape shows no value: the value is only kept. */
    public void bindValue(AbstractValue2 value) {
        support().setValue(value);
        repaint();
    }

    public String getText() {
        return shape.getText();
    }
}
