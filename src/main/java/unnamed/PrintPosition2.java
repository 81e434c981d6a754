/*
 * Print offset in millimetres, convertible to typographic points. It is saved to and loaded from
 * the application preferences under keys built from a prefix, an optional suffix and _X or _Y.
 */
package unnamed;

import java.util.prefs.Preferences;

public class PrintPosition2 {

	private int x;
	private int y;
	private String keyPrefix;

	private String keySuffix = "";

	public PrintPosition2(String keyPrefix) {
		this(keyPrefix, 0, 0);
	}

	public PrintPosition2(String keyPrefix, int x, int y) {
		this.keyPrefix = keyPrefix;
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public float getXInPoints() {
		return toPoints(getX());
	}

	public float getYInPoints() {
		return toPoints(getY());
	}

	public void save() {
		Preferences prefs = Preferences2.getPreferences();
		prefs.putInt(xKey(), getX());
		prefs.putInt(yKey(), getY());
	}

	public void load() {
		Preferences prefs = Preferences2.getPreferences();
		x = prefs.getInt(xKey(), 0);
		y = prefs.getInt(yKey(), 0);
	}

	private String xKey() {
		return keyPrefix + keySuffix + "_X";
	}

	private String yKey() {
		return keyPrefix + keySuffix + "_Y";
	}

	/**
	 * Converts millimetres to inches (0.03937008) and then to points at 72 per inch; for example,
	 * 10 mm gives about 28.35 points.
	 */
	private static float toPoints(int mm) {
		return mm * 0.03937008f * 72f;
	}

	/**
	 * Call this before load or save so the keys become prefix_suffix_X instead of prefix_X.
	 */
	public void setKeySuffix(String keySuffix) {
		this.keySuffix = "_" + keySuffix;
	}

}
