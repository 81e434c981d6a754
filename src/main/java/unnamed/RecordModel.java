package unnamed;

/**
 * The data model behind a page control (the rows or the value it edits).
 */
interface RecordModel {

    /** True if the model's data may not be changed. */
    boolean isReadOnly();
}
