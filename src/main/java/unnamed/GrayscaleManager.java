package unnamed;

import java.awt.Color;

/**
 * Manager to render colors as grayscale.<br>
 * <br>
 * Implementation: Call method {@link #toGrayscale(Color)} to convert a native
 * color to a grayscale value. The default state causes to return the native color.
 */
public final class GrayscaleManager {

    private static GrayscaleManager instance;

    /**
     * Holds whether grayscale rendering is activated or not.
     */
    private boolean grayscale = false;

    private GrayscaleManager() {
    }

    // Singleton *************************************************************

    /**
     * Returns the singleton instance of this class.
     */
    public static GrayscaleManager getInstance() {
        // The single instance is created on first access.
        if (instance == null) {
            instance = new GrayscaleManager();
        }
        return instance;
    }

    /**
     * Allows hard reset.
     */
    public void reset() {
        // The next getInstance returns a fresh manager with grayscale off. References to the old
        // instance keep their own state.
        instance = null;
    }


    // Interface *************************************************************

    /**
     * Returns whether the grayscale mode is switched on.
     */
    public boolean isGrayscale() {
        return grayscale;
    }

    /**
     * Sets the grayscale mode on or off.
     */
    public void setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
    }


    /**
     * Converts the given native color to grayscale in consequence of the
     * state of this manager.
     */
    public Color toGrayscale(Color c) {
        if (isGrayscale()) {
            // The luma weights sum to 1.0, so gray stays within 0..255; pure red (255,0,0) gives
            // 76. The returned color is opaque, and null input is returned unchanged only while
            // grayscale is off.
            int gray = (int) (.299 * c.getRed() + .587 * c.getGreen() + .114 * c.getBlue());
            return new Color(gray, gray, gray);
        }

        return c;
    }

}
