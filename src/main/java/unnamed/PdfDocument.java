/*
 * Builds a PDF document in memory and writes it to a file. Pages come from createPage and join the
 * document through addPage. Fonts and images go through addFont and addImage, which return a
 * cached reference when the same request comes again, so pages can share them. The constructor
 * registers the watermark font first, and every page builder gets it. save then puts the queued
 * pages under one page tree, builds the catalog, info and trailer, and writes the objects, the
 * cross reference table and the trailer in that order.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

/**
 * A PDF document: its pages, fonts and images. {@link #save(String)}
 * writes the header, the objects, the cross reference table and the trailer.
 */
public class PdfDocument {
    private static final Logger logger = Logger.getLogger(PdfDocument.class.getName());

    /**
     * The pages in document order.
     */
    private Vector pages = new Vector();

    /**
     * Font dictionaries by font key.
     */
    private Hashtable fonts = new Hashtable();

    /**
     * Image objects by image.
     */
    private Hashtable images = new Hashtable();

    /**
     * Text measuring context of the pages: 72 dpi, anti-aliased, fractional metrics.
     */
    private FontRenderContext context = new FontRenderContext(new AffineTransform(), true, true);

    /**
     * Whether the content streams are compressed.
     */
    private boolean compression = true;

    /**
     * Font of the demo watermark.
     */
    private PdfIndirectReference watermarkFont;

    public PdfDocument() {
        // Registered before any page exists, so every builder made by createPage receives this
        // same font reference.
        watermarkFont = addFont(new Font("SansSerif", Font.BOLD, 80));
    }

    /**
     * Creates a page of the given format; {@link #addPage(PdfPageBuilder)} adds it to the document.
     */
    public PdfPageBuilder createPage(PageFormat pageFormat) {
        // The page belongs to the document only after addPage; a page that is created but never
        // added is not saved.
        return new PdfPageBuilder(this, pageFormat, watermarkFont);
    }

    public void addPage(PdfPageBuilder page) {
        pages.addElement(page);
    }

    public int getPageCount() {
        return pages.size();
    }

    public FontRenderContext getContext() {
        return context;
    }

    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    /**
     * Returns the font dictionary for the given font. Java fonts are mapped to
     * the standard Type 1 fonts (Helvetica, Times, Courier) with the widths of
     * the Java font, so that text takes the room it takes on screen.
     */
    public PdfIndirectReference addFont(Font font) {
        String baseFont = getBaseFont(font);
        // Fonts are cached by base font plus family, not by size. The widths are measured at 1000
        // points, so all sizes of one family can share one dictionary. Two families that map to
        // the same base font still get separate dictionaries.
        String key = baseFont + "/" + font.getFamily();
        PdfIndirectReference ref = (PdfIndirectReference) fonts.get(key);
        if (ref != null) {
            return ref;
        }

        PdfDictionary dict = new PdfDictionary();
        dict.putObject("Type", new PdfName("Font"));
        dict.putObject("Subtype", new PdfName("Type1"));
        dict.putObject("BaseFont", new PdfName(baseFont));
        dict.putObject("Encoding", new PdfName("WinAnsiEncoding"));
        // Codes 32 to 255 are covered, so Widths below must hold 224 entries, one for each code in
        // order.
        dict.putObject("FirstChar", new PdfNumber(32));
        dict.putObject("LastChar", new PdfNumber(255));

        // At 1000 points a glyph's width in points equals its width in thousandths of the text
        // size, which is the unit PDF widths use. A glyph half an em wide measures 500.
        Font measured = font.deriveFont(1000f);
        PdfNullObject widths = new PdfNullObject();
        byte[] code = new byte[1];
        for (int c = 32; c <= 255; c++) {
            code[0] = (byte) c;
            String s;
            try {
                // Each code is decoded as Windows-1252 so that the width is taken from the
                // character that code shows. If that charset is missing, the code is taken as the
                // Unicode character with the same number.
                s = new String(code, "Cp1252");
            } catch (IOException e) {
                s = String.valueOf((char) c);
            }
            double w = measured.getStringBounds(s, context).getWidth();
            // Widths are rounded to whole units, so 556.4 becomes 556.
            widths.add(new PdfNumber((int) Math.round(w)));
        }
        dict.putObject("Widths", widths);

        ref = new PdfIndirectReference(dict);
        fonts.put(key, ref);
        return ref;
    }

    /**
     * Returns the name of the standard font that stands for the Java font.
     */
    static String getBaseFont(Font font) {
        String family = font.getFamily().toLowerCase();
        String logical = font.getName().toLowerCase();
        boolean bold = font.isBold();
        boolean italic = font.isItalic();
        // Monospaced families are tested first, so a family whose name contains both mono and
        // serif becomes Courier. The suffix picks the style: bold italic gives
        // Courier-BoldOblique.
        if (family.indexOf("mono") >= 0 || family.indexOf("courier") >= 0
                || logical.indexOf("mono") >= 0) {
            return "Courier" + (bold ? (italic ? "-BoldOblique" : "-Bold") : (italic ? "-Oblique" : ""));
        }
        // A family containing serif counts only if it does not also contain sans. SansSerif,
        // lowercased to sansserif, therefore falls through to Helvetica, while a times family or
        // the logical name serif gives Times. The plain style is Times-Roman.
        if ((family.indexOf("serif") >= 0 && family.indexOf("sans") < 0)
                || family.indexOf("times") >= 0
                || (logical.equals("serif"))) {
            return "Times-" + (bold ? (italic ? "BoldItalic" : "Bold") : (italic ? "Italic" : "Roman"));
        }
        // Every other family, Dialog for example, becomes Helvetica.
        return "Helvetica" + (bold ? (italic ? "-BoldOblique" : "-Bold") : (italic ? "-Oblique" : ""));
    }

    /**
     * Returns the image object for the image, writing it the first time.
     *
     * @param image the image
     * @param mode 1 writes the image JPEG compressed, other values lossless
     * @param quality the JPEG quality (0..1)
     */
    public PdfIndirectReference addImage(Image image, int mode, float quality)
            throws ImageExportException {
        // Images are cached first by encoding mode and quality, then by image. The same image
        // asked for as JPEG and as lossless, or at two qualities, therefore gives two objects.
        String key = mode + "/" + quality;
        Hashtable byImage = (Hashtable) images.get(key);
        if (byImage == null) {
            byImage = new Hashtable();
            images.put(key, byImage);
        }
        PdfIndirectReference ref = (PdfIndirectReference) byImage.get(image);
        if (ref != null) {
            return ref;
        }

        BufferedImage buffered = toBufferedImage(image);
        // When the shared grayscale flag is on, colour images are redrawn in gray. An image with
        // alpha is drawn into ARGB so that its transparency survives, and toGray then gives its
        // pixels three equal channels.
        if (GrayscaleManager.getInstance().isGrayscale()
                && buffered.getType() != BufferedImage.TYPE_BYTE_GRAY) {
            BufferedImage gray = new BufferedImage(buffered.getWidth(), buffered.getHeight(),
                    buffered.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = gray.createGraphics();
            g.drawImage(buffered, 0, 0, null);
            g.dispose();
            if (gray.getType() == BufferedImage.TYPE_INT_ARGB) {
                toGray(gray);
            }
            buffered = gray;
        }

        int width = buffered.getWidth();
        int height = buffered.getHeight();
        // Only a TYPE_BYTE_GRAY image is written as DeviceGray. A grayed ARGB image stays
        // DeviceRGB, with three equal samples per pixel.
        boolean gray = buffered.getType() == BufferedImage.TYPE_BYTE_GRAY;
        boolean alpha = buffered.getColorModel().hasAlpha();

        PdfStream stream = new PdfStream();
        stream.putObject("Type", new PdfName("XObject"));
        stream.putObject("Subtype", new PdfName("Image"));
        stream.putObject("Width", new PdfNumber(width));
        stream.putObject("Height", new PdfNumber(height));
        stream.putObject("BitsPerComponent", new PdfNumber(8));
        stream.putObject("ColorSpace", new PdfName(gray ? "DeviceGray" : "DeviceRGB"));

        try {
            if (mode == 1) {
                // JPEG carries no alpha, so a transparent image is first drawn onto an opaque RGB
                // image. Its transparency is kept in the soft mask added below.
                BufferedImage opaque = buffered;
                if (alpha) {
                    opaque = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = opaque.createGraphics();
                    g.drawImage(buffered, 0, 0, null);
                    g.dispose();
                }
                stream.append(encodeJpeg(opaque, quality));
                // Because Filter is set here, PdfStream.writeContent does not deflate the JPEG
                // data a second time.
                stream.putObject("Filter", new PdfName("DCTDecode"));
            } else {
                // Raw samples take one byte per pixel for gray and three for RGB, so a 10 by 4 RGB
                // image gives 120 bytes. This stream has no Filter, so it is deflated at save time
                // when compression is on.
                byte[] samples = new byte[width * height * (gray ? 1 : 3)];
                int n = 0;
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int argb = buffered.getRGB(x, y);
                        if (gray) {
                            // getRGB gives a gray pixel three equal channels, so the low byte is
                            // the gray level.
                            samples[n++] = (byte) (argb & 0xFF);
                        } else {
                            samples[n++] = (byte) ((argb >> 16) & 0xFF);
                            samples[n++] = (byte) ((argb >> 8) & 0xFF);
                            samples[n++] = (byte) (argb & 0xFF);
                        }
                    }
                }
                stream.append(samples);
            }
        } catch (IOException e) {
            throw new ImageExportException("Unable to encode image", e);
        }

        // The alpha of each pixel, taken from the top byte of getRGB, becomes one byte of a gray
        // soft mask. The mask has the same size as the image and serves as its transparency.
        if (alpha) {
            byte[] mask = new byte[width * height];
            int n = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    mask[n++] = (byte) ((buffered.getRGB(x, y) >> 24) & 0xFF);
                }
            }
            PdfStream smask = new PdfStream();
            smask.putObject("Type", new PdfName("XObject"));
            smask.putObject("Subtype", new PdfName("Image"));
            smask.putObject("Width", new PdfNumber(width));
            smask.putObject("Height", new PdfNumber(height));
            smask.putObject("BitsPerComponent", new PdfNumber(8));
            smask.putObject("ColorSpace", new PdfName("DeviceGray"));
            smask.append(mask);
            stream.putObject("SMask", new PdfIndirectReference(smask));
        }

        ref = new PdfIndirectReference(stream);
        // The reference is cached only after encoding has succeeded, so an image that failed is
        // encoded again on the next call.
        byImage.put(image, ref);
        return ref;
    }

    private static void toGray(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                // Luminance weights are 0.299, 0.587 and 0.114, so pure red (255, 0, 0) gives 76.
                // The alpha byte is kept by the mask.
                int g = (int) (.299 * ((argb >> 16) & 0xFF) + .587 * ((argb >> 8) & 0xFF) + .114 * (argb & 0xFF));
                image.setRGB(x, y, (argb & 0xFF000000) | (g << 16) | (g << 8) | g);
            }
        }
    }

    private static BufferedImage toBufferedImage(Image image) throws ImageExportException {
        // Images that already have one of the three types addImage works with are used as they
        // are, with no copy.
        if (image instanceof BufferedImage) {
            BufferedImage b = (BufferedImage) image;
            if (b.getType() == BufferedImage.TYPE_BYTE_GRAY || b.getType() == BufferedImage.TYPE_INT_RGB
                    || b.getType() == BufferedImage.TYPE_INT_ARGB) {
                return b;
            }
        }
        // ImageIcon loads the image fully; a width or height that is not above zero means the
        // image could not be loaded.
        Image loaded = new ImageIcon(image).getImage();
        int width = loaded.getWidth(null);
        int height = loaded.getHeight(null);
        if (width <= 0 || height <= 0) {
            throw new ImageExportException("Image could not be loaded");
        }
        // Drawn into ARGB so that any transparency of the source is kept.
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(loaded, 0, 0, null);
        g.dispose();
        return result;
    }

    private static byte[] encodeJpeg(BufferedImage image, float quality) throws IOException {
        // The first JPEG writer that ImageIO returns is used.
        Iterator writers = ImageIO.getImageWritersByFormatName("jpeg");
        if (!writers.hasNext()) {
            throw new IOException("No JPEG writer");
        }
        ImageWriter writer = (ImageWriter) writers.next();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageOutputStream ios = ImageIO.createImageOutputStream(bos);
        try {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            // Explicit mode must be set before a compression quality is accepted.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            // Runs on failure too. Closing the image stream flushes the encoded bytes into the
            // buffer read below.
            writer.dispose();
            ios.close();
        }
        return bos.toByteArray();
    }

    /**
     * Writes the document to the file.
     */
    public void save(String path) throws IOException {
        // The compression flag goes to the writer, which PdfStream queries when it writes its
        // content.
        PdfStreamWriter out = new PdfStreamWriter(
            new BufferedOutputStream(new FileOutputStream(path)), compression);
        try {
            // header with a comment of binary characters
            out.print("%PDF-1.4\n");
            out.write(new byte[] {'%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n'});

            PdfDictionary pageTree = new PdfDictionary();
            pageTree.putObject("Type", new PdfName("Pages"));
            PdfNullObject kids = new PdfNullObject();
            for (int i = 0; i < pages.size(); i++) {
                PdfPageBuilder builder = (PdfPageBuilder) pages.elementAt(i);
                // Each page dictionary is built with the page tree as its parent and is referred
                // to indirectly from Kids, in the order the pages were added.
                kids.add(new PdfIndirectReference(builder.buildPageDictionary(null, pageTree)));
            }
            pageTree.putObject("Kids", kids);
            pageTree.putObject("Count", new PdfNumber(pages.size()));

            PdfDictionary catalog = new PdfDictionary();
            catalog.putObject("Type", new PdfName("Catalog"));
            catalog.putObject("Pages", new PdfIndirectReference(pageTree));

            PdfDictionary info = new PdfDictionary();
            // CreationDate is a literal PDF string made of D: followed by the local time from year
            // to second.
            info.putObject("CreationDate", new PdfNameObject(
                ("D:" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).getBytes("ISO-8859-1")));

            PdfTrailerObject trailer = new PdfTrailerObject();
            trailer.putObject("Root", new PdfIndirectReference(catalog));
            trailer.putObject("Info", new PdfIndirectReference(info));

            // Object numbers start at 1. writeChildren writes the objects reachable from the
            // trailer, and their offsets go into the table.
            IdSequence seq = new IdSequence(1, null);
            XrefTable xref = new XrefTable();
            trailer.writeChildren(out, xref, seq);

            long startXref = xref.writeTable(out);
            // The count is known only once the table has been written, so Size is put into the
            // trailer just before the trailer goes out, as one more than the table's size.
            trailer.putObject("Size", new PdfNumber(xref.size() + 1));
            trailer.writeTrailer(out, seq, startXref);
        } finally {
            // Closed on failure as well, so the file handle is never left open.
            out.close();
        }
        logger.fine("PDF written: " + path + ", " + pages.size() + " pages");
    }
}
