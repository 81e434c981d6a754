package unnamed;

/**
 * Holds the forms list of the running declaration for the parts of the
 * program that reach it without the controller.
 */
public final class Application {

    private static Application instance;

    private CurrentUser formList;

    private Application() {
    }

    /**
     * @return the shared instance, created on first use
     */
    public static synchronized Application getInstance() {
        if (instance == null) {
            instance = new Application();
        }
        return instance;
    }

    /**
     * Sets the forms list of the declaration now open.
     *
     * @param formList the forms list
     */
    public void setFormList(CurrentUser formList) {
        this.formList = formList;
    }

    /**
     * @return the forms list of the declaration now open, <code>null</code> if none
     */
    public CurrentUser getFormList() {
        return formList;
    }

    /**
     * Forgets the forms list (the module closes).
     */
    public void close() {
        formList = null;
        synchronized (Application.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
