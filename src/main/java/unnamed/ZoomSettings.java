package unnamed;

/**
 * Holds the zoom of the form pages: the zoom in percent and the zoom mode
 * (0 free zoom, 2 fit the page into the window, 3 fit the page width).
 * Listeners are told about every change.
 */
public final class ZoomSettings extends ObservableBean {

    private static ZoomSettings instance;

    private byte zoomMode = 3;

    private int zoom = 100;

    private boolean adjusting = false;

    private ZoomSettings() {
        super();
    }

    /**
     * Returns the shared zoom settings, creating them on first use.
     *
     * @return the zoom settings
     */
    public static synchronized ZoomSettings getInstance() {
        if (instance == null) {
            instance = new ZoomSettings();
        }
        return instance;
    }

    /**
     * @return the zoom mode: 0 free, 2 fit window, 3 fit width
     */
    public byte getZoomMode() {
        return zoomMode;
    }

    /**
     * Sets the zoom mode and tells the listeners, which then compute the
     * zoom that fits.
     *
     * @param mode 0 free, 2 fit window, 3 fit width
     */
    public void setZoomMode(byte mode) {
        if (zoomMode != mode) {
            zoomMode = mode;
            fireStateChanged();
        }
    }

    /**
     * @return the zoom in percent
     */
    public int getZoom() {
        return zoom;
    }

    /**
     * Sets the zoom and tells the listeners.
     *
     * @param percent the zoom in percent
     */
    public void setZoom(int percent) {
        if (percent > 0 && zoom != percent) {
            zoom = percent;
            fireStateChanged();
        }
    }

    /**
     * @return the zoom as a factor (1.0 for 100 %)
     */
    public double getScale() {
        return zoom / 100.0;
    }

    /**
     * @return whether the user is still dragging the zoom slider
     */
    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /**
     * Removes all listeners; the next {@link #getInstance()} starts afresh.
     */
    @Override
    public void removeAllListeners() {
        super.removeAllListeners();
        synchronized (ZoomSettings.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
