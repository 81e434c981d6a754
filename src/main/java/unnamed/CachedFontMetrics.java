/*
 * Provides FontMetrics for one font and one FontRenderContext. It measures with that context
 * instead of a screen peer. Ascent, descent and leading are read once in the constructor from the
 * line metrics of characters 0 to 255 and kept as floats. Widths are measured on each call from
 * the font's string bounds. Every getter truncates its float result to an int, except getHeight,
 * which rounds.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

public class CachedFontMetrics extends FontMetrics {

    private Font font;
    private FontRenderContext renderContext;
    private float ascent;
    private float descent;
    private float leading;

    // Characters 0 to 255, used to measure the line metrics.

    private static final char[] latin1Chars = new char[256];

    static {
        for (int i = 0; i < 256; i++) {
            latin1Chars[i] = (char)i;
        }
    }


    /**
     * Measures the line metrics once over the full 0–255 range, so every later call reports the
     * same ascent, descent and leading whatever text is measured.
     */
    public CachedFontMetrics(Font font, FontRenderContext renderContext) {
        super(font);
        this.font = font;
        this.renderContext = renderContext;

        LineMetrics lineMetrics = font.getLineMetrics(latin1Chars, 0, latin1Chars.length, renderContext);
        ascent = lineMetrics.getAscent();
        descent = lineMetrics.getDescent();
        leading = lineMetrics.getLeading();
    }

    @Override
    public int stringWidth(String s) {
        return (int)font.getStringBounds(s, renderContext).getWidth();
    }

    @Override
    public int getAscent() {
        return (int)ascent;
    }

    /**
     * Returns the same value as getAscent, because only the 0–255 line metrics are kept and no
     * per-glyph maximum is tracked.
     */
    @Override
    public int getMaxAscent() {
        return (int)ascent;
    }

    @Override
    public int getDescent() {
        return (int)descent;
    }

    @Override
    public int getMaxDescent() {
        return (int)descent;
    }

    @Override
    public int getLeading() {
        return (int)leading;
    }

    @Override
    public int getMaxAdvance() {
        return (int)font.getMaxCharBounds(renderContext).getWidth();
    }

    @Override
    public int charWidth(char c) {
        return (int)font.getStringBounds(new Character(c).toString(), renderContext).getWidth();
    }

    /**
     * j is a count: i and i + j are passed as the begin index and the limit, so i = 2, j = 3
     * measures cs[2] to cs[4].
     */
    @Override
    public int charsWidth(char[] cs, int i, int j) {
        return (int)font.getStringBounds(cs, i, i + j, renderContext).getWidth();
    }

    /**
     * Rounds the float sum instead of truncating it: ascent 11.6, descent 3.2 and leading 0.5 give
     * 15.3, plus 0.5 gives 15.8, which truncates to 15.
     */
    @Override
    public int getHeight() {
        return (int)(ascent + descent + leading + 0.5);
    }
}
