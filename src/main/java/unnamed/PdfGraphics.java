package unnamed;

import com.beltavia.external.pdf.IPrintPdfWrapper;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.AttributedCharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A <code>Graphics2D</code> that writes PDF operators into the content
 * stream of a page. Each drawing operation is written in a block of its own
 * ("q ... Q") with the clip, the transformation, the colour and the stroke
 * that apply to it, so copies made by {@link #create()} need no shared state.
 */
public class PdfGraphics extends Graphics2D {
    private static final Logger logger = Logger.getLogger(PdfGraphics.class.getName());

    /**
     * Locale.US keeps the decimal point a '.' as PDF requires. The pattern writes at most four
     * decimals and no grouping, so 12.345678 becomes "12.3457" and 2.0 becomes "2".
     */
    private static final DecimalFormat NUMBER =
        new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US));

    /**
     * Graphics used to measure text and to answer device questions.
     */
    private static final Graphics2D MEASURE =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    private PdfStream stream;

    /**
     * Text measuring context of the document.
     */
    private FontRenderContext context;

    private PdfPageBuilder page;

    /**
     * Maps Java page coordinates (y down) to PDF page coordinates (y up).
     */
    private AffineTransform pageTransform;

    private AffineTransform transform = new AffineTransform();

    private Paint paint = Color.BLACK;

    private Color background = Color.WHITE;

    private Font font = new Font("SansSerif", Font.PLAIN, 12);

    private Stroke stroke = new BasicStroke();

    private Composite composite = AlphaComposite.SrcOver;

    /**
     * Clip in page coordinates, or null for none.
     */
    private Shape clip = null;

    private RenderingHints hints = new RenderingHints(null);

    /**
     * Image mode: 1 writes images JPEG compressed.
     */
    private int mode = 0;

    private float imageQuality = 0.75f;

    /**
     * Creates a graphics painting into the stream of the page.
     */
    public PdfGraphics(PdfStream stream, FontRenderContext context, PdfPageBuilder page) {
        this.stream = stream;
        this.context = context;
        this.page = page;
        // This flips y: y becomes height - y. On a page 842 high, Java y=0 becomes PDF y=842.
        this.pageTransform = new AffineTransform(1, 0, 0, -1, 0, page.getPageFormat().getHeight());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setImageQuality(float quality) {
        this.imageQuality = quality;
    }

    // Output ****************************************************************

    private static String num(double d) {
        // NUMBER is static and DecimalFormat keeps state while formatting, so calls from several
        // threads are serialised here.
        synchronized (NUMBER) {
            return NUMBER.format(d);
        }
    }

    /**
     * Starts a block: saves the state, sets the clip and the transformation.
     */
    private StringBuffer begin() {
        StringBuffer sb = new StringBuffer("q\n");
        // With a clip, the page matrix is set first and the clip path is cut with "W n", which
        // clips without painting. "cm" then adds the user transform on top. Without a clip, both
        // matrices are written as one.
        if (clip != null) {
            // the clip is kept in page coordinates
            appendMatrix(sb, pageTransform);
            appendPath(sb, clip);
            sb.append(isEvenOdd(clip) ? "W* n\n" : "W n\n");
            appendMatrix(sb, transform);
        } else {
            AffineTransform t = new AffineTransform(pageTransform);
            t.concatenate(transform);
            appendMatrix(sb, t);
        }
        return sb;
    }

    /**
     * Ends the block and writes it; characters are written as bytes (ISO-8859-1).
     */
    private void end(StringBuffer sb) {
        sb.append("Q\n");
        stream.append(sb.toString());
    }

    private static void appendMatrix(StringBuffer sb, AffineTransform t) {
        // An identity matrix is left out; "cm" concatenates, so writing it would change nothing.
        if (t.isIdentity()) {
            return;
        }
        // The PDF matrix order is a b c d e f, which is scaleX shearY shearX scaleY translateX
        // translateY.
        sb.append(num(t.getScaleX())).append(' ').append(num(t.getShearY())).append(' ')
          .append(num(t.getShearX())).append(' ').append(num(t.getScaleY())).append(' ')
          .append(num(t.getTranslateX())).append(' ').append(num(t.getTranslateY())).append(" cm\n");
    }

    private static boolean isEvenOdd(Shape s) {
        return s.getPathIterator(null).getWindingRule() == PathIterator.WIND_EVEN_ODD;
    }

    private static void appendPath(StringBuffer sb, Shape s) {
        PathIterator it = s.getPathIterator(null);
        double[] c = new double[6];
        double lastX = 0, lastY = 0, startX = 0, startY = 0;
        while (!it.isDone()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    sb.append(num(c[0])).append(' ').append(num(c[1])).append(" m\n");
                    lastX = startX = c[0];
                    lastY = startY = c[1];
                    break;
                case PathIterator.SEG_LINETO:
                    sb.append(num(c[0])).append(' ').append(num(c[1])).append(" l\n");
                    lastX = c[0];
                    lastY = c[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    // a quadratic curve as cubic one
                    double x1 = lastX + 2.0 / 3.0 * (c[0] - lastX);
                    double y1 = lastY + 2.0 / 3.0 * (c[1] - lastY);
                    double x2 = c[2] + 2.0 / 3.0 * (c[0] - c[2]);
                    double y2 = c[3] + 2.0 / 3.0 * (c[1] - c[3]);
                    sb.append(num(x1)).append(' ').append(num(y1)).append(' ')
                      .append(num(x2)).append(' ').append(num(y2)).append(' ')
                      .append(num(c[2])).append(' ').append(num(c[3])).append(" c\n");
                    lastX = c[2];
                    lastY = c[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    sb.append(num(c[0])).append(' ').append(num(c[1])).append(' ')
                      .append(num(c[2])).append(' ').append(num(c[3])).append(' ')
                      .append(num(c[4])).append(' ').append(num(c[5])).append(" c\n");
                    lastX = c[4];
                    lastY = c[5];
                    break;
                case PathIterator.SEG_CLOSE:
                    sb.append("h\n");
                    // Closing puts the current point back at the start of the subpath, so a
                    // quadratic segment after it starts from there.
                    lastX = startX;
                    lastY = startY;
                    break;
                default:
                    break;
            }
            it.next();
        }
    }

    /**
     * Writes the colour (or pattern) and the transparency for filling or stroking.
     */
    private void appendPaint(StringBuffer sb, boolean fill) {
        double alpha = 1.0;
        if (composite instanceof AlphaComposite) {
            alpha = ((AlphaComposite) composite).getAlpha();
        }
        // A gradient is used as a pattern only for fills. Strokes with a gradient use its first
        // colour.
        if (paint instanceof GradientPaint && fill) {
            String name = page.getGradientName((GradientPaint) paint);
            sb.append("/Pattern cs /").append(name).append(" scn\n");
        } else {
            Color c = paint instanceof Color ? (Color) paint
                : (paint instanceof GradientPaint ? ((GradientPaint) paint).getColor1() : Color.BLACK);
            // The composite alpha and the colour's alpha multiply. For example, 0.5 with colour
            // alpha 128 gives about 0.251. A gradient fill takes only the composite alpha.
            alpha = alpha * c.getAlpha() / 255.0;
            appendColor(sb, c, fill);
        }
        // An extended graphics state is written only below full opacity. A fill passes alpha as
        // the second argument, a stroke as the first.
        if (alpha < 1.0) {
            String gs = fill ? page.getGraphicStateName(1.0, alpha) : page.getGraphicStateName(alpha, 1.0);
            sb.append('/').append(gs).append(" gs\n");
        }
    }

    private static void appendColor(StringBuffer sb, Color color, boolean fill) {
        // Colours pass through GrayscaleManager first. Components are written as 0 to 1, so an
        // unchanged 255,128,0 becomes "1 0.502 0".
        Color c = GrayscaleManager.getInstance().toGrayscale(color);
        sb.append(num(c.getRed() / 255.0)).append(' ').append(num(c.getGreen() / 255.0)).append(' ')
          .append(num(c.getBlue() / 255.0)).append(fill ? " rg\n" : " RG\n");
    }

    private void appendStroke(StringBuffer sb) {
        if (stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke) stroke;
            sb.append(num(bs.getLineWidth())).append(" w\n");
            // Java caps BUTT, ROUND and SQUARE map to PDF 0, 1 and 2, and joins MITER, ROUND and
            // BEVEL likewise. Any other value maps to 2.
            int cap = bs.getEndCap() == BasicStroke.CAP_BUTT ? 0
                : (bs.getEndCap() == BasicStroke.CAP_ROUND ? 1 : 2);
            int join = bs.getLineJoin() == BasicStroke.JOIN_MITER ? 0
                : (bs.getLineJoin() == BasicStroke.JOIN_ROUND ? 1 : 2);
            sb.append(cap).append(" J\n").append(join).append(" j\n");
            sb.append(num(bs.getMiterLimit())).append(" M\n");
            float[] dash = bs.getDashArray();
            // A solid stroke writes no "d" operator.
            if (dash != null) {
                sb.append('[');
                for (int i = 0; i < dash.length; i++) {
                    if (i > 0) {
                        sb.append(' ');
                    }
                    sb.append(num(dash[i]));
                }
                sb.append("] ").append(num(bs.getDashPhase())).append(" d\n");
            }
        }
    }

    // Drawing ***************************************************************

    @Override
    public void draw(Shape s) {
        // Strokes other than BasicStroke cannot be written as PDF line settings, so their outline
        // is filled instead.
        if (!(stroke instanceof BasicStroke)) {
            fill(stroke.createStrokedShape(s));
            return;
        }
        StringBuffer sb = begin();
        appendPaint(sb, false);
        appendStroke(sb);
        appendPath(sb, s);
        sb.append("S\n");
        end(sb);
    }

    @Override
    public void fill(Shape s) {
        StringBuffer sb = begin();
        appendPaint(sb, true);
        appendPath(sb, s);
        // The fill rule follows the shape's winding rule: f* is even-odd and f is non-zero.
        sb.append(isEvenOdd(s) ? "f*\n" : "f\n");
        end(sb);
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    @Override
    public void drawString(String str, float x, float y) {
        if (str == null || str.length() == 0) {
            return;
        }
        String name = page.getFontName(font);
        // A font without a PDF resource name is drawn as filled glyph outlines.
        if (name == null) {
            fill(font.createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
            return;
        }
        byte[] bytes;
        try {
            // The text is encoded as Cp1252, so characters that Cp1252 lacks are written as the
            // charset's replacement byte.
            bytes = str.getBytes("Cp1252");
        } catch (UnsupportedEncodingException e) {
            bytes = str.getBytes();
        }
        StringBuffer text = new StringBuffer("(");
        for (int i = 0; i < bytes.length; i++) {
            char c = (char) (bytes[i] & 0xFF);
            // A PDF string literal needs "(", ")" and "\" escaped, so "a(b" becomes "(a\(b)".
            // Control characters are written as spaces.
            if (c == '(' || c == ')' || c == '\\') {
                text.append('\\').append(c);
            } else if (c < ' ') {
                text.append(' ');
            } else {
                text.append(c);
            }
        }
        text.append(')');

        StringBuffer sb = begin();
        appendPaint(sb, true);
        // The text matrix moves to the baseline and applies the font transform. It then flips y
        // back, because the block's matrix already flipped y and glyphs would otherwise be upside
        // down.
        AffineTransform ft = AffineTransform.getTranslateInstance(x, y);
        ft.concatenate(font.getTransform());
        ft.scale(1, -1);
        sb.append("BT\n/").append(name).append(' ').append(num(font.getSize2D())).append(" Tf\n");
        sb.append(num(ft.getScaleX())).append(' ').append(num(ft.getShearY())).append(' ')
          .append(num(ft.getShearX())).append(' ').append(num(ft.getScaleY())).append(' ')
          .append(num(ft.getTranslateX())).append(' ').append(num(ft.getTranslateY())).append(" Tm\n");
        // text is written in the byte encoding of the font
        sb.append(text);
        sb.append(" Tj\nET\n");
        end(sb);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        TextLayout layout = new TextLayout(iterator, getFontRenderContext());
        fill(layout.getOutline(AffineTransform.getTranslateInstance(x, y)));
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        fill(g.getOutline(x, y));
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        if (img == null) {
            return true;
        }
        int w = img.getWidth(obs);
        int h = img.getHeight(obs);
        // A size of zero or less means the image is not loaded yet. ImageIcon loads it fully, and
        // if the size is still unknown nothing is drawn.
        if (w <= 0 || h <= 0) {
            img = new javax.swing.ImageIcon(img).getImage();
            w = img.getWidth(null);
            h = img.getHeight(null);
            if (w <= 0 || h <= 0) {
                return false;
            }
        }
        String name;
        try {
            name = page.getImageName(img, mode, imageQuality);
        } catch (ImageExportException e) {
            logger.log(Level.WARNING, "image not written", e);
            return false;
        }
        StringBuffer sb = begin();
        // The given transform is added after the block's matrix, so it applies in user space.
        if (xform != null) {
            appendMatrix(sb, xform);
        }
        if (composite instanceof AlphaComposite && ((AlphaComposite) composite).getAlpha() < 1.0f) {
            sb.append('/').append(page.getGraphicStateName(1.0, ((AlphaComposite) composite).getAlpha()))
              .append(" gs\n");
        }
        // the unit square of the image, top row at the top
        sb.append(w).append(" 0 0 ").append(-h).append(" 0 ").append(h).append(" cm\n");
        sb.append('/').append(name).append(" Do\n");
        end(sb);
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        // An image whose size is not yet known is drawn at its natural size. Otherwise it is
        // scaled; for example, 200x100 drawn into 100x100 scales by 0.5 and 1.
        int w = img.getWidth(observer);
        int h = img.getHeight(observer);
        if (w <= 0 || h <= 0) {
            return drawImage(img, x, y, observer);
        }
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.scale((double) width / w, (double) height / h);
        return drawImage(img, t, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
            ImageObserver observer) {
        // The background is painted under the image, and the previous paint is restored
        // afterwards.
        if (bgcolor != null) {
            Paint old = paint;
            setPaint(bgcolor);
            fillRect(x, y, width, height);
            setPaint(old);
        }
        return drawImage(img, x, y, width, height, observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
            int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        int sw = Math.abs(sx2 - sx1);
        int sh = Math.abs(sy2 - sy1);
        // An empty source rectangle draws nothing and still reports success.
        if (sw == 0 || sh == 0) {
            return true;
        }
        // cut the source rectangle out of the image
        BufferedImage part = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = part.createGraphics();
        g.drawImage(img, 0, 0, sw, sh, sx1, sy1, sx2, sy2, observer);
        g.dispose();
        int x = Math.min(dx1, dx2);
        int y = Math.min(dy1, dy2);
        return drawImage(part, x, y, Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), bgcolor, observer);
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        BufferedImage result = op != null ? op.filter(img, null) : img;
        drawImage(result, x, y, null);
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        BufferedImage image;
        if (img instanceof BufferedImage) {
            image = (BufferedImage) img;
        } else {
            // Images that are not BufferedImages are copied into one with the same colour model.
            image = new BufferedImage(img.getColorModel(), img.copyData(null),
                img.getColorModel().isAlphaPremultiplied(), null);
        }
        drawImage(image, xform, null);
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        Paint old = paint;
        Composite oldComposite = composite;
        // clearRect paints the background opaque whatever the composite, then restores paint and
        // composite.
        paint = background;
        composite = AlphaComposite.SrcOver;
        fillRect(x, y, width, height);
        paint = old;
        composite = oldComposite;
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        // With one point, only a move is written, so the stroke draws nothing visible.
        if (nPoints < 1) {
            return;
        }
        GeneralPath path = new GeneralPath();
        path.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++) {
            path.lineTo(xPoints[i], yPoints[i]);
        }
        draw(path);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        // a written page cannot be read back
        logger.warning("copyArea is not possible on a PDF page");
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        // The shape and the clip are compared in the space after the user transform, not after the
        // page flip.
        Shape shape = onStroke ? stroke.createStrokedShape(s) : s;
        shape = transform.createTransformedShape(shape);
        if (clip != null) {
            Area a = new Area(shape);
            a.intersect(new Area(clip));
            shape = a;
        }
        return shape.intersects(rect);
    }

    /**
     * Copies a page of an existing PDF document (an attachment) onto this
     * page: its contents and resources are taken over as they are.
     *
     * @param reader the reader of the document
     * @param pageIndex the page to copy (0-based)
     * @param pageFormat the format of this page
     */
    public void drawPdfPage(IPrintPdfWrapper reader, int pageIndex, PageFormat pageFormat)
            throws IOException {
        page.applyPageState(new PdfPageState(reader, pageIndex, pageFormat), this, false);
    }

    // State *****************************************************************

    @Override
    public Graphics create() {
        // The copy writes into the same stream and page. The transform and hints are copied, so
        // changing them does not reach the original. The clip can be shared because clip() always
        // builds a new Area.
        PdfGraphics g = new PdfGraphics(stream, context, page);
        g.transform = new AffineTransform(transform);
        g.paint = paint;
        g.background = background;
        g.font = font;
        g.stroke = stroke;
        g.composite = composite;
        g.clip = clip;
        g.hints = (RenderingHints) hints.clone();
        g.mode = mode;
        g.imageQuality = imageQuality;
        return g;
    }

    @Override
    public void dispose() {
        // the operators are written as they are drawn: release the references only
        stream = null;
        page = null;
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        return MEASURE.getDeviceConfiguration();
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        // The current transform is part of the context, so text is measured at the scale in use.
        return new FontRenderContext(transform, context.isAntiAliased(), context.usesFractionalMetrics());
    }

    @Override
    public FontMetrics getFontMetrics(Font f) {
        // MEASURE is shared by all instances, so calls on it are serialised.
        synchronized (MEASURE) {
            return MEASURE.getFontMetrics(f);
        }
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
        }
    }

    @Override
    public Color getColor() {
        // A paint that is not a Color is reported as black.
        return paint instanceof Color ? (Color) paint : Color.BLACK;
    }

    @Override
    public void setColor(Color c) {
        if (c != null) {
            paint = c;
        }
    }

    @Override
    public void setPaint(Paint paint) {
        if (paint != null) {
            this.paint = paint;
        }
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void setPaintMode() {
        composite = AlphaComposite.SrcOver;
    }

    @Override
    public void setXORMode(Color c1) {
        // PDF knows no XOR: paint in the XOR colour
        logger.fine("XOR mode painted as paint mode");
        // Later drawing simply uses c1; the composite is not changed.
        setColor(c1);
    }

    @Override
    public void setComposite(Composite comp) {
        composite = comp;
    }

    @Override
    public Composite getComposite() {
        return composite;
    }

    @Override
    public void setBackground(Color color) {
        background = color;
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public void setStroke(Stroke s) {
        stroke = s;
    }

    @Override
    public Stroke getStroke() {
        return stroke;
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        hints.put(hintKey, hintValue);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return hints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map hints) {
        // All earlier hints are dropped before the new ones are added.
        this.hints = new RenderingHints(null);
        this.hints.putAll(hints);
    }

    @Override
    public void addRenderingHints(Map hints) {
        this.hints.putAll(hints);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return (RenderingHints) hints.clone();
    }

    @Override
    public void translate(int x, int y) {
        transform.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        transform.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        transform.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        transform.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        transform.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform tx) {
        transform.concatenate(tx);
    }

    @Override
    public void setTransform(AffineTransform tx) {
        // The given transform is copied, so the caller's later changes to it do not reach this
        // graphics.
        transform = new AffineTransform(tx);
    }

    @Override
    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    @Override
    public Shape getClip() {
        if (clip == null) {
            return null;
        }
        // The clip is kept in the space after the user transform, so it is read back through the
        // current transform's inverse. After translate(10,0), a clip set at (0,0) reads as
        // (-10,0). A non-invertible transform reports no clip.
        try {
            return transform.createInverse().createTransformedShape(clip);
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    @Override
    public Rectangle getClipBounds() {
        Shape c = getClip();
        return c == null ? null : c.getBounds();
    }

    @Override
    public void clip(Shape s) {
        if (s == null) {
            clip = null;
            return;
        }
        // The clip is fixed at the transform in effect now; later translations or scales do not
        // move it.
        Shape device = transform.createTransformedShape(s);
        if (clip == null) {
            clip = device;
        } else {
            Area a = new Area(clip);
            a.intersect(new Area(device));
            clip = a;
        }
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(Shape s) {
        // Unlike clip(), this replaces any earlier clip instead of intersecting with it.
        clip = s == null ? null : transform.createTransformedShape(s);
    }
}
