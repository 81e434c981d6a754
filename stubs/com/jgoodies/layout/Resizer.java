/*
 * Stand-in for JGoodies Layout's Resizer (not served by any registry): gives a
 * component a preferred size with a fixed width:height ratio, enlarging the
 * shorter side; b = 4:3, d = 16:10 (the two instances the program calls),
 * a(component) = resize.
 */
package com.jgoodies.layout;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Resizes components to an aspect ratio.
 */
public final class Resizer {

    /** Resizes to the ratio 4:3. */
    public static final Resizer b = new Resizer(4.0 / 3.0);

    /** Resizes to the ratio 16:10. */
    public static final Resizer d = new Resizer(16.0 / 10.0);

    private final double ratio;

    private Resizer(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Enlarges the component's preferred width or height so that its
     * preferred size has this resizer's ratio.
     *
     * @param component the component to resize
     */
    public void a(JComponent component) {
        Dimension pref = component.getPreferredSize();
        int width = pref.width;
        int height = pref.height;
        if (width < height * ratio) {
            width = (int) Math.round(height * ratio);
        } else {
            height = (int) Math.round(width / ratio);
        }
        component.setPreferredSize(new Dimension(width, height));
    }
}
