package unnamed;

/**
 * Marks a page that shows the rows of a table as a list (list mode of the
 * form view) instead of a single form.
 */
interface ListForm {
}
