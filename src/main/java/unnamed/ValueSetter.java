/*
 * Callbacks that set dates, texts, flags and a count by view name or index, plus a check of
 * whether an amount is valid.
 */
package unnamed;

import java.util.Date;

public interface ValueSetter { 
	void setDate(String viewName, Date date);
	void setText(int min, String text);
	void setCount(int count);
	boolean isValidAmount(double value);
	boolean trySetText(int field, String text);
	boolean setFlag(String viewLabel, boolean enabled);
}
