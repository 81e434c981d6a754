package unnamed;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A text style of a page built from one entry of the style library
 * ({@link ThemeSettings}): its font and colors, used to paint elements.
 */
public final class Child {

    private ThemeSettings settings;
    private Font font = null;
    private boolean bold = false;

    public Child(ThemeSettings settings) {
        this.settings = (settings != null) ? settings : ThemaLibrary.getDefaultThema();
    }

    public ThemeSettings getSettings() {
        return settings;
    }

    /** The style's font (name, style and size of the settings). */
    public Font getFont() {
        if (font == null) {
            int style = settings.getFontStyle();
            if (bold) {
                style |= Font.BOLD;
            }
            font = new Font(settings.getFontName(), style, Math.max(1, settings.getFontSize()));
        }
        return font;
    }

    /** Paints the text bold until {@link #removeBold()}. */
    public void applyBold() {
        bold = true;
        font = null;
    }

    public void removeBold() {
        bold = false;
        font = null;
    }

    /**
     * Paints the background and frame of the element in this style.
     */
    public void paint(Graphics2D g, Element2 element) {
        Rectangle2D r = element.getBounds();
        if (r.getWidth() <= 0 || r.getHeight() <= 0) {
            return;
        }
        g.setColor(settings.getDefaultBackground());
        g.fill(r);
        if (settings.getLineWidth() > 0) {
            g.setStroke(new BasicStroke(settings.getLineWidth() / 2f));
            g.setColor(settings.getFrameBorderColor());
            g.draw(r);
        }
    }

    /** Forgets the derived font so that it is built anew. */
    public void reset() {
        font = null;
        bold = false;
    }
}
