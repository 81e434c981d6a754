package unnamed;

/**
 * Application wide display and print options (also named GlobalFlags).
 * The start classes set them once for the canton version; dialogs,
 * tables and the printing code read them.
 */
public final class AppOptions {

    private static AppOptions instance = null;

    private double scale = 1.0;
    private double progress = 0.0;
    private boolean started = false;
    private boolean printEnabled = false;
    private boolean compactMode = false;
    private boolean tableEnabled = false;
    private boolean resizable = false;
    private int panelWidth = 300;
    private int panelHeight = 200;
    private boolean hidden = false;
    private boolean readOnly = false;
    private boolean selectAll = false;
    private boolean oneSampleMode = false;
    private boolean suppressWatermark = false;
    private boolean flag = false;
    private boolean labelOnlyIf = false;
    private boolean colorPrintAllowed = true;
    private boolean pdfPrintDefault = false;

    private AppOptions() {
    }

    /**
     * @return the single instance
     */
    public static synchronized AppOptions getInstance() {
        if (instance == null) {
            instance = new AppOptions();
        }
        return instance;
    }

    /**
     * drops the options when the application shuts down.
     */
    public static synchronized void release() {
        instance = null;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setPrintEnabled(boolean printEnabled) {
        this.printEnabled = printEnabled;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setTableEnabled(boolean tableEnabled) {
        this.tableEnabled = tableEnabled;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    /**
     * sets the size of the info panels (dialog units).
     */
    public void setWindowSize(int width, int height) {
        this.panelWidth = width;
        this.panelHeight = height;
    }

    public int getPanelWidth() {
        return panelWidth;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    /**
     * @return true, if the "do not show again" choice is not offered
     */
    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public boolean isOneSampleMode() {
        return oneSampleMode;
    }

    public boolean isSuppressWatermark() {
        return suppressWatermark;
    }

    public void setSuppressWatermark(boolean suppressWatermark) {
        this.suppressWatermark = suppressWatermark;
    }

    /**
     * @return the flag given to the values of formatted fields
     */
    public boolean getFlag() {
        return flag;
    }

    /**
     * @return true, if the print dialogs ask for date and place (set with
     *         setPrintEnabled), else for the date only
     */
    public boolean isPlaceAndDateEnabled() {
        return printEnabled;
    }

    public boolean isLabelOnlyIfHidden() {
        return labelOnlyIf;
    }

    public void setLabelOnlyIf(boolean labelOnlyIf) {
        this.labelOnlyIf = labelOnlyIf;
    }

    /**
     * @return true, if the print dialog offers no buttons to mark forms (the
     *         compact dialog, set with setCompactMode)
     */
    public boolean isMarkFormsHidden() {
        return compactMode;
    }

    public boolean isColorPrintAllowed() {
        return colorPrintAllowed;
    }

    public boolean isPdfPrintDefault() {
        return pdfPrintDefault;
    }

}
