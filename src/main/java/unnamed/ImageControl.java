/*
 * Holds a rectangle or oval drawn on a page, whose style comes from a binary payload. readFields
 * reads the color, the line width, the dash length and the oval flag in that order. If the payload
 * ends early, the fields not yet read keep their defaults. The copy constructor, which clone uses,
 * copies all four style fields.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A rectangle or oval drawn on a page (element type 16).
 * Payload (readFields): int argb color, float lineWidth, float dashLength
 * (0 = solid), boolean oval.
 */
public final class ImageControl extends Element2 {

    private ArgbColor color = new ArgbColor();
    private float lineWidth = 1f;
    private float dashLength = 0f;
    private boolean oval = false;

    public ImageControl(ElementOwner owner) {
        super(owner, (byte) 16);
    }

    public ImageControl(ImageControl src) {
        super(src);
        // The color is rebuilt from the source's Color, so the copy does not share the source's
        // ArgbColor object.
        color = new ArgbColor(src.getColor());
        lineWidth = src.lineWidth;
        dashLength = src.dashLength;
        oval = src.oval;
    }

    @Override
    public Object clone() {
        return new ImageControl(this);
    }

    public Color getColor() {
        return color.toColor();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getDashLength() {
        return dashLength;
    }

    public boolean isOval() {
        return oval;
    }

    /**
     * The rectangle is the element's bounds, so setting it moves and resizes the shape.
     */
    public Rectangle2D.Float getRectangle() {
        return getBounds();
    }

    public void setRectangle(Rectangle2D.Float r) {
        setBounds(r);
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            color.setArgb(in.readInt());
            lineWidth = in.readFloat();
            dashLength = in.readFloat();
            oval = in.readBoolean();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
