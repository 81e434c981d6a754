package unnamed;

/**
 * Class responsible for managing course list modes.
 */
public class CourseListMode {

  private int mode = 0;

  /**
   * One shared mode-0 instance. It has no setter, so getDefault hands out the same object every
   * time.
   */
  private static CourseListMode defaultMode = new CourseListMode(0);

  /**
   * Default class constructor.
   *
   * @param aMode int the mode
   */
  public CourseListMode(int aMode) {
    checkMode(aMode);
    this.mode = aMode;
  }

  /**
   * Checks the given mode and throws an
   * <code>IllegalArgumentException</code> in
   * case the mode is not supported.
   *
   * @param aMode int the mode
   */
  private void checkMode(int aMode) {
    // Only these codes are accepted. Any gap (7-9, 14-19, 22, 24-29) or value above 35 throws
    // before the field is set.
    switch(aMode) {
      case 0: break;
      case 1: break;
      case 2: break;
      case 3: break;
      case 4: break;
      case 5: break;
      case 6: break;
      case 10: break;
      case 11: break;
      case 12: break;
      case 13: break;
      case 20: break;
      case 21: break;
      case 23: break;
      case 30: break;
      case 31: break;
      case 32: break;
      case 33: break;
      case 34: break;
      case 35: break;
      default: throw new IllegalArgumentException("KurslisteMode. "+
      								  "Mode: '" +aMode+ "' is NOT supported.");
    }
  }

  /**
   * returns the mode the course list mode instance
   * is initialized with.
   *
   * @return int the mode this instance is initialized with.
   */
  public int getMode() {
    return mode;
  }
  
  /**
   * returns the default course list mode.
   * 
   * @return CourseListMode the default course list mode.
   */
  public static CourseListMode getDefault() {
    return defaultMode;
  }
  
  /**
   * returns true in case the mode of this instance
   * is not the default mode 0.
   *
   * @return boolean true in case the mode of this instance
   * is not the default mode 0.
   */
  public boolean isNotDefault() { return mode != 0; }

  /**
   * isSingleRow and isFlagged modes are all also listed. Grouped modes 5 and 6 are not.
   */
  public boolean isListed() {
    return (
      mode == 1 ||
      mode == 4 ||
      mode == 10 ||
      mode == 11 ||
      mode == 12 ||
      mode == 13 ||
      mode == 30 ||
      mode == 31 ||
      mode == 32 ||
      mode == 33 ||
      mode == 34 ||
      mode == 35
    );
  }

  public boolean isSingleRow() {
    return (mode == 1 || mode == 4 || mode == 30 || mode == 31);
  }

  public boolean isFlagged() {
    return (mode == 11 ||
            mode == 13 || 
            mode == 34 || 
            mode == 35);
  }

  public boolean isSeries() {
    return (mode == 2 || mode == 5);
  }

  public boolean isSummary() {
    // Summary modes are 3, 6 and 20. Modes 21 and 23 are not summary.
    return (mode == 3 || mode == 6 || mode == 20 || mode == 20);
  }

  /**
   * Grouped overlaps listed (4, 12, 13), series (5) and summary (6).
   */
  public boolean isGrouped() {
    return (mode == 4 ||
            mode == 12 ||
            mode == 13 ||
            mode == 5 ||
            mode == 6 );
  }

  /**
   * returns true in case the mode of this instance
   * is a series, summary or flagged mode.
   */
  public boolean isSpecial() {
    // Covers 2, 3, 5, 6, 11, 13, 20, 34 and 35.
    return (isSeries() || isSummary() || isFlagged());
  }

  /**
   * returns true in case the mode of this instance
   * is the default mode 0.
   */
  public boolean isDefault() { return mode == 0; }

  @Override
  public String toString() {
    return getClass().getName() + "[mode=" + mode + "]";
  }
}
