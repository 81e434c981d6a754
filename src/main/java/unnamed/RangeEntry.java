package unnamed;

/**
 * The parameters of a flat-rate deduction of a canton: a fixed part
 * (offset) plus a percentage (rate) of the income, up to a maximum; below
 * the limit the deduction is a plain percentage of the income.
 */
public class RangeEntry {

  /** Fixed part of the deduction. */
  public double offset;

  /** Percentage of the income added to the fixed part. */
  public double rate;

  /** Upper limit of the deduction; 0 for none. */
  public double maximum;

  /** Income up to which the plain percentage applies. */
  public double limit;

  /** Plain percentage of the income below the limit. */
  public double percent;

  public RangeEntry(double offset, double rate, double maximum, double limit, double percent) {
    this.offset = offset;
    this.rate = rate;
    this.maximum = maximum;
    this.limit = limit;
    this.percent = percent;
  }
}
