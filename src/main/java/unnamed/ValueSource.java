package unnamed;

/**
 * Base class providing values from the current vehicle costs.
 */
public abstract class ValueSource extends RowChangeListener {
	
	/**
	 * Fetched once, when the instance is created; later calls all use this object.
	 */
	private VehicleCosts source = ExpenseItem.getDefault().getVehicleCosts();

	protected double getValue() {
		return source.getRate(0);
	}

	protected double getValueAt(int index) {
		return source.getRate(index);
	}
	
}
