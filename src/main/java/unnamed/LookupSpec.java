package unnamed;

/**
 * A source of last year's declarations offered by the data transfer dialogs:
 * the declarations of last year's program (database or export file) or of an
 * older data file. Each declaration is a row; a row is visible when it is
 * chosen for the transfer.
 */
public interface LookupSpec {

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
     * @return the number of declarations.
     */
    int getCount();

    /**
     * @return the ste types of the chosen declarations.
     */
    int[] getOptionCodes();

    /**
     * @return true if the declaration is chosen for the transfer.
     */
    boolean isVisible(int index);

    void setVisible(int index, boolean visible);

    /** @return the row number shown for the declaration. */
    String getLabel2(int index);

    /** @return the name of the tax payer. */
    String getLabel(int index);

    /** @return the first name of the tax payer. */
    String getShortLabel(int index);

    /** @return the postal code. */
    String getLongLabel(int index);

    /** @return the city. */
    String getTooltip(int index);
}
