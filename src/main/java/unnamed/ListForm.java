package unnamed;

/**
 * Marks an assistant page (PageLayout): the form view shows it in list mode
 * (steps instead of form pages, "go to form") instead of as a form page.
 */
interface ListForm {
}
