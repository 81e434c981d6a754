/*
 * Named toggle holding an int setting that is stored as one int; a nonzero value disables the
 * toggle and zero enables it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntSettingItem extends NamedToggle {
	
	private int value = 0;

	public IntSettingItem(String name) {
		super(name);
	}

	public static boolean isNonZero(int value) {
		return value != 0;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Example: setValue(5) stores 5 and disables the toggle; setValue(0) stores 0 and enables it.
	 */
	public void setValue(int value) {
		if (isNonZero(value)) {
			this.value = value;
			setEnabled(false);
		} else {
			this.value = 0;
			setEnabled(true);
		}
	}
	
	protected void writeTo(DataOutputStream output) throws IOException {
		output.writeInt(getValue());
	}
	
	protected void readFrom(DataInputStream input) throws IOException {
		// Loading goes through setValue, so the enabled state follows the value that was read.
		setValue(input.readInt());
	}

}
