/*
 * Scrolls a component vertically just far enough to show a given range.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Small utilities to scroll components.
 */
public abstract class ScrollUtils {
    private final static Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);


    private ScrollUtils() {
    }

    public static void scrollToRect(JComponent comp, Rectangle bounds) {
        scrollVerticalRange(comp, bounds.y, bounds.y + bounds.height);
    }

    /**
     * Scrolls only when part of the range lies outside the visible rectangle, keeping that
     * rectangle's horizontal extent. For example, with a visible y of 100 and a height of 200, the
     * range 250 to 350 ends past 300, so the rectangle at y 250 with height 100 is requested.
     */
    public static void scrollVerticalRange(JComponent comp, int rangeTop, int rangeBottom) {
        Rectangle innerArea = comp.getVisibleRect();
        if (rangeTop < innerArea.y || rangeBottom > (innerArea.y + innerArea.height)) {
            innerArea.y = rangeTop;
            innerArea.height = rangeBottom - rangeTop;
            comp.scrollRectToVisible(innerArea);
        }
    }

}
