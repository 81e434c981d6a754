package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * Decides which pages of a declaration are printed and draws over the printed
 * pages (e.g. a watermark).
 */
public abstract class PageFilter {

    /**
     * @return true if every page is printed
     */
    public abstract boolean acceptsAll();

    /**
     * @return true if the filter is used
     */
    public abstract boolean isEnabled();

    /**
     * @return true if the filter leaves out pages
     */
    public abstract boolean isFiltering();

    /**
     * Draws over a printed page.
     *
     * @param graphics the graphics of the page
     * @param format   the format of the page
     * @param descr    the settings of the printed declaration
     */
    public abstract void paintOverlay(Graphics graphics, PageFormat format, TaxCodeSettings descr);
}
