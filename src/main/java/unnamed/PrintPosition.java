package unnamed;

/**
 * Positions after a page, a form or the whole printout.
 */
public enum PrintPosition {
  POSITION_AFTER_PAGE,
  POSITION_AFTER_FORM,
  POSITION_AFTER_PRINTOUT;
  private PrintPosition() {
  }
}
