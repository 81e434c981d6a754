/*
 * Named toggle holding an int that is written and read as four bytes. The toggle is enabled only
 * while the value is zero.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntOption extends NamedToggle {
	private int value;

	public IntOption(String label) {
		super(label);
		this.value = 0;
	}

	public static boolean isNonZero(int x) {
		return x != 0;
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(int x) {
		this.value = x;
		// Any non-zero value disables the toggle, and 0 enables it again.
		setEnabled(!isNonZero(x));
	}

	protected void writeValue(DataOutputStream out) throws IOException {
		out.writeInt(getValue());
	}

	protected void readValue(DataInputStream ds) throws IOException {
		// Loading goes through setValue, so a read value of 3 also disables the toggle.
		setValue(ds.readInt());
	}
}
