package unnamed;

/**
 * Adds no members to RowModel and only gives it a separate type name.
 */
public interface TaxSchedule extends RowModel {
}
