package com.beltavia.pdfwrapper;

import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.dummy.DummyPDFArray;
import com.beltavia.external.pdf.dummy.DummyPDFBoolean;
import com.beltavia.external.pdf.dummy.DummyPDFDictionary;
import com.beltavia.external.pdf.dummy.DummyPDFInteger;
import com.beltavia.external.pdf.dummy.DummyPDFName;
import com.beltavia.external.pdf.dummy.DummyPDFObject;
import com.beltavia.external.pdf.dummy.DummyPDFReal;
import com.beltavia.external.pdf.dummy.DummyPDFStream;
import com.beltavia.external.pdf.dummy.DummyPDFString;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.printing.Orientation;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * Reads an attached PDF document (Apache PDFBox) for printing: the pages as
 * <code>Pageable</code> and, for copying pages into a written PDF, their
 * contents and resources as serialisable objects. Loaded by name through
 * {@link com.beltavia.external.pdf.PdfRendererFactory}.
 */
public class PdfFilePrinter implements IPrintPdfWrapper {
    private static final Logger logger = Logger.getLogger(PdfFilePrinter.class.getName());

    private PDDocument document;

    private double scale;

    private PrinterJob printerJob;

    private boolean passwordProtected = false;

    /**
     * Reads the document from the stream and closes the stream.
     *
     * @param in the PDF document
     * @param scale the largest scale at which pages are placed (1.0: actual size)
     * @param printerJob the job {@link #printPdf()} prints with, or null for the default job
     */
    public PdfFilePrinter(InputStream in, double scale, PrinterJob printerJob) throws IOException {
        this.scale = scale;
        this.printerJob = printerJob;
        try {
            // Other load errors are passed to the caller, after the stream has been closed.
            document = PDDocument.load(in);
        } catch (InvalidPasswordException e) {
            // A password is not an error for the caller. An empty document takes the place of the
            // file, so it has no pages to read or print, and isPasswordProtected reports the case.
            passwordProtected = true;
            document = new PDDocument();
        } finally {
            in.close();
        }
    }

    public boolean isPasswordProtected() {
        return passwordProtected;
    }

    public Pageable getPageable() {
        // Pages are printed without a border and centred, and the orientation is chosen for each
        // page.
        return new PDFPageable(document, Orientation.AUTO, false, 0, true);
    }

    /**
     * Prints all pages with the printer job.
     */
    public void printPdf() {
        // A job given to the constructor is used for every call; otherwise each call takes a new
        // default job.
        PrinterJob job = printerJob != null ? printerJob : PrinterJob.getPrinterJob();
        job.setPageable(getPageable());
        try {
            job.print();
        } catch (PrinterException e) {
            // A failed print is only logged; the caller is not told.
            logger.log(Level.WARNING, "printing the PDF document failed", e);
        }
    }

    /**
     * Returns the contents of the page: one stream with the decoded operators.
     */
    public DummyPDFArray getPageContents(int pageIndex) {
        PDPage page = document.getPage(pageIndex);
        DummyPDFArray contents = new DummyPDFArray();
        try {
            // PDFBox joins all content streams of the page into one decoded stream, so the array
            // holds one stream. If null comes back, that stream is empty. On a read error the
            // array is empty and the error is only logged.
            InputStream in = page.getContents();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                in.close();
            }
            contents.addObject(new DummyPDFStream(bos.toByteArray()));
        } catch (IOException e) {
            logger.log(Level.WARNING, "unable to read the contents of page " + pageIndex, e);
        }
        return contents;
    }

    /**
     * Returns the resources of the page (fonts, images, graphic states ...).
     */
    public DummyPDFDictionary getPageResources(int pageIndex) {
        PDResources pageResources = document.getPage(pageIndex).getResources();
        // A page without resources gives an empty dictionary, never null.
        COSDictionary resources = pageResources != null ? pageResources.getCOSObject() : null;
        if (resources == null) {
            return new DummyPDFDictionary();
        }
        DummyPDFObject converted = convert(resources, new HashSet());
        // The conversion can give null or, in theory, another type. Both end in an empty
        // dictionary.
        return converted instanceof DummyPDFDictionary ? (DummyPDFDictionary) converted
            : new DummyPDFDictionary();
    }

    /**
     * Returns the page attributes that go with the contents: the
     * transparency group of the page, if any.
     */
    public DummyPDFDictionary getPageExtraInfo(int pageIndex) {
        DummyPDFDictionary info = new DummyPDFDictionary();
        // getDictionaryObject resolves a reference, so the converted group is never marked
        // indirect.
        COSBase group = document.getPage(pageIndex).getCOSObject().getDictionaryObject(COSName.GROUP);
        if (group != null) {
            DummyPDFObject converted = convert(group, new HashSet());
            if (converted != null) {
                info.put("Group", converted);
            }
        }
        return info;
    }

    /**
     * Returns the transformation from the coordinates of the page to Java
     * coordinates on the given page format: turned by the page's rotation,
     * shrunk to fit the imageable area (at most at the scale given) and
     * centred in it.
     */
    public AffineTransform getInitialTransform(int pageIndex, PageFormat pageFormat) {
        PDPage page = document.getPage(pageIndex);
        PDRectangle box = page.getCropBox();

        // page coordinates to Java coordinates of the unturned page
        AffineTransform t = new AffineTransform(1, 0, 0, -1, 0, box.getHeight());
        // Applied before the flip: the crop box's lower left corner is moved to 0,0, so a box not
        // starting at the origin is still placed from its corner.
        t.translate(-box.getLowerLeftX(), -box.getLowerLeftY());

        // turn by the page's rotation and move back into the positive quadrant
        AffineTransform turn = AffineTransform.getRotateInstance(Math.toRadians(page.getRotation()));
        Rectangle2D turned = turn.createTransformedShape(
            new Rectangle2D.Double(0, 0, box.getWidth(), box.getHeight())).getBounds2D();
        AffineTransform place = AffineTransform.getTranslateInstance(-turned.getX(), -turned.getY());
        place.concatenate(turn);

        // Never larger than the given scale, and small enough that both sides fit. Example: a
        // 595×842 page in a 500×800 area at scale 1.0 gives s = min(1, 0.840, 0.950) = 0.840. The
        // X offset is 0 and the Y offset is (800 − 707.6) / 2 = 46.2.
        double s = Math.min(scale, Math.min(pageFormat.getImageableWidth() / turned.getWidth(),
            pageFormat.getImageableHeight() / turned.getHeight()));
        AffineTransform result = AffineTransform.getTranslateInstance(
            pageFormat.getImageableX() + (pageFormat.getImageableWidth() - turned.getWidth() * s) / 2,
            pageFormat.getImageableY() + (pageFormat.getImageableHeight() - turned.getHeight() * s) / 2);
        // Concatenation order means a point goes through t first, then place, then this scaling
        // and centring.
        result.scale(s, s);
        result.concatenate(place);
        result.concatenate(t);
        return result;
    }

    /**
     * Converts a PDFBox object into the serialisable form. Indirect objects
     * stay indirect; streams carry their decoded data. Objects met again on
     * the way down (cycles) and the links to parents are left out.
     */
    private DummyPDFObject convert(COSBase base, Set path) {
        boolean indirect = false;
        if (base instanceof COSObject) {
            base = ((COSObject) base).getObject();
            indirect = true;
        }
        // path holds only the containers on the current way down. The same object reached through
        // two branches is converted twice; only a way back to an ancestor gives null. Callers drop
        // null, so that entry disappears.
        if (base == null || path.contains(base)) {
            return null;
        }
        DummyPDFObject result = null;
        if (base instanceof COSStream) {
            COSStream stream = (COSStream) base;
            path.add(base);
            try {
                InputStream in = stream.createInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                in.close();
                DummyPDFStream target = new DummyPDFStream(bos.toByteArray());
                copyEntries(stream, target, path);
                result = target;
            } catch (IOException e) {
                logger.log(Level.WARNING, "unable to read a stream of the PDF document", e);
            }
            // Removed on both outcomes, so later branches may convert this stream again.
            path.remove(base);
        } else if (base instanceof COSDictionary) {
            path.add(base);
            DummyPDFDictionary target = new DummyPDFDictionary();
            copyEntries((COSDictionary) base, target, path);
            path.remove(base);
            result = target;
        } else if (base instanceof COSArray) {
            path.add(base);
            DummyPDFArray target = new DummyPDFArray();
            COSArray array = (COSArray) base;
            for (int i = 0; i < array.size(); i++) {
                DummyPDFObject element = convert(array.get(i), path);
                if (element != null) {
                    target.addObject(element);
                }
            }
            path.remove(base);
            result = target;
        } else if (base instanceof COSName) {
            result = new DummyPDFName(((COSName) base).getName());
        } else if (base instanceof COSString) {
            result = new DummyPDFString(((COSString) base).getBytes());
        } else if (base instanceof COSInteger) {
            result = new DummyPDFInteger(((COSInteger) base).intValue());
        } else if (base instanceof COSFloat) {
            result = new DummyPDFReal(((COSFloat) base).doubleValue());
        } else if (base instanceof COSBoolean) {
            result = new DummyPDFBoolean(((COSBoolean) base).getValue());
        }
        // Only a reference resolved at the top of this call is marked. Objects that are direct in
        // the source stay direct.
        if (result != null && indirect) {
            result.markAsIndirect();
        }
        return result;
    }

    private void copyEntries(COSDictionary source, DummyPDFDictionary target, Set path) {
        Iterator keys = source.keySet().iterator();
        while (keys.hasNext()) {
            COSName key = (COSName) keys.next();
            String name = key.getName();
            // Parent and P lead back up the tree. Length, Filter and DecodeParms describe encoded
            // data, which no longer applies because streams here carry decoded bytes.
            if ("Parent".equals(name) || "P".equals(name) || "Length".equals(name)
                    || "Filter".equals(name) || "DecodeParms".equals(name)) {
                continue;
            }
            // getItem keeps references unresolved, so convert can mark them as indirect.
            DummyPDFObject value = convert(source.getItem(key), path);
            if (value != null) {
                target.put(name, value);
            }
        }
    }
}
