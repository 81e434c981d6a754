package unnamed;

/**
 * A module made of form instances (a form directory): each row is one
 * instance of a form, listed in the forms tree.
 */
public interface TaxProfile extends RowModel {

    /**
     * Resets the form instances to the ones stored in the module.
     */
    void resetForms();

    /**
     * @return the directory model shown for the instances
     */
    AbstractDirectory getModel();

    /**
     * @return the forms-tree entry of the instances
     */
    FieldTarget getRecords();

    /**
     * Tells whether the forms-tree entry is ready for the given index (-1: all).
     */
    boolean isRecordReady(FieldTarget records, int index);
}
