package unnamed;

/**
 * Holds the page shown of the current form and tells its listeners when
 * it changes (page label, page buttons, form tree selection).
 */
public final class PageNavigator extends ObservableBean {

    private static PageNavigator instance;

    /** The page shown, counted from 0; -1 if none. */
    private int currentPage = -1;

    /** The form whose page is shown. */
    private FieldTarget currentForm = null;

    private PageNavigator() {
        super();
    }

    /**
     * Returns the shared page navigator, creating it on first use.
     *
     * @return the page navigator
     */
    public static synchronized PageNavigator getInstance() {
        if (instance == null) {
            instance = new PageNavigator();
        }
        return instance;
    }

    /**
     * @return the page shown, counted from 0
     */
    public int getCurrentPage() {
        return currentPage < 0 ? 0 : currentPage;
    }

    /**
     * Sets the page shown; the listeners are told only if it or the form changed.
     *
     * @param page the page, counted from 0
     */
    public void setCurrentPage(int page) {
        setCurrentPageForced(page, false);
    }

    /**
     * Sets the page shown.
     *
     * @param page the page, counted from 0
     * @param force whether the listeners are told even if the page did not change
     */
    public void setCurrentPageForced(int page, boolean force) {
        FieldTarget form = Navigator.isCreated() ? Navigator.getInstance().getCurrentTarget() : null;
        if (force || page != currentPage || form != currentForm) {
            currentPage = page;
            currentForm = form;
            fireStateChanged();
        }
    }

    /**
     * @return the number of pages of the current form, 0 if no form is open
     */
    public int getPageCount() {
        // while the navigator is being built it asks for the page count itself: no form is open then
        FieldTarget form = Navigator.isCreated() ? Navigator.getInstance().getCurrentTarget() : null;
        if (form == null) {
            return 0;
        }
        return form.getPageCount();
    }

    /**
     * @return whether a page is selected
     */
    public boolean hasSelection() {
        return currentPage >= 0;
    }

    /**
     * @return the selected page, -1 if none
     */
    public int getSelectedIndex() {
        return currentPage;
    }

    /**
     * Tells the listeners again about the page shown.
     */
    public void refresh() {
        fireStateChanged();
    }

    /**
     * Removes all listeners and forgets the page; the next
     * {@link #getInstance()} starts afresh.
     */
    @Override
    public void removeAllListeners() {
        super.removeAllListeners();
        currentPage = -1;
        currentForm = null;
        synchronized (PageNavigator.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
