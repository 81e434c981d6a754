package unnamed;

/**
 * Licence check of the PDF writer. Pages written without verified licence
 * data carry the "Demo Version" watermark.
 */
public final class TrialChecker {

    /**
     * The verified licence data of the PDF writer; none is installed.
     */
    private static String verifiedLicence = null;

    private TrialChecker() {
    }

    /**
     * Returns true while no licence data has been verified.
     */
    public static boolean isUnverified() {
        return verifiedLicence == null;
    }
}
