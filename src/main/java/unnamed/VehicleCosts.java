package unnamed;

/**
 * The vehicle cost rates of a canton: the rate per kilometre of a car for
 * each distance step, the upper distance of each step and the rate of a
 * motorcycle.
 */
public class VehicleCosts {

  private final ExpenseItem item;

  VehicleCosts(ExpenseItem item) {
    this.item = item;
  }

  /**
   * @param step int number of the distance step, from 0
   * @return double the car rate per kilometre in the step
   */
  public double getRate(int step) {
    return item.get("Vehicle.Rate." + step);
  }

  /**
   * @return double the motorcycle rate per kilometre
   */
  public double getMotorcycleRate() {
    return item.get("Vehicle.MotorcycleRate");
  }

  /**
   * @return double[] the upper distances of the steps, as many as the canton
   * defines
   */
  public double[] getDistanceSteps() {
    int count = 0;
    while (item.has("Vehicle.DistanceStep." + count)) {
      count++;
    }
    double[] steps = new double[count];
    for (int i = 0; i < count; i++) {
      steps[i] = item.get("Vehicle.DistanceStep." + i);
    }
    return steps;
  }
}
