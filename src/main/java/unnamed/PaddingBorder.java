package unnamed;

import javax.swing.border.EmptyBorder;

/**
 * An empty border of the same width on all four sides.
 */
class PaddingBorder extends EmptyBorder {

    /**
     * @param padding the width of the border in pixels
     */
    PaddingBorder(int padding) {
        super(padding, padding, padding, padding);
    }
}
