package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The six coefficients of an affine transformation
 * (order of {@link java.awt.geom.AffineTransform}: m00 m10 m01 m11 m02 m12).
 */
public final class Matrix {

    public float m00 = 1f;
    public float m10 = 0f;
    public float m01 = 0f;
    public float m11 = 1f;
    public float m02 = 0f;
    public float m12 = 0f;

    /** Reads the six coefficients (floats, in the order above). */
    public void readFrom(DataInputStream dis) throws IOException {
        m00 = dis.readFloat();
        m10 = dis.readFloat();
        m01 = dis.readFloat();
        m11 = dis.readFloat();
        m02 = dis.readFloat();
        m12 = dis.readFloat();
    }
}
