package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;

/**
 * Lays out and paints the barcode of a barcode element ({@link StyledElement})
 * in PDF417 (ZXing's writer): bytes in byte compaction, one ISO-8859-1
 * character a byte, so a reader gets them back 1:1. The size of the content
 * follows the module width (resolution), the rows of the symbol, the margins
 * and the text line below the code. Painted, the symbol is laid out for the
 * pixels it gets: whole pixels a module, so that it can be read.
 */
public final class PrintModel {
    private static final Logger logger = Logger.getLogger(PrintModel.class.getName());

    /** Symbology of an element that does not name one: PDF417. */
    public static final int DEFAULT_STYLE = 0;

    /** Display mode of an element that does not name one: the value's text is encoded. */
    public static final int DEFAULT_MODE = 0;

    /** Display mode of elements whose value holds the bytes to encode (assistant data). */
    public static final int ASSISTANT_TYPE = 1;

    /** Quiet zone around the symbol, in modules. */
    private static final int QUIET_ZONE = 2;

    private int type = DEFAULT_STYLE;
    private float resolution = 1f;
    private boolean autoSize = true;
    private Color background = Color.WHITE;
    private Color foreground = Color.BLACK;
    private int lineWidth = 0;
    private boolean border = false;
    private int leftMargin = 0;
    private int topMargin = 0;
    private int rightMargin = 0;
    private int bottomMargin = 0;
    private Font font = new Font("SansSerif", Font.PLAIN, 8);
    private int rotation = 0;
    private boolean textVisible = true;
    private int padding = 0;

    private String text = "";
    private String content = "";
    private Compaction compaction = Compaction.AUTO;
    /** The symbol in ZXing's own layout, a module a unit, or null. */
    private BitMatrix matrix = null;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Width of the narrowest bar (module) in points. */
    public void setResolution(float resolution) {
        this.resolution = (resolution > 0f) ? resolution : 1f;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void setBackground(Color c) {
        background = (c != null) ? c : Color.WHITE;
    }

    public Color getBackground() {
        return background;
    }

    public void setForeground(Color c) {
        foreground = (c != null) ? c : Color.BLACK;
    }

    public void setLineWidth(int w) {
        lineWidth = w;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    public void setLeftMargin(int m) {
        leftMargin = m;
    }

    public void setTopMargin(int m) {
        topMargin = m;
    }

    public void setRightMargin(int m) {
        rightMargin = m;
    }

    public void setBottomMargin(int m) {
        bottomMargin = m;
    }

    public void setFont(Font f) {
        if (f != null) {
            font = f;
        }
    }

    public void setRotation(int degrees) {
        rotation = degrees;
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
    }

    public void setPadding(int p) {
        padding = p;
    }

    /** Encodes a text. */
    public void setData(String data) {
        text = (data != null) ? data : "";
        encode(text, Compaction.AUTO);
    }

    /** Encodes bytes (the text line shows nothing). */
    public void setData(byte[] data) {
        text = "";
        encode((data != null) ? new String(data, StandardCharsets.ISO_8859_1) : "", Compaction.BYTE);
    }

    private void encode(String data, Compaction dataCompaction) {
        content = data;
        compaction = dataCompaction;
        matrix = (content.length() > 0) ? encode(0, 0, null) : null;
    }

    /**
     * The symbol from ZXing's PDF417 writer, scaled by whole pixels to fit
     * width x height (0: a module a pixel).
     *
     * @param dimensions the columns and rows it may have, null for any
     * @return the symbol, null if the content does not fit
     */
    private BitMatrix encode(int width, int height, Dimensions dimensions) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.PDF417_COMPACTION, compaction);
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(QUIET_ZONE));
        // the error correction level the PDF417 standard recommends for the data codewords (6 bytes in 5)
        int codewords = content.length() * 5 / 6 + 2;
        hints.put(EncodeHintType.ERROR_CORRECTION,
            Integer.valueOf(codewords <= 40 ? 2 : codewords <= 160 ? 3 : codewords <= 320 ? 4 : 5));
        if (dimensions != null) {
            hints.put(EncodeHintType.PDF417_DIMENSIONS, dimensions);
        }
        try {
            return new PDF417Writer().encode(content, BarcodeFormat.PDF_417, width, height, hints);
        } catch (WriterException e) {
            if (dimensions == null) {
                logger.log(Level.WARNING, "PDF417 barcode not encoded", e);
            }
            return null;
        }
    }

    /**
     * The symbol laid out for a box of width x height pixels, with the widest
     * modules (whole pixels) at which its columns and rows (four modules high)
     * fit the box; null if it does not fit at one pixel a module.
     */
    private BitMatrix fit(int width, int height) {
        for (int module = width / 90; module > 0; module--) {
            int columns = Math.min(30, (width / module - 69 - 2 * QUIET_ZONE) / 17);
            int rows = Math.min(90, (height / module - 2 * QUIET_ZONE) / 4);
            if (columns > 0 && rows >= 3) {
                BitMatrix symbol = encode(width, height, new Dimensions(1, columns, 3, rows));
                if (symbol != null && symbol.getWidth() <= width && symbol.getHeight() <= height) {
                    return symbol;
                }
            }
        }
        return null;
    }

    /** Number of characters (bytes) in the code (0: nothing to show). */
    public int getContentLength() {
        return (matrix != null) ? content.length() : 0;
    }

    private int textHeight() {
        if (!textVisible || text.length() == 0) {
            return 0;
        }
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
        return fm.getHeight() + padding;
    }

    private int barHeight() {
        return Math.round(matrix.getHeight() * resolution);
    }

    /** The size of the code with margins and text line, unrotated, in points. */
    public Dimension getContentSize() {
        if (matrix == null) {
            return new Dimension(leftMargin + rightMargin, topMargin + bottomMargin);
        }
        int w = Math.round(matrix.getWidth() * resolution) + leftMargin + rightMargin;
        int h = barHeight() + textHeight() + topMargin + bottomMargin;
        return (rotation == 90 || rotation == 270) ? new Dimension(h, w) : new Dimension(w, h);
    }

    /** Paints the code at the origin in content size coordinates. */
    public void paint(Graphics2D g0) {
        if (matrix == null) {
            return;
        }
        Graphics2D g = (Graphics2D) g0.create();
        Dimension size = getContentSize();
        if (rotation == 90) {
            g.translate(size.width, 0);
            g.rotate(Math.PI / 2);
        } else if (rotation == 270) {
            g.translate(0, size.height);
            g.rotate(-Math.PI / 2);
        } else if (rotation == 180) {
            g.translate(size.width, size.height);
            g.rotate(Math.PI);
        }
        int w = Math.round(matrix.getWidth() * resolution) + leftMargin + rightMargin;
        int h = barHeight() + textHeight() + topMargin + bottomMargin;
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(foreground);
        int bars = barHeight();
        // laid out for the pixels of the device: the length of a unit along x and y
        AffineTransform t = g.getTransform();
        double sx = Math.hypot(t.getScaleX(), t.getShearY());
        double sy = Math.hypot(t.getShearX(), t.getScaleY());
        int codeWidth = w - leftMargin - rightMargin;
        BitMatrix symbol = fit((int) (codeWidth * sx), (int) (bars * sy));
        Graphics2D s = (Graphics2D) g.create();
        s.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        if (symbol != null) {
            s.translate(leftMargin + (codeWidth - symbol.getWidth() / sx) / 2,
                topMargin + (bars - symbol.getHeight() / sy) / 2);
            s.scale(1 / sx, 1 / sy);
        } else {
            symbol = matrix;
            s.translate(leftMargin, topMargin);
            s.scale(resolution, resolution);
        }
        Path2D.Double modules = new Path2D.Double(); // one shape: no seams between its modules
        for (int y = 0; y < symbol.getHeight();) {
            int rows = 1; // equal rows drawn as one band
            while (y + rows < symbol.getHeight() && symbol.getRow(y + rows, null).equals(symbol.getRow(y, null))) {
                rows++;
            }
            int x = 0;
            while (x < symbol.getWidth()) {
                int end = x;
                while (end < symbol.getWidth() && symbol.get(end, y)) {
                    end++;
                }
                if (end > x) {
                    modules.append(new Rectangle2D.Double(x, y, end - x, rows), false);
                }
                x = end + 1;
            }
            y += rows;
        }
        s.fill(modules);
        s.dispose();
        if (textVisible && text.length() > 0) {
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            int tw = fm.stringWidth(text);
            g.drawString(text, (w - tw) / 2f, topMargin + bars + padding + fm.getAscent());
        }
        if (border && lineWidth > 0) {
            g.setStroke(new java.awt.BasicStroke(lineWidth));
            g.drawRect(0, 0, w - 1, h - 1);
        }
        g.dispose();
    }
}
