/*
 * Splits a byte array into consecutive chunks of at most 1000 bytes and stores one chunk in each
 * ByteArrayItem, after clearing the reporter and every item. fill() runs the whole pass and only
 * logs failures, so callers read the outcome through getPages() and the reporter.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BarcodeFiller {
    private static final Logger logger = Logger.getLogger(BarcodeFiller.class.getName());

    private ByteArrayItem[] barcodes;
    private int barcodesPerPage;
    private StringNode      reporter;
    private int pages;
    byte [] data;


    public BarcodeFiller(byte[] synthesizedData, ByteArrayItem[] barcodes2, int i, StringNode jspr2Reporter) {
	this.data = synthesizedData;
	this.barcodes = barcodes2;
	this.barcodesPerPage = i;
	this.reporter = jspr2Reporter;
    }

    public void fill() {
	try {
	    // Reset first so that a failed run still reports one page.
	    pages = 1;
	    resetBarcodes();
	    distributeData();

	} catch ( Exception ex ) {
	    logger.log(Level.WARNING, "pdf 417 barcode filler failed.", ex);
	}
    }

    private void resetBarcodes() {
	reporter.reset();
	for (int i=0; i < barcodes.length; i++)
	    barcodes[i].reset();
    }

    private void distributeData() throws Exception {
	// Each item holds 1000 bytes; with 3 items, data above 3000 bytes is rejected before any item
	// is written.
	int dataCap = 1000 * barcodes.length;
	if (data.length > dataCap) {
	    String errorMsg = "Barcode data does not fit. Required: " + data.length +
			  " bytes. Available: " + dataCap + " bytes (" +
			  barcodes.length + " barcodes of " + 1000 + " bytes each)";
	    reporter.setDisplayValue(errorMsg);
	    throw new Exception(errorMsg);
	}
	if (AppConfig.getInstance().isDevMode()) {
	    reporter.setDisplayValue("barcode data: " + data.length + " bytes");
	}

	// Example: 2500 bytes gives count 3 (1000, 1000, 500); with 2 barcodes per page, pages becomes
	// 2. Empty data gives count 0 and pages 0.
	int count = (int)Math.ceil((double)data.length / 1000);
	pages = (int)Math.ceil((double)count / barcodesPerPage);
	int pos = 0;
	for (int i=0; i < count; i++) {
	    byte [] dest;
	    boolean last = i == count -1;
	    int len2 = last ? (data.length - pos) : 1000;
	    dest = java.util.Arrays.copyOfRange(data, pos, pos+len2);
	    // Each item gets the total chunk count and its own 1-based position.
	    barcodes[i].setFlags(count);
	    barcodes[i].setExtra(i+1);
	    barcodes[i].storeData(dest);
	    pos += len2;
	}

	if (pos != data.length) {
	    logger.warning("either too many or too few data bytes landed " +
		    "in the barcodes, please investigate");
	}
    }

    public int getPages() {
	return pages; 
    }
}
