/*
 * Holds a two-layer fill description: a foreground and a background paint, each a solid color, a
 * gradient or a texture chosen by a type byte (1, 2 or 3), plus shared flag bits, line angle,
 * offset, width and scale. Callers change it through setters, and setting a color also turns its
 * layer on and selects solid mode. copy() rebuilds a style through those setters, while equals()
 * and hashCode() look only at the payload that each layer's type selects. readFrom() loads the
 * whole state from a binary stream in a fixed field order.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.DataInputStream;

public final class FillStyle { 

    // Basics
    private int flags = 0x00;

    // Width, angle and offset of the styling lines
    private byte  angle = 0x00, offset = 0x00, width = 0x02;      

    // Magnification
    private float scale = 1.0f;

    // === Foreground painting ===

    // Painting mode
    private byte paintType = 1;

    // Color base painting
    private ArgbColor paintColor = ArgbColor.fromColor(Color.BLACK); 

    // Gradient painting
    private GradientPaintValue paintGradient = new GradientPaintValue(); 

    // Texture painting
    private BoundingRegion paintTexture = new BoundingRegion();

    // === Background painting ===

    // Painting mode
    private byte secondPaintType = 1;

    // Color base painting
    private ArgbColor secondPaintColor = ArgbColor.fromColor(Color.WHITE); 

    // Gradient painting
    private GradientPaintValue secondPaintGradient = new GradientPaintValue(); 

    // Texture painting
    private BoundingRegion secondPaintTexture = new BoundingRegion();

    public FillStyle() { 
        super();
    } 

    /** Get a copy of this fill style. */
    public FillStyle copy() { 
        // The color setters run first because each forces its layer on and its type to 1; the
        // later setFlags and type setters then restore this style's values. Reversing the order
        // would turn a gradient style with flags 0 into an enabled solid one.
        FillStyle ret = new FillStyle();
        ret.setPaintColor(getPaintColor());
        ret.setSecondPaintColor(getSecondPaintColor());
        ret.setFlags(getFlags());
        ret.setAngle(getAngle());
        ret.setOffset(getOffset());
        ret.setWidth(getWidth());
        ret.setPaintType(getPaintType());
        ret.setSecondPaintType(getSecondPaintType());
        ret.scale = scale;
        // Gradient and texture are assigned by reference, so the copy and this style share those
        // instances, while the colors above are rebuilt as new ArgbColor objects.
        ret.paintGradient = paintGradient;
        ret.paintTexture = paintTexture;
        ret.secondPaintGradient = secondPaintGradient;
        ret.secondPaintTexture = secondPaintTexture;
        return ret;
    } 

    // Basic access
    // ~~~~~~~~~~~~

    public int getFlags() {
        return flags;
    } 

    /**
     * Replaces every bit at once, including the enabled and visible bits that the boolean setters
     * manage one at a time.
     */
    public void setFlags(int value) { 
        this.flags = value;
    } 

    public boolean isEnabled() {
        return (flags & 0x01) != 0;
    } 

    public void setEnabled(boolean value) {
        if (value) flags |= 0x01; else flags &= ~0x01;
    } 

    public float getScale() {
        return scale;
    }

    public byte getAngle() {
        return angle;
    }

    public void setAngle(byte value) { 
        this.angle = value;
    } 

    public byte getOffset() { 
        return offset;
    } 

    public void setOffset(byte value) { 
        this.offset = value; 
    } 

    public byte getWidth() { 
        return width;
    } 

    public void setWidth(byte value) { 
        this.width = value; 
    } 

    // Foreground access
    // ~~~~~~~~~~~~~~~~~

    public byte getPaintType() { 
        return paintType; 
    } 

    public void setPaintType(byte value) { 
        this.paintType = value; 
    } 

    public Color getPaintColor() { 
        return paintColor.toColor();
    } 

    /** Sets and switches to "solid color" mode. */
    public void setPaintColor(Color value) { 
        // On a fresh style with flags 0, setting a color therefore makes isEnabled return true.
        setEnabled(true);
        this.paintType = 1; // solid color mode
        this.paintColor = new ArgbColor(value); // copy
    } 

    public GradientPaint getPaintGradient() { 
        return paintGradient.toGradientPaint();
    } 

    public BoundingRegion getPaintTexture() { 
        return paintTexture;
    } 

    // Background access
    // ~~~~~~~~~~~~~~~~~

    public boolean isVisible() { 
        // Background counterpart of isEnabled, tested on bit 0x02.
        return (flags & 0x02) != 0;
    } 

    public void setVisible(boolean value) {
        if (value) flags |= 0x02; else flags &= ~0x02;
    } 

    public byte getSecondPaintType() { 
        return secondPaintType; 
    } 

    public void setSecondPaintType(byte value) { 
        this.secondPaintType = value; 
    } 

    public Color getSecondPaintColor() { 
        return secondPaintColor.toColor();
    } 

    /** Sets and switches to "solid color" mode. */
    public void setSecondPaintColor(Color value) { 
        // Mirrors setPaintColor: the background becomes visible and switches to solid mode.
        setVisible(true);
        this.secondPaintType = 1; // solid color mode
        this.secondPaintColor = new ArgbColor(value); // copy
    } 

    public GradientPaint getSecondPaintGradient() { 
        return secondPaintGradient.toGradientPaint();
    } 

    public BoundingRegion getSecondPaintTexture() { 
        return secondPaintTexture;
    } 

    // Compare
    // ~~~~~~~    

    public boolean equals(Object oth) { 
        // The instanceof test also rejects null.
        if (!(oth instanceof FillStyle)) {
            return false;                            
        }

        FillStyle ofs = (FillStyle)oth;

        if (this.getFlags() != ofs.getFlags()) {
            return false;
        }

        if (this.getPaintType() != ofs.getPaintType()) {
            return false; 
        }      

        // Only the payload that the type selects is compared. For example, two styles of type 1
        // with the same color are equal even if their stored gradients differ. Colors are compared
        // as java.awt.Color values.
        switch (this.getPaintType()) { 
            case 1: // color
                if (!this.getPaintColor().equals(ofs.getPaintColor())) {
                    return false;
                }
                break;                 
            case 2: // gradient
                if (!this.getPaintGradient().equals(ofs.getPaintGradient())) {
                    return false;
                }
                break;
            case 3: // texture
                if (!this.getPaintTexture().matches(ofs.getPaintTexture())) { 
                    return false;
                }
                break;
            default:
                throw new AssertionError(paintType);
        } 

        // Scale uses float !=, so a NaN scale never matches itself here, while 0.0f and -0.0f
        // count as equal.
        if (this.getScale() != ofs.getScale()) { 
            return false;
        }

        if (this.getAngle() != ofs.getAngle()) { 
            return false;
        }

        if (this.getOffset() != ofs.getOffset()) { 
            return false;
        }

        if (this.getWidth() != ofs.getWidth()) { 
            return false;
        }

        if (this.getSecondPaintType() != ofs.getSecondPaintType()) { 
            return false;
        }

        // The background layer follows the same rule: its type must match, then only the selected
        // payload is compared.
        switch (this.getSecondPaintType()) { 
            case 1: // color
                if (!this.getSecondPaintColor().equals(ofs.getSecondPaintColor())) { 
                    return false;
                }
                break;                 
            case 2: // gradient
                if (!this.getSecondPaintGradient().equals(ofs.getSecondPaintGradient())) { 
                    return false;
                }
                break;
            case 3: // texture
                if (!this.getSecondPaintTexture().matches(ofs.getSecondPaintTexture())) { 
                    return false;
                }
                break;
            default:
                throw new AssertionError(secondPaintType);
        } 

        return true;
    } 

    /** Compute a (pseudo-) hash code for duplicate tracking. */
    public int hashCode() {
        // The same fields that equals checks are fed into the mixer in a fixed order. For each
        // layer only the payload its type selects is mixed, and a type outside 1 to 3 adds no
        // payload instead of failing.
        ByteMixer bm = new ByteMixer();

        bm.updateInt(flags);

        bm.update(angle);
        bm.update(offset);
        bm.update(width);
        bm.updateFloat(scale);

        bm.update(paintType);
        switch (paintType) { 
            case 1: // fill with solid color
                bm.updateInt(paintColor.getArgb());
                break;
            case 2: // fill with gradient
                bm.updateInt(paintGradient.hashCode());
                break;
            case 3: // fill with texture
                bm.updateInt(paintTexture.hashCode());
                break;
        } 

        bm.update(secondPaintType);
        switch (secondPaintType) { 
            case 1:
                bm.updateInt(secondPaintColor.getArgb());
                break;
            case 2:
                bm.updateInt(secondPaintGradient.hashCode());
                break;
            case 3:
                bm.updateInt(secondPaintTexture.hashCode());
                break;
        } 

        return bm.getHashCode();    
    } 

    // Persistency  
    // ~~~~~~~~~~~

    public void readFrom(DataInputStream dis) {

        try { 

            // Stream layout is int flags, float scale, bytes angle, offset and width, the two type
            // bytes, then the foreground payload followed by the background payload. Both types
            // must be read before either payload because they decide its format.
            flags = dis.readInt(); 

            scale = dis.readFloat(); 

            angle = dis.readByte(); 
            offset = dis.readByte(); 
            width = dis.readByte(); 

            paintType = dis.readByte(); 
            secondPaintType = dis.readByte(); 

            switch (paintType) { 

                case 1: // fill with solid color
                    // A color payload is a single ARGB int written into the existing ArgbColor
                    // object rather than a new one.
                    paintColor.setArgb(dis.readInt());
                    break;

                case 2: // fill with gradient
                    paintGradient.readFrom(dis);
                    break;

                case 3: // fill with texture
                    paintTexture.readFrom(dis);
                    break;

                default:
                    throw new AssertionError(secondPaintType);
            } 

            switch (secondPaintType) { 

                case 1:
                    secondPaintColor.setArgb(dis.readInt());
                    break;

                case 2:
                    secondPaintGradient.readFrom(dis);
                    break;

                case 3:
                    secondPaintTexture.readFrom(dis);
                    break;

                default:
                    throw new AssertionError(secondPaintType);
            } 

        } catch (Exception e) {
            // Any read failure, including end of stream, surfaces as an AssertionError without the
            // original exception as cause. Fields read before the failure keep their new values.
            throw new AssertionError();
        } 

    } 
}
