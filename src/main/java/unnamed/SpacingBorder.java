package unnamed;

import javax.swing.border.EmptyBorder;

/**
 * Empty space of the same width on all sides.
 */
class SpacingBorder extends EmptyBorder {

    SpacingBorder(int gap) {
        super(gap, gap, gap, gap);
    }
}
