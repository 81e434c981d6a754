/*
 * Holds the display settings of a text block and turns its content into a decoded picture or into
 * lines of text. setContent picks the kind of content, and getPreferredSize measures it with the
 * current font, insets and level. Call setSize before paint: until then the box is 0 by 0. paint
 * draws the content inside that box, rotated about its centre, and adds the border if one is set.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;

/**
 * Lays out and paints the content of a text block ({@link ControlSpec}):
 * lines of text (numbers in the block's format) or a picture given as bytes.
 */
final class RenderOptions {

    boolean transparent = true;
    Color background = Color.WHITE;
    Color foreground = Color.BLACK;
    /**
     * paint reads 1 as centred and 2 as right-aligned; any other value is drawn from the left,
     * after the indent.
     */
    int alignH = 0;
    int alignV = 0;
    int borderStyle = 0;
    Font font = new Font("SansSerif", Font.PLAIN, 10);
    int decimals = 0;
    int rotation = 0;
    String format = "";
    int insetLeft = 0;
    int insetTop = 0;
    int level = 0;

    private String[] lines = new String[0];
    private BufferedImage image = null;
    private int width = 0;
    private int height = 0;

    /**
     * A one-pixel image that is used only to get FontMetrics while nothing is being painted.
     */
    private static final BufferedImage MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

    /** Sets the content: a text (lines separated by new lines) or picture bytes. */
    void setContent(Object content) {
        // Both kinds of content are cleared first. If the bytes are not a picture ImageIO can
        // read, image is null and lines is empty, so nothing is drawn.
        image = null;
        lines = new String[0];
        if (content instanceof byte[]) {
            try {
                image = ImageIO.read(new ByteArrayInputStream((byte[]) content));
            } catch (IOException e) {
                image = null;
            }
        } else if (content != null) {
            String text = formatNumber(content.toString());
            // Empty text gives no lines at all, not one empty line. split also drops trailing
            // empty parts, so "a\n" gives one line.
            lines = (text.length() > 0) ? text.split("\\n") : new String[0];
        }
    }

    private String formatNumber(String text) {
        // For example, format "#,##0" with decimals 2 turns " 1234.5" into "1,234.50" in an
        // English locale. Text that is not a number is returned unchanged.
        if (format == null || format.length() == 0) {
            return text;
        }
        try {
            double d = Double.parseDouble(text.trim());
            DecimalFormat df = new DecimalFormat(format);
            df.setMinimumFractionDigits(decimals);
            df.setMaximumFractionDigits(decimals);
            return df.format(d);
        } catch (NumberFormatException e) {
            return text;
        }
    }

    int getLineCount() {
        return (image != null) ? 1 : lines.length;
    }

    private int indent() {
        // For example, insetLeft 4 and level 1 give an indent of 8. A level below -1 gives 0.
        return insetLeft * Math.max(0, level + 1);
    }

    /** The size the content needs (text lines, or the picture), in points. */
    Dimension getPreferredSize() {
        if (image != null) {
            return new Dimension(image.getWidth(), image.getHeight());
        }
        FontMetrics fm = MEASURE.getGraphics().getFontMetrics(font);
        int w = 0;
        for (int i = 0; i < lines.length; i++) {
            w = Math.max(w, fm.stringWidth(lines[i]));
        }
        // For example, two lines with the widest 50 wide and an indent of 8 give a width of 60.
        // The extra 2 leaves room for the 1-point margin paint keeps on each side.
        return new Dimension(w + indent() + 2, lines.length * fm.getHeight() + insetTop);
    }

    /** The box the content is painted into. */
    void setSize(int w, int h) {
        width = w;
        height = h;
    }

    void paint(Graphics2D g0) {
        // Works on a copy, so the rotation, font and colour do not carry over to the caller's
        // graphics. The copy is disposed at the end.
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (rotation != 0) {
            g.rotate(Math.toRadians(rotation), width / 2.0, height / 2.0);
        }
        if (image != null) {
            g.drawImage(image, 0, 0, width, height, null);
        } else {
            g.setFont(font);
            g.setColor(foreground);
            FontMetrics fm = g.getFontMetrics();
            int textHeight = lines.length * fm.getHeight();
            int y;
            if (alignV == 1) {
                // For example, a box 40 high with text 24 high gives y = 8. Each baseline is then
                // placed at y plus the ascent.
                y = (height - textHeight) / 2;
            } else if (alignV == 2) {
                y = height - textHeight;
            } else {
                y = insetTop;
            }
            for (int i = 0; i < lines.length; i++) {
                int w = fm.stringWidth(lines[i]);
                int x;
                if (alignH == 1) {
                    x = (width - w) / 2;
                } else if (alignH == 2) {
                    x = width - w - 1;
                } else {
                    x = indent() + 1;
                }
                g.drawString(lines[i], x, y + fm.getAscent());
                y += fm.getHeight();
            }
        }
        if (borderStyle != 0) {
            g.setColor(foreground);
            g.setStroke(new BasicStroke(1f));
            // The border is drawn after the content, so it lies on top of it along the box edges.
            g.drawRect(0, 0, width - 1, height - 1);
        }
        g.dispose();
    }
}
