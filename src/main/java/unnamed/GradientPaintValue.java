/*
 * Holds a two-color linear gradient that is read field by field from a DataInputStream and turned
 * into an AWT GradientPaint. hashCode mixes the same fields, in the same order as readFrom,
 * through a ByteMixer.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A two-color linear gradient as stored in the page files:
 * start point, start color, end point, end color, cyclic flag.
 */
public final class GradientPaintValue {

    /**
     * Until readFrom runs, the defaults describe a non-cyclic gradient from black at (0,0) to
     * white at (1,1).
     */
    private float x1 = 0f;
    private float y1 = 0f;
    private ArgbColor color1 = new ArgbColor(Color.BLACK);
    private float x2 = 1f;
    private float y2 = 1f;
    private ArgbColor color2 = new ArgbColor(Color.WHITE);
    private boolean cyclic = false;

    public GradientPaint toGradientPaint() {
        return new GradientPaint(x1, y1, color1.toColor(), x2, y2, color2.toColor(), cyclic);
    }

    /**
     * The reads must follow the stream layout: float, float, int, float, float, int, boolean,
     * which is 25 bytes in all.
     */
    public void readFrom(DataInputStream dis) throws IOException {
        x1 = dis.readFloat();
        y1 = dis.readFloat();
        color1.setArgb(dis.readInt());
        x2 = dis.readFloat();
        y2 = dis.readFloat();
        color2.setArgb(dis.readInt());
        cyclic = dis.readBoolean();
    }

    @Override
    public int hashCode() {
        ByteMixer bm = new ByteMixer();
        bm.updateFloat(x1);
        bm.updateFloat(y1);
        bm.updateInt(color1.getArgb());
        bm.updateFloat(x2);
        bm.updateFloat(y2);
        bm.updateInt(color2.getArgb());
        // The flag is mixed in as a single byte, 1 or 0.
        bm.update((byte) (cyclic ? 1 : 0));
        return bm.getHashCode();
    }
}
