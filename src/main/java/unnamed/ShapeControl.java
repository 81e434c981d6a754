package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A line drawn on a page (element type 17) from the top left to the bottom
 * right corner of its bounds (a horizontal line has height 0, a vertical one
 * width 0). Payload (readFields): int argb color, float lineWidth.
 */
public final class ShapeControl extends Element2 {

    private ArgbColor color = new ArgbColor();
    private float lineWidth = 1f;

    public ShapeControl(ElementOwner owner) {
        super(owner, (byte) 17);
    }

    public ShapeControl(ShapeControl src) {
        super(src);
        color = new ArgbColor(src.getColor());
        lineWidth = src.lineWidth;
    }

    @Override
    public Object clone() {
        return new ShapeControl(this);
    }

    public Color getColor() {
        return color.toColor();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    protected void readFields(DataInputStream in) {
        try {
            color.setArgb(in.readInt());
            lineWidth = in.readFloat();
        } catch (IOException ex) {
            // a shorter payload keeps the defaults
        }
    }
}
