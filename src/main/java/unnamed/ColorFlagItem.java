package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * <p>
 * A leaf element that contains a color and a flag (boolean value).
 * </p>
 */
public final class ColorFlagItem extends Element2 {

	private boolean flag = false;
	private ArgbColor colorValue = new ArgbColor();

	public ColorFlagItem(ElementOwner parent) {
		super(parent, (byte) 11);
		// Matches getFixedIndex, which reports -1 for every color item.
		index = -1;
	}

	public ColorFlagItem(ColorFlagItem ce) {
		super(ce);
		setFlag(ce.getFlag());
		setColor(ce.getColor());
	}

	@Override
	public Object clone() {
		return new ColorFlagItem(this);
	}

	// SUPPRESS CHECKSTYLE NEXT 5 LINE
	/** color items have no fixed index and always return -1 */
	@Override
	public int getFixedIndex() {
		return -1;
	}

	/**
	 * Ignores the argument so the fixed index stays -1.
	 */
	@Override
	public void setFixedIndex(int i) {
	}

	public Color getColor() {
		return colorValue.toColor();
	}

	public void setColor(Color c) {
		colorValue = new ArgbColor(c);
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean state) {
		flag = state;
	}

	@Override
	protected void readFields(DataInputStream ds) {
		// Reads the color int, then the flag; an IOException keeps whatever was read before it.
		try {
			colorValue.setArgb(ds.readInt());
			flag = ds.readBoolean();
		} catch (IOException ex) {
		}
	}
}
