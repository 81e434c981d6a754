package unnamed;

public class DayCount {

  /**
   * Every code except 5, including unknown ones, yields 360.
   */
  public static int dayCountFor(byte dayCountConvention, int year) {
    switch (dayCountConvention) {
      // convention 5 counts the actual days of the year, all others use 360
      case 5:
        return DateTaxTools.daysInYear(year);
      default:
        return 360;
    }
  }
}
