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
    private String controlId        = "";
    private Color color;
    private Rectangle2D.Float bounds;
    private boolean rounded         = false;
    
    public ShapeComponent( ColorFlagItem shape ) {
        
        this.shape = shape;
        this.controlId = shape.getCaption().intern();        
        this.color = shape.getColor();
        this.bounds = shape.getBoundsRect();
        this.rounded = shape.getFlag();
        applyStyle();
    }    
    
    public void releaseShape() {
            
        this.shape = null;
    }
    
    private void applyStyle() {
        
        setOpaque( true );
        setBackground( this.color );
    }
    
    @Override
    public void paintComponent(Graphics gr)
    {
        Graphics2D g2  = (Graphics2D)gr.create();
        
        g2.setRenderingHint
            ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        g2.setColor( getBackground() );
        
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
            g2.fill( bounds );
        }
        g2.dispose();        
    }
    static public void paintShapeFor( Graphics gr, ColorFlagItem data )
    {
        paintShape( gr, data, data.getBoundsRect());
    }
    public Rectangle2D getShapeBounds() {
            
        return bounds;
    }
    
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
            
        bounds.y += top;
        shape.setBounds(bounds);
    }
    
    public void shiftHorizontal( float left ) {
            
        bounds.x += left;
        shape.setBounds(bounds);
    }
    
    @Override
    public Object clone() {
        
        return new ShapeComponent((ColorFlagItem)shape.clone());
    }
    
    public void setTabIndex( int value ) {}
    
    @Override
    public Object getOwner() { return null; }
    
    @Override
    public void setValue(Object value) {}
    
    public void setHighlighted( boolean flag ) {}
    
    @Override
    public Element2 getShape() { return shape; }
    
    public void clearSelection() {}
    
    public void setDataBinding( AbstractValue2 data ) {}
    
    public AbstractValue2 getDataBinding() { return null; }
    
    public String getElementName() {
        
        return getShape().getName();
    }

    @Override
    public boolean isEditable() { return true; }

    @Override
    public boolean isSelectable() { return true; }
    
    public void addChangeListener( ChangeListener li ) {}

    @Override
    public int getSortOrder() { return -1; }

    @Override
    public void setLayer(int i) {}

    @Override
    public boolean isFocusTarget() { return false; }
    
    public void setMouseListener( boolean value, MouseListener li ) {}
    
    @Override
    public boolean isSelected() { return false; }
    
    public void setEditableFlag( boolean flag ) {
        
        
    }

    public boolean isFlagged() { return false; }
    
    public void setFlagged( boolean flag ) {
        
        
    }
    
    @Override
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
        sb.append("ctrlId=" ).append(shape.getName());
        sb.append("]");

        return sb.toString();
    }
}
