package unnamed;

/**
 * A list of tax declarations as shown in the selection tables: per
 * declaration the name, first name, postal code, city and tax year of the tax
 * payer, and whether it is chosen (visible).
 */
public interface ValueSource2 {

    /** @return the number of declarations. */
    int getCount();

    /** @return the name of the tax payer. */
    String getLabel(int index);

    /** @return the first name of the tax payer. */
    String getShortLabel(int index);

    /** @return the postal code. */
    String getLongLabel(int index);

    /** @return the city. */
    String getTooltip(int index);

    /** @return the tax year (or another code of the declaration). */
    String getCode(int index);

    /** @return true if the declaration is chosen. */
    boolean isVisible(int index);

    void setVisible(int index, boolean visible);
}
