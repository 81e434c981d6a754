package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.zip.Inflater;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import unnamed.AppController;
import unnamed.ArchiveReader;
import unnamed.ByteArrayItem;
import unnamed.DataTools;
import unnamed.FieldTarget;
import unnamed.FormEditor;
import unnamed.ItemGroup;
import unnamed.TextField;

/**
 * The barcode page of an NE declaration holds the declaration's barcode text,
 * encoded as BarcodeEncoder does ("05" + type + 7-digit length + filler, then the text
 * deflated), cut into barcodes of 1000 bytes, 3 a page, 15 at most, and prints them as PDF417
 * symbols, built from the values as they are when printed.
 */
public class NeBarcodeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The 15 barcodes of the page, in order. */
    private static final TextField[] BARCODES = { BcFields.bcParam01, BcFields.bcParam02,
        BcFields.bcParam03, BcFields.bcParam04, BcFields.bcParam05, BcFields.bcParam06,
        BcFields.bcParam07, BcFields.bcParam08, BcFields.bcParam09, BcFields.bcParam10,
        BcFields.bcParam11, BcFields.bcParam12, BcFields.bcParam13, BcFields.bcParam14,
        BcFields.bcParam15 };

    @Test(timeout = 60000)
    public void barcodePageHoldsTheEncodedDeclaration() throws Exception {
        // This declaration is reopened below through ArchiveReader.create(1, false).
        NeDeclarations.newDeclaration(tmp.getRoot());
        // the declaration opened from the start list is the program's current one
        ArchiveReader declaration = ArchiveReader.create(1, false);
        AppController.getInstance().setDeclaration(declaration);
        TaxData taxData = (TaxData) declaration.getTaxData();
        // the forms of the declaration, as the program preloads them, then its calculation process
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();

        // the barcode form shown once (its command builds the barcode), then a value typed into
        // the main form, whose page file the program has read (forms tree)
        taxData.execute();
        // Expected back in the barcode text as "<WB>2;9;1;52000".
        taxData.getDeclaration().getDecimalValue(DeclarationFieldSet.mainSalary).setRawDouble(52000);
        AppController controller = AppController.getInstance();
        // This must come before printing, because the barcode is built from the values as they are
        // when printed.
        controller.findFormOf(controller.getFormList().findItemByIdAndName("", "GH"));

        // printed into a PDF file (FormEditor, as the print dialog's PDF choice)
        FieldTarget form = controller.getFormList().findItemByIdAndName("", "BC");
        ItemGroup group = new ItemGroup();
        group.addEntry(controller.getFormByName(form.getYear(), form.getId()), form, 0);
        File file = tmp.newFile("bc.pdf");
        // Printing builds the barcode, so the text and the bytes are read only after it.
        new FormEditor(taxData, true, false).print(file.getPath(), group);

        String text = taxData.getBarcodeText();
        assertTrue(text, text.startsWith("<HB>NE;2010;"));
        // the value under the barcode id its page file gives the field (form 2, field 9)
        assertTrue(text, text.contains("<WB>2;9;1;52000"));
        // the first barcode page's PDF417 symbol, read off the rendered page, holds the stored bytes
        BcPage page = taxData.getBarcode();
        ByteArrayItem first = page.getByteArrayValue(barcode(0));
        // Page 0 of the PDF is the first barcode page.
        byte[] data = decode(file, 0);
        assertTrue(Arrays.equals((byte[]) first.getValue(), data));
        // The header is "05", type "P", the text length on 7 digits, then "1". A text of 1234
        // characters gives "05P00012341".
        String header = "05P" + new java.text.DecimalFormat("0000000").format(text.length()) + "1";
        assertEquals(header, new String(data, 0, header.length(), "ISO-8859-1"));
        // The rest is the deflated text, and inflating it must give back the whole text.
        assertEquals(text, inflate(Arrays.copyOfRange(data, header.length(), data.length)));
        // "1/1": the data fits into one barcode of 1000 bytes.
        assertEquals("1/1", first.getLabel());
        assertNull("one barcode", page.getByteArrayValue(barcode(1)).getValue());
        // one barcode page and the last page
        assertEquals("1 / 2", page.getStringNodeValue(BcFields.pageNumLabel1).getValue2());
        assertEquals("2 / 2", page.getStringNodeValue(BcFields.pageNumLabel6).getValue2());
        assertEquals("19962010130102001", DataTools.getString(page.getComboValue(BcFields.bcPage1)));
    }

    /** BcPage/BarcodeFiller: 1000 bytes a barcode, 3 barcodes a page, 15 at most. */
    @Test(timeout = 60000)
    public void dataIsCutIntoBarcodesAndPagesUpToFifteen() throws Exception {
        TaxData taxData = NeDeclarations.newDeclaration(tmp.getRoot());
        AppController.getInstance().preloadForms(taxData);
        taxData.loadAll();
        BcPage page = taxData.getBarcode();

        // 3500 bytes give three full barcodes and a fourth of 500. At 3 a page that is 2 barcode
        // pages, plus the last page: 3.
        page.loadDocument(new byte[3500]);
        ByteArrayItem fourth = page.getByteArrayValue(barcode(3));
        assertEquals(500, ((byte[]) fourth.getValue()).length);
        assertEquals("4/4", fourth.getLabel());
        assertNull(page.getByteArrayValue(barcode(4)).getValue());
        assertEquals("2 / 3", page.getStringNodeValue(BcFields.pageNumLabel2).getValue2());
        // The label of an unused barcode page is empty, not left over.
        assertEquals("", page.getStringNodeValue(BcFields.pageNumLabel3).getValue2());
        assertEquals("3 / 3", page.getStringNodeValue(BcFields.pageNumLabel6).getValue2());
        assertEquals("19962010130203001", DataTools.getString(page.getComboValue(BcFields.bcPage2)));
        assertEquals("", DataTools.getString(page.getComboValue(BcFields.bcPage3)));

        // 15000 bytes fill exactly 15 barcodes on 5 pages, plus the last page: 6.
        page.loadDocument(new byte[15000]);
        assertEquals("15/15", page.getByteArrayValue(barcode(14)).getLabel());
        assertEquals("5 / 6", page.getStringNodeValue(BcFields.pageNumLabel5).getValue2());

        // more than 15 barcodes: nothing is stored, the page says why
        page.loadDocument(new byte[15001]);
        // One byte over the limit stores nothing, not even the first barcode.
        assertNull(page.getByteArrayValue(barcode(0)).getValue());
        assertTrue(page.getStringNodeValue(BcFields.barcodeWarningLabel).getValue2()
            .startsWith("Barcode data does not fit. Required: 15001 bytes."));
    }

    /**
     * The index is 0-based: barcode(0) is bcParam01.
     */
    private static TextField barcode(int index) {
        return BARCODES[index];
    }

    /** The bytes of the PDF417 symbol on the given page of a PDF file, rendered at 200 dpi. */
    private static byte[] decode(File file, int pageIndex) throws Exception {
        PDDocument pdf = PDDocument.load(file);
        try {
            BufferedImage image = new PDFRenderer(pdf).renderImageWithDPI(pageIndex, 200, ImageType.RGB);
            // Packed ARGB ints, row by row with the image width as scan width, the layout
            // RGBLuminanceSource takes.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
            // ISO-8859-1 maps each character 0..255 to one byte, so the binary content comes back
            // unchanged.
            return new PDF417Reader().decode(bitmap).getText().getBytes("ISO-8859-1");
        } finally {
            pdf.close();
        }
    }

    private static String inflate(byte[] compressed) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            // With no output and no input left, the stream is cut short, and the loop stops
            // instead of spinning.
            if (n == 0 && inflater.needsInput()) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        // One byte per character again, so the text compares with getBarcodeText as is.
        return new String(out.toByteArray(), "ISO-8859-1");
    }
}
