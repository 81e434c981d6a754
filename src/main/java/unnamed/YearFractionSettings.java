package unnamed;

import java.beans.PropertyChangeListener;

public class YearFractionSettings {
	/**
	 * Both fractions start at 1.0 until they are set.
	 */
	private RoundedNumber daysFraction = new RoundedNumber("YearFractionInDays", 1.0);
	private RoundedNumber monthsFraction = new RoundedNumber("YearFractionInMonths", 1.0);
	private int fractionMode;
	public YearFractionSettings() {
		super();
	}
	/**
	 * Only the listeners are removed; the stored values stay.
	 */
	public void resetFractions() {
		daysFraction.removeAllListeners();
		monthsFraction.removeAllListeners();
	}
	public double getDays() {
		return DataTools.getDouble(daysFraction);
	}
	public void setDays(double value) {
		daysFraction.setRawDouble(value);
	}

	public double getMonths() {
		return DataTools.getDouble(monthsFraction);
	}
	public void setMonths(double value) {
		monthsFraction.setRawDouble(value);
	}
	/**
	 * The listener is added to both fractions, so it fires when either one changes.
	 */
	public void addFractionListener(PropertyChangeListener listener) {
		daysFraction.addValueListener(listener);
		monthsFraction.addValueListener(listener);
	}
	public void setFractionMode(int mode) {
		fractionMode = mode;
	}

	/**
	 * The part of the year the amounts are scaled with: the fraction of the
	 * tax days once the days of the year are known (see setFractionMode),
	 * else the fraction of the months.
	 */
	public double getScaleFactor() {
		// Any mode above 0 selects days; 0 or a negative mode selects months.
		return (fractionMode > 0) ? getDays() : getMonths();
	}

}
