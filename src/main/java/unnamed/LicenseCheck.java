package unnamed;

/**
 * The licence check of the forms of a document sold by licence: the check
 * passes only with the licence data of a customer, and this program holds
 * none (nothing sets it), so it refuses. The ste type it would grant is the
 * form type of the document.
 */
public final class LicenseCheck {

    private final int steType;

    /**
     * @param steType the ste type (form type) the licence would grant
     */
    public LicenseCheck(int steType) {
        this.steType = steType;
    }

    /**
     * Checks the licence. No mode and no property lets the check pass
     * without licence data.
     *
     * @param devMode          the developer mode of the program (not a licence)
     * @param customerProperty the customer property of the document manager
     * @return false: there is no licence data
     */
    public boolean isAllowed(boolean devMode, Object customerProperty) {
        return false;
    }

    /**
     * @return the ste type the licence grants
     */
    public int getHandler() {
        return steType;
    }
}
