package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;

/**
 * Lays out and paints the barcode of a barcode element ({@link StyledElement})
 * in Code 128: texts in code set B (code set C for runs of digits), bytes in
 * full 8 bit with SHIFT and FNC4. The size of the content follows the module
 * width (resolution), the bar height, the margins and the text line below the
 * bars.
 */
public final class PrintModel {

    /** Symbology of an element that does not name one: Code 128. */
    public static final int DEFAULT_STYLE = 0;

    /** Display mode of an element that does not name one: the value's text is encoded. */
    public static final int DEFAULT_MODE = 0;

    /** Display mode of elements whose value holds the bytes to encode (assistant data). */
    public static final int ASSISTANT_TYPE = 1;

    private static final String[] PATTERNS = {
        "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
        "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
        "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
        "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
        "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
        "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
        "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
        "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
        "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
        "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
        "114131", "311141", "411131", "211412", "211214", "211232", "2331112" };

    private static final int START_B = 104;
    private static final int START_C = 105;
    private static final int CODE_B = 100;
    private static final int CODE_C = 99;
    private static final int SHIFT = 98;
    private static final int FNC4_B = 100;
    private static final int STOP = 106;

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
    private int[] codes = new int[0];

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
        codes = (text.length() > 0) ? encodeText(text) : new int[0];
    }

    /** Encodes bytes (the text line shows nothing). */
    public void setData(byte[] data) {
        text = "";
        codes = (data != null && data.length > 0) ? encodeBytes(data) : new int[0];
    }

    /** Number of symbol characters of the code (0: nothing to show). */
    public int getContentLength() {
        return codes.length;
    }

    private int moduleCount() {
        int modules = 0;
        for (int i = 0; i < codes.length; i++) {
            String p = PATTERNS[codes[i]];
            for (int j = 0; j < p.length(); j++) {
                modules += p.charAt(j) - '0';
            }
        }
        return modules + 20; // quiet zones of ten modules
    }

    private int textHeight() {
        if (!textVisible || text.length() == 0) {
            return 0;
        }
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
        return fm.getHeight() + padding;
    }

    private int barHeight() {
        return Math.max(10, Math.round(moduleCount() * resolution * 0.15f));
    }

    /** The size of the code with margins and text line, unrotated, in points. */
    public Dimension getContentSize() {
        int w = Math.round(moduleCount() * resolution) + leftMargin + rightMargin;
        int h = barHeight() + textHeight() + topMargin + bottomMargin;
        return (rotation == 90 || rotation == 270) ? new Dimension(h, w) : new Dimension(w, h);
    }

    /** Paints the code at the origin in content size coordinates. */
    public void paint(Graphics2D g0) {
        if (codes.length == 0) {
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
        int w = Math.round(moduleCount() * resolution) + leftMargin + rightMargin;
        int h = barHeight() + textHeight() + topMargin + bottomMargin;
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(foreground);
        double x = leftMargin + 10 * resolution;
        int bars = barHeight();
        for (int i = 0; i < codes.length; i++) {
            String p = PATTERNS[codes[i]];
            for (int j = 0; j < p.length(); j++) {
                double width = (p.charAt(j) - '0') * resolution;
                if (j % 2 == 0) {
                    g.fill(new Rectangle2D.Double(x, topMargin, width, bars));
                }
                x += width;
            }
        }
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

    // ------------------------------------------------------------ Code 128

    private static boolean digitsAt(String s, int from, int count) {
        if (from + count > s.length()) {
            return false;
        }
        for (int i = from; i < from + count; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Code set B, switching to code set C for runs of at least four digits. */
    static int[] encodeText(String s) {
        byte[] bytes;
        try {
            bytes = s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        IntList out = new IntList();
        int i = 0;
        boolean setC = digitsAt(s, 0, 4);
        out.add(setC ? START_C : START_B);
        while (i < bytes.length) {
            if (setC) {
                if (digitsAt(s, i, 2)) {
                    out.add((s.charAt(i) - '0') * 10 + (s.charAt(i + 1) - '0'));
                    i += 2;
                    continue;
                }
                out.add(CODE_B);
                setC = false;
            }
            if (digitsAt(s, i, 4) && (bytes.length - i) % 2 == 0) {
                out.add(CODE_C);
                setC = true;
                continue;
            }
            addByteB(out, bytes[i] & 0xFF);
            i++;
        }
        return finish(out);
    }

    /** All bytes in code set B (SHIFT for control characters, FNC4 for bytes above 127). */
    static int[] encodeBytes(byte[] data) {
        IntList out = new IntList();
        out.add(START_B);
        for (int i = 0; i < data.length; i++) {
            addByteB(out, data[i] & 0xFF);
        }
        return finish(out);
    }

    private static void addByteB(IntList out, int b) {
        if (b > 127) {
            out.add(FNC4_B);
            b -= 128;
        }
        if (b < 32) {
            out.add(SHIFT);
            out.add(b + 64);
        } else {
            out.add(b - 32);
        }
    }

    private static int[] finish(IntList out) {
        int sum = out.get(0);
        for (int i = 1; i < out.size(); i++) {
            sum += i * out.get(i);
        }
        out.add(sum % 103);
        out.add(STOP);
        return out.toArray();
    }

    /** A growing list of ints. */
    private static final class IntList {
        private int[] data = new int[64];
        private int size = 0;

        void add(int v) {
            if (size == data.length) {
                int[] grown = new int[size * 2];
                System.arraycopy(data, 0, grown, 0, size);
                data = grown;
            }
            data[size++] = v;
        }

        int get(int i) {
            return data[i];
        }

        int size() {
            return size;
        }

        int[] toArray() {
            int[] r = new int[size];
            System.arraycopy(data, 0, r, 0, size);
            return r;
        }
    }
}
