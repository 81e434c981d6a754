package unnamed;

/**
 * Base class providing values from the current vehicle costs.
 */
public abstract class ValueSource extends RowChangeListener {
	
	private VehicleCosts source = ExpenseItem.getCurrent().getVehicleCosts();

	protected double getValue() {
		return source.getAmount();
	}

	protected double getValueAt(int index) {
		return source.getAmount(index);
	}
	
}
