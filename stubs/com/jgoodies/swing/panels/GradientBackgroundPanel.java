/*
 * Stand-in for JGoodies Swing's GradientBackgroundPanel (not served by any
 * registry): a JPanel (BorderLayout) that paints a gradient from white to its
 * background color, horizontally or vertically; subclasses may paint their own.
 */
package com.jgoodies.swing.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * A panel with a gradient background.
 */
public class GradientBackgroundPanel extends JPanel {

    private final boolean horizontal;

    /**
     * Creates a panel with a vertical gradient.
     */
    public GradientBackgroundPanel() {
        this(false);
    }

    /**
     * Creates a panel with a horizontal (left to right) or vertical (top to
     * bottom) gradient.
     *
     * @param horizontal true for a horizontal gradient
     */
    public GradientBackgroundPanel(boolean horizontal) {
        super(new BorderLayout());
        this.horizontal = horizontal;
    }

    /**
     * Paints the gradient from white to the background color.
     */
    protected void paintComponent(Graphics g) {
        if (!isOpaque()) {
            super.paintComponent(g);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Color end = getBackground();
        GradientPaint gradient = horizontal
                ? new GradientPaint(0, 0, Color.WHITE, width, 0, end)
                : new GradientPaint(0, 0, Color.WHITE, 0, height, end);
        Graphics2D g2 = (Graphics2D) g;
        Paint oldPaint = g2.getPaint();
        g2.setPaint(gradient);
        g2.fillRect(0, 0, width, height);
        g2.setPaint(oldPaint);
    }
}
