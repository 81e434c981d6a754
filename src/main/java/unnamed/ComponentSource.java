package unnamed;

/**
 * The module of a declaration holding the personal data (names, addresses,
 * tax period): its fields are watched for changes and its tax period
 * drives the part-of-year calculations.
 */
public interface ComponentSource {

    /** The fields whose changes mark the declaration as changed. */
    AbstractValue2[] getTargets();

    /** Start of the tax period. */
    DateValue getTaxPeriodStart();

    /** End of the tax period. */
    DateValue getTaxPeriodEnd();

    /** Connects the values that depend on each other before the formulas are attached. */
    void prepareConnectedValues();

    /** Sets the module read only (or editable again). */
    void setReadOnly(boolean flag);
}
