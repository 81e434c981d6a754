/*
 * Turns a Java GradientPaint into a PDF shading pattern and stores it in this dictionary. The
 * constructor builds a type 2 pattern whose axial shading runs between the paint's two points. A
 * linear function blends from the first color to the second. Name and paint are kept for callers,
 * and equalPaints tells whether two gradients would give the same pattern.
 */
package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.geom.Point2D;

/**
 * An axial shading pattern that paints a <code>GradientPaint</code>.
 */
public class ShadingPattern extends PdfDictionary {

    private String name;

    private GradientPaint paint;

    /**
     * @param name the resource name of the pattern
     * @param paint the gradient to paint
     * @param pageHeight height of the page, to turn Java coordinates into PDF ones
     */
    public ShadingPattern(String name, GradientPaint paint, double pageHeight) {
        this.name = name;
        this.paint = paint;

        Point2D p1 = paint.getPoint1();
        Point2D p2 = paint.getPoint2();

        PdfNullObject coords = new PdfNullObject();
        coords.add(new DoubleValue(p1.getX()));
        // PDF y grows upward and Java's grows downward: on a page of height 842, a point at y 100
        // is written as 742.
        coords.add(new DoubleValue(pageHeight - p1.getY()));
        coords.add(new DoubleValue(p2.getX()));
        coords.add(new DoubleValue(pageHeight - p2.getY()));

        PdfDictionary function = new PdfDictionary();
        // Function type 2 with N 1 interpolates linearly over the domain 0 to 1, from C0 at the
        // first point to C1 at the second.
        function.putObject("FunctionType", new PdfNumber(2));
        PdfNullObject domain = new PdfNullObject();
        domain.add(new PdfNumber(0));
        domain.add(new PdfNumber(1));
        function.putObject("Domain", domain);
        function.putObject("C0", toArray(paint.getColor1()));
        function.putObject("C1", toArray(paint.getColor2()));
        function.putObject("N", new PdfNumber(1));

        // Extend true at both ends keeps painting the end colors beyond the two points instead of
        // leaving that area unpainted.
        PdfNullObject extend = new PdfNullObject();
        extend.add(new PdfBooleanObject(true));
        extend.add(new PdfBooleanObject(true));

        PdfDictionary shading = new PdfDictionary();
        shading.putObject("ShadingType", new PdfNumber(2));
        shading.putObject("ColorSpace", new PdfName("DeviceRGB"));
        shading.putObject("Coords", coords);
        shading.putObject("Function", function);
        shading.putObject("Extend", extend);

        putObject("Type", new PdfName("Pattern"));
        putObject("PatternType", new PdfNumber(2));
        putObject("Shading", shading);
    }

    private static PdfNullObject toArray(Color color) {
        // Components come from the color the grayscale manager returns and are divided by 255, so
        // 255 becomes 1.0 and 51 becomes 0.2.
        Color c = GrayscaleManager.getInstance().toGrayscale(color);
        PdfNullObject array = new PdfNullObject();
        array.add(new DoubleValue(c.getRed() / 255.0));
        array.add(new DoubleValue(c.getGreen() / 255.0));
        array.add(new DoubleValue(c.getBlue() / 255.0));
        return array;
    }

    public String getName() {
        return name;
    }

    public GradientPaint getPaint() {
        return paint;
    }

    /**
     * Returns whether the two gradients paint the same.
     */
    public static boolean equalPaints(GradientPaint a, GradientPaint b) {
        return a.getPoint1().equals(b.getPoint1())
            && a.getPoint2().equals(b.getPoint2())
            && a.getColor1().equals(b.getColor1())
            && a.getColor2().equals(b.getColor2())
            && a.isCyclic() == b.isCyclic();
    }
}
