/*
 * Keeps the user's page setup in Preferences2 under "pageFormat" as a bracketed string and
 * rebuilds a PageFormat from it or from the printer's default page. getPageFormatFor falls back to
 * a zero-margin default whenever the stored text is missing or unreadable. showPageSetupDialog
 * loads, validates, shows the dialog and writes the result back; startPageSetup only starts a
 * CleanupThread.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.StringTokenizer;

public final class PageFormatStore {

    public static PageFormat getPageFormat() {
        return getPageFormatFor(null);
    }


    /**
     * A null printjob means the default PrinterJob is used.
     */
    public static PageFormat getPageFormatFor(PrinterJob printjob) {
        PageFormat format = parsePageFormat( Preferences2.getPreferences().get("pageFormat", null), printjob );
        if( format == null )
            format = createDefaultPageFormat(printjob);
        return format;
    }


    /**
     * Keeps the default page's sheet size but makes the whole sheet imageable; validatePage then
     * lets the printer trim that to what it can print.
     */
    private static PageFormat createDefaultPageFormat(PrinterJob printjob) {
        PageFormat format = printjob == null ? PrinterJob.getPrinterJob().defaultPage() : printjob.defaultPage();
        Paper paper = new Paper();
        paper.setSize(format.getPaper().getWidth(), format.getPaper().getHeight());
        paper.setImageableArea(0.0D, 0.0D, format.getPaper().getWidth(), format.getPaper().getHeight());
        format.setPaper(paper);
        return printjob == null ? PrinterJob.getPrinterJob().validatePage(format) : printjob.validatePage(format);
    }


    public static void savePageFormat(PageFormat format) {
        Preferences2.getPreferences().put("pageFormat", serializePageFormat(format) );
    }


    /**
     * Writes orientation, width, height, imageable x, y, width and height in that order, e.g.
     * "[1|612.0|792.0|0.0|0.0|612.0|792.0]"; parsePageFormat reads the same order.
     */
    private static String serializePageFormat(PageFormat format) {
        Paper paper = format.getPaper();
        StringBuffer sb = new StringBuffer();
        sb.append("[" + format.getOrientation());
        sb.append("|" + paper.getWidth());
        sb.append("|" + paper.getHeight());
        sb.append("|" + paper.getImageableX());
        sb.append("|" + paper.getImageableY());
        sb.append("|" + paper.getImageableWidth());
        sb.append("|" + paper.getImageableHeight());
        sb.append(']');
        return sb.toString();
    }


    private static PageFormat parsePageFormat(String value, PrinterJob printjob) {
        if( value == null )
            return null;
        // '[', '|' and ']' all act as delimiters, so the brackets vanish and the seven values come
        // out in order; a missing or malformed token reaches the catch and yields null, so the
        // caller uses the default.
        StringTokenizer stok = new StringTokenizer(value, "[|]");
        PageFormat format = createDefaultPageFormat(printjob);
        Paper paper = new Paper();
        try {
            int l = Integer.parseInt( stok.nextToken() );
            double d = Double.parseDouble( stok.nextToken() );
            double d1 = Double.parseDouble( stok.nextToken() );
            double d2 = Double.parseDouble( stok.nextToken() );
            double d3 = Double.parseDouble( stok.nextToken() );
            double d4 = Double.parseDouble( stok.nextToken() );
            double d5 = Double.parseDouble( stok.nextToken() );
            format.setOrientation(l);
            paper.setSize(d, d1);
            paper.setImageableArea(d2, d3, d4, d5);
            format.setPaper(paper);
            return format;
        }
        catch (Exception exception) {
            return null;
        }
    }

    public static void startPageSetup() {
        CleanupThread cleaner = new CleanupThread();
        cleaner.start();
    }

    static void showPageSetupDialog() {
        PageFormat normal = getPageFormat();
        PageFormat changed = PrinterJob.getPrinterJob().validatePage(normal);
        // A cancelled dialog makes pageDialog return the format passed in, so that format is saved
        // again.
        changed = PrinterJob.getPrinterJob().pageDialog(changed);
        savePageFormat(changed);
    }

}
