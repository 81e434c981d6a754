package unnamed;

import javax.swing.ImageIcon;

/**
 * The branding of a customer who hands the program out under his own name:
 * names, address and start page image, the printer shown on the
 * printouts, and whether the copy is an evaluation copy (then the branding
 * is not shown).
 */
public final class FormPrinter implements DocumentFlavor {

    private final String customerName;
    private final String customerUrl;
    private final String productName;
    private final String productVersion;
    private final String windowTitle;
    private final String printerName;
    private final ImageIcon startPanelTopImage;
    private final boolean evaluation;

    public FormPrinter(String customerName, String customerUrl, String productName,
            String productVersion, String windowTitle, String printerName,
            ImageIcon startPanelTopImage, boolean evaluation) {
        this.customerName = customerName;
        this.customerUrl = customerUrl;
        this.productName = productName;
        this.productVersion = productVersion;
        this.windowTitle = windowTitle;
        this.printerName = printerName;
        this.startPanelTopImage = startPanelTopImage;
        this.evaluation = evaluation;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getWindowTitle() {
        return windowTitle;
    }

    /**
     * @return the name of the customer's folder for printouts
     */
    public String getPrinterName() {
        return printerName;
    }

    /**
     * @return the image at the top of the start page, <code>null</code> for the default
     */
    public ImageIcon getStartPanelTopImage() {
        return startPanelTopImage;
    }

    /**
     * @return whether this is an evaluation copy, whose printouts carry the demo mark
     */
    public boolean isEvaluation() {
        return evaluation;
    }
}
