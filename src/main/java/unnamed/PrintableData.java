package unnamed;

import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.PdfRendererFactory;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The pages of a print job: the pages of the selected forms and the pages of
 * the attachments, in print order. It is the <code>Pageable</code> handed to
 * the printer job, to the preview and to the PDF writer.
 */
public class PrintableData implements Pageable, Printable {
    private static final Logger logger = Logger.getLogger(PrintableData.class.getName());

    /**
     * Order of the attachments: after all forms.
     */
    private static final int ATTACHMENT_ORDER = Integer.MAX_VALUE;

    private ItemGroup items;

    private PageFormat pageFormat;

    /**
     * The pages ({@link PageSource}s) once built.
     */
    private List pages = new ArrayList();

    /**
     * @param items the forms and attachments to print
     * @param pageFormat the format of the pages
     */
    public PrintableData(ItemGroup items, PageFormat pageFormat) {
        this.items = items;
        this.pageFormat = pageFormat;
    }

    /**
     * Collects the pages of all forms and attachments of the job and puts
     * them in print order.
     */
    public void buildMultiDocPages() {
        release();
        List collected = new ArrayList();
        for (Iterator i = items.entryIterator(); i.hasNext();) {
            PageSelection selection = (PageSelection) i.next();
            ProjectDocument form = selection.getContainer();
            FieldTarget target = selection.getItem();
            if (form == null || form.getSettings() == null || target == null || !target.isPrintable()) {
                continue;
            }
            int pageCount = form.getSettings().getCount();
            int[] copies = selection.getIndexArray();
            for (int c = 0; c < copies.length; c++) {
                for (int p = 0; p < pageCount; p++) {
                    collected.add(new FormPage(form, target, p));
                }
            }
        }
        for (Iterator i = items.extraIterator(); i.hasNext();) {
            Attachment3 attachment = (Attachment3) i.next();
            Attachment2 content = AppController.getInstance().getAttachmentContents(attachment.getId());
            if (content == null) {
                logger.warning("Contents of attachment " + attachment.getId() + " not found");
                continue;
            }
            IPrintPdfWrapper reader = new PdfRendererFactory(content.getStream(), 1.0, null).getPdfWrapper();
            content.dispose();
            if (reader == null) {
                logger.warning("Attachment " + attachment.getLocation() + " cannot be read");
                continue;
            }
            int pageCount = reader.getPageable().getNumberOfPages();
            for (int p = 0; p < pageCount; p++) {
                collected.add(new AttachmentPage(reader, p));
            }
        }
        Collections.sort(collected, new PageSourceComparator(this));
        pages = collected;
    }

    /**
     * Drops the pages built.
     */
    public void release() {
        pages = new ArrayList();
    }

    public int getNumberOfPages() {
        return pages.size();
    }

    /**
     * Returns the format of the page: landscape for forms laid out so.
     */
    public PageFormat getPageFormat(int pageIndex) {
        if (pageIndex >= 0 && pageIndex < pages.size() && pages.get(pageIndex) instanceof FormPage) {
            FormPage page = (FormPage) pages.get(pageIndex);
            if (page.target.isLandscape()) {
                PageFormat landscape = (PageFormat) pageFormat.clone();
                landscape.setOrientation(PageFormat.LANDSCAPE);
                return landscape;
            }
        }
        return pageFormat;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException {
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            ((PrintPage) pages.get(pageIndex)).paint(g, format);
        } finally {
            g.dispose();
        }
        return PAGE_EXISTS;
    }

    /**
     * Draws a text diagonally across the imageable area of the page.
     */
    public static void drawWatermark(Graphics graphics, PageFormat format, String text, Font font,
            BorderStrength strength) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setFont(font);
        g.setColor(strength.getColor());
        double cx = format.getImageableX() + format.getImageableWidth() / 2;
        double cy = format.getImageableY() + format.getImageableHeight() / 2;
        double angle = Math.atan2(format.getImageableHeight(), format.getImageableWidth());
        Rectangle2D bounds = font.getStringBounds(text, g.getFontRenderContext());
        g.translate(cx, cy);
        g.rotate(-angle);
        g.drawString(text, (float) (-bounds.getWidth() / 2), (float) (bounds.getHeight() / 4));
        g.dispose();
    }

    /**
     * A page that paints itself on a page of the job.
     */
    private interface PrintPage extends PageSource {
        void paint(Graphics2D g, PageFormat format) throws PrinterException;
    }

    /**
     * A page of a form, painted by the form view of the program.
     */
    private static final class FormPage implements PrintPage {
        final ProjectDocument form;
        final FieldTarget target;
        final int page;

        FormPage(ProjectDocument form, FieldTarget target, int page) {
            this.form = form;
            this.target = target;
            this.page = page;
        }

        public int getOrder() {
            return target.getPrintOrder();
        }

        public String getNamespace() {
            return target.getNamespace();
        }

        public int getSourceId() {
            return target.getNumber();
        }

        public boolean isRepeatable() {
            return target.hasDynamicIndex();
        }

        public boolean isOptional() {
            return !target.isAlwaysPrintoutTarget();
        }

        public int getOrdinal() {
            return page;
        }

        public void paint(Graphics2D g, PageFormat format) {
            BaseElement element = form.getSettings().getElement(page);
            if (element == null) {
                logger.warning("Page " + page + " of form " + form.getTitle() + " has no layout");
                return;
            }
            BaseElement layout = element;
            // controls of its own for the page, bound to the values of this copy of the form as PagePanel
            // does on screen: the controls shown on screen stay in their view
            FormContext links = new FormContext();
            RecordCopier.copy(layout, links);
            AbstractTaxData data = AppController.getInstance().getCurrentDocument();
            if (data != null) {
                data.applyDataValues(links, target.getDynamicIndex());
                data.applyDataValuesWithFlag(links, target.getDynamicIndex());
            }
            float width = layout.getPreferredWidth();
            float height = layout.getPreferredHeight();
            FormLayerPane view = new FormLayerPane(false);
            try {
                view.show(layout, width, height, links);
                view.setBounds(0, 0, (int) Math.ceil(width), (int) Math.ceil(height));
                view.doLayout();

                // fit the page into the imageable area
                double scale = Math.min(1.0, Math.min(format.getImageableWidth() / width,
                        format.getImageableHeight() / height));
                g.translate(format.getImageableX(), format.getImageableY());
                g.scale(scale, scale);
                view.printAll(g);
            } finally {
                view.cleanup();
                links.clear();
            }
        }
    }

    /**
     * A page of an attached PDF document: copied as it is into a PDF being
     * written, else drawn by the PDF reader.
     */
    private static final class AttachmentPage implements PrintPage {
        final IPrintPdfWrapper reader;
        final int page;

        AttachmentPage(IPrintPdfWrapper reader, int page) {
            this.reader = reader;
            this.page = page;
        }

        public int getOrder() {
            return ATTACHMENT_ORDER;
        }

        public String getNamespace() {
            return "attachment";
        }

        public int getSourceId() {
            return -1;
        }

        public boolean isRepeatable() {
            return false;
        }

        public boolean isOptional() {
            return true;
        }

        public int getOrdinal() {
            return page;
        }

        public void paint(Graphics2D g, PageFormat format) throws PrinterException {
            if (Preferences2.isPrintGraphics(g)) {
                try {
                    ((PdfGraphics) g).drawPdfPage(reader, page, format);
                    return;
                } catch (java.io.IOException e) {
                    logger.log(Level.WARNING, "attachment page not copied, drawn instead", e);
                }
            }
            reader.getPageable().getPrintable(page).print(g, format, page);
        }
    }
}
