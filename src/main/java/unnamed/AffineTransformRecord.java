/*
 * Binary record of type 3 that reads a version int followed by a matrix from a data stream and
 * exposes the matrix as an AffineTransform.
 */
package unnamed;

import java.awt.geom.AffineTransform;
import java.io.DataInputStream;
import java.io.IOException;

public final class AffineTransformRecord extends BinaryRecord {

    private int version;
    private Matrix matrix = null;


    public AffineTransformRecord() {
        super((byte) 3);
        matrix = new Matrix();
    }

    public int getVersion() {
        return version;
    }

    /**
     * Arguments follow AffineTransform's order (m00, m10, m01, m11, m02, m12); each call builds a
     * new transform from the current matrix.
     */
    public AffineTransform getTransform() {
        return (AffineTransform) (new AffineTransform(matrix.m00, 
                                                      matrix.m10,
                                                      matrix.m01,
                                                      matrix.m11,
                                                      matrix.m02,
                                                      matrix.m12))
                .clone();
    }

    @Override
    public void readFrom(final DataInputStream input) throws IOException {
        // The version must be read before the matrix to match the stream layout.
        version = input.readInt();
        matrix.readFrom(input);
    }

}
