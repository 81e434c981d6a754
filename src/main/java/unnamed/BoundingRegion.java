/*
 * Holds a rectangle and an optional transform record read from a binary stream, and compares
 * regions by their rectangles and, when both carry a record, by record version. Until readFrom
 * runs, the record is null and the bounds are an empty float rectangle.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.io.DataInputStream;
import java.io.IOException;

public final class BoundingRegion {
    private AffineTransformRecord element = null;
    private Rectangle2D bounds = new Rectangle2D.Float();

    public AffineTransformRecord getElement() {
        return element;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    /**
     * Versions are compared only when both regions carry a record; if either record is null, only
     * the rectangles decide.
     */
    public boolean matches(BoundingRegion other) {
        AffineTransformRecord ete = other.getElement();
        if (element != null && ete != null &&
                element.getVersion() != ete.getVersion()) {
            return false;
        }
        if (!getBounds().equals(other.getBounds())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BoundingRegion)) {
            return false;
        }
        BoundingRegion other = (BoundingRegion)obj;
        AffineTransformRecord ete = other.getElement();
        if (element != null && ete != null &&
                element.getVersion() != ete.getVersion()) {
            return false;
        }
        // Rectangle2D equality compares coordinate values, so Float and Double rectangles with
        // equal values match.
        if (!getBounds().equals(other.getBounds())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = bounds.hashCode();
        // Return as much difference as possible
        if (element != null) {
            result += element.getVersion();
        }
        return result;
    }

    /**
     * Reads the transform record first, then four floats in the order x, y, width, height. A
     * rectangle obtained earlier from getBounds is not updated, because bounds is replaced.
     */
    public void readFrom(DataInputStream dis) throws IOException {
        element = new AffineTransformRecord();
        element.readFrom(dis);
        float minX = dis.readFloat();
        float minY = dis.readFloat();
        float width = dis.readFloat();
        float height = dis.readFloat();
        bounds = new Rectangle2D.Float(minX, minY, width, height);
    }
}
