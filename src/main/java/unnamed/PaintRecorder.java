/*
 * Records images and shapes with their paint styles as StateEntry commands and replays them in
 * insertion order onto a Graphics2D. addImage and addShape append entries tagged 3 and 2. paint
 * dispatches on that tag, handles tag 1 as a filled area, and restores the caller's clip after any
 * shape drawn with its own clip. When background painting is on, paint first fills with white the
 * bounds set by setSize. dispose clears each entry and then empties the list.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Special paint implementation that stores the paint commands instead of
 * executing them immediately.
 */
public final class PaintRecorder {

    public PaintRecorder() {
    }

    public PaintRecorder(boolean background) {
        paintBackground = background;
    }

    private float width = 0.0f;

    private float height = 0.0f;

    /**
     * Recorded commands in paint order; the initial capacity only presizes the list.
     */
    private ArrayList commands = new ArrayList(50000);

    /**
     * When true, paint first fills the bounds with white; the no-argument constructor keeps it
     * true.
     */
    private boolean paintBackground = true;

    private Rectangle2D bounds = null;

    /**
     * The area mode is read as bits. Bit value 2 selects the fill paint and bit value 1 the draw
     * paint, so mode 3 ends with the draw paint, and with neither bit set the current paint stays.
     * The area is always filled, never stroked.
     */
    private final void fillArea(Area area, PaintStyle style,
            Graphics2D targetGraphic) {

        int colorMode = style.getAreaMode();

        if ((colorMode & 2) == 2) {
            targetGraphic.setPaint(style.getFillPaint());
        }
        if ((colorMode & 1) == 1) {
            targetGraphic.setPaint(style.getDrawPaint());
        }
        targetGraphic.fill(area);
    }

    /**
     * Draws the image through the style's transform. Unless the alpha is -1, it switches to a
     * source-over alpha composite for the draw and then restores the previous composite.
     */
    private final void drawImageCommand(BufferedImage image, PaintStyle style,
            Graphics2D targetGraphic) {

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        AffineTransform transform = new AffineTransform();
        if (imageHeight > 1) {
            transform.translate(imageWidth, imageHeight);
            transform.scale(1, -1);
            transform.translate(-width, 0);
        }

        Composite oldComposite = targetGraphic.getComposite();
        if (style.getAlpha() != -1) {
            targetGraphic.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, style.getAlpha()));
        }
        targetGraphic.drawImage(image, style.getTransform(), null);
        targetGraphic.setComposite(oldComposite);
    }

    /**
     * Sets the style's stroke and intersects any style clip into the current clip. It then fills
     * for mode 2 or 3 and draws for mode 1 or 3, with mode 3 filling first. Only the stroke is
     * restored here; the returned flag tells paint to reset the clip.
     */
    private final boolean drawShapeCommand(Shape shape, PaintStyle style,
            Graphics2D targetGraphic) {

        boolean restoreClip = false;

        Stroke oldStroke = targetGraphic.getStroke();
        targetGraphic.setStroke(style.getStroke());

        int colorMode = style.getShapeMode();

        Area clip = style.getClip();
        if (clip != null) {
            targetGraphic.clip(clip);
            restoreClip = true;
        }

        boolean fill = ((colorMode == 2) | (colorMode == 3));
        boolean draw = ((colorMode == 1) | (colorMode == 3));

        if (fill) {
            targetGraphic.setPaint(style.getFillPaint());
            targetGraphic.fill(shape);
        }

        if (draw) {
            targetGraphic.setPaint(style.getDrawPaint());
            targetGraphic.draw(shape);
        }
        targetGraphic.setStroke(oldStroke);

        return restoreClip;
    }

    public void clear() {
        commands.clear();
    }

    /**
     * Paint the stored paint commands on the target graphic context.
     * 
     * @param targetGraphic
     *            the graphic context to paint on.
     */
    public void paint(Graphics2D targetGraphic) {
        final int endIdx = commands.size();

        // Enable anti-aliasing and high quality rendering
        targetGraphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        targetGraphic.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        targetGraphic.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        if (paintBackground) {
            targetGraphic.setColor(Color.white);
            targetGraphic.fill(bounds);
        }

        Area frozenClip = null;
        Area frozen = null;
        // The caller's clip is copied once so that each command which narrows it can be undone; a
        // null clip is restored as null, meaning no clip.
        if (targetGraphic.getClip() != null) {
            frozenClip = new Area(targetGraphic.getClip());
        }

        for (int cmdIdx = 0; cmdIdx < endIdx; cmdIdx++) {
            StateEntry entry = (StateEntry) commands.get(cmdIdx);
            int commandType = entry.getIndex();
            boolean restoreClip = false;
            // Entries with an index of zero or below are skipped.
            if (commandType > 0) {
                Object type = entry.getValue();
                PaintStyle style = entry.getSettings();

                switch (commandType) {
                case 3:
                    drawImageCommand((BufferedImage) type, style,
                            targetGraphic);
                    break;
                case 2:
                    restoreClip = drawShapeCommand((Shape) type, style,
                            targetGraphic);
                    break;
                case 1:
                    fillArea((Area) type, style, targetGraphic);
                    break;
                default:
                }
            }
            if (restoreClip) {
                targetGraphic.setClip(frozenClip);
            }
        }

        frozen = null;
    }

    /**
     * Stores the size and builds the bounds rectangle that the white background fills.
     */
    public final void setSize(float w, float h) {
        width = w;
        height = h;
        bounds = new Rectangle2D.Float(0, 0, width, height);
    }

    public final void addImage(BufferedImage image, PaintStyle settings) {
        commands.add(new StateEntry(this,
                3, image, settings));
    }

    public final void addShape(Shape shape, PaintStyle settings) {
        commands.add(new StateEntry(this,
                2, shape, settings));
    }

    /**
     * Clean up any key resources.
     */
    public void dispose() {
        // Each non-null entry is cleared before the list is emptied, unlike clear, which only
        // empties the list.
        Iterator iter = commands.iterator();

        while (iter.hasNext()) {
            StateEntry saved = (StateEntry) iter.next();
            if (saved != null) {
                saved.clear();
            }
        }
        commands.clear();
    }

    /**
     * Return whether the receiver does not hold any paint commands.
     * 
     * @return True, if no paint commands are recorded, otherwise False.
     */
    public boolean isEmpty() {
        return (commands.size() == 0);
    }
}
