package unnamed;

/**
 * A source of last year's declarations offered by the data transfer dialogs:
 * the declarations of last year's program (database or export file) or of an
 * older data file. Each declaration is a row; a row is visible when it is
 * chosen for the transfer.
 */
public interface LookupSpec extends ValueSource2 {

    /**
     * Loads the declarations from the place remembered for last year.
     *
     * @return true if there are declarations
     */
    boolean isEnabled();

    /**
     * @return true if declarations are loaded.
     */
    boolean isRequired();

    /**
     * @return true if the declarations come from a file.
     */
    boolean isReadOnly();

    /**
     * @return the path of the loaded file, or null.
     */
    String getDefaultValue();

    /**
     * @return the ste types of the chosen declarations.
     */
    int[] getOptionCodes();

    /** @return the row number shown for the declaration. */
    String getLabel2(int index);
}
