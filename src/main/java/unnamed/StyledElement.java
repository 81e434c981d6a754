/*
 * Element type whose settings (colors, style and mode codes, widths, margins, title, prefix and
 * suffix) live in fields, are copied by the copy constructor and are read from a data stream in a
 * fixed order. Its bounds stay square, and the inherited mode is pinned to -1. A second group of
 * getters presents the same fields under drawing-oriented names, so some share a field: indent
 * serves as left margin and padding, topPos as top and bottom margin.
 */
package unnamed;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.DataInputStream;
import java.io.IOException;

public final class StyledElement extends Element2 {

	/**
	 * foreground starts white; background takes ArgbColor's default.
	 */
	private ArgbColor foreground = new ArgbColor(255, 255, 255);
	private ArgbColor background = new ArgbColor();
	/**
	 * Stored as bytes, so setStyleCode and setModeCode keep only the low 8 bits of their int: 300
	 * becomes 44.
	 */
	private byte styleCode = (byte) PrintModel.DEFAULT_STYLE;
	private byte modeCode = (byte) PrintModel.DEFAULT_MODE;
	private int borderWidth = 2;
	private int lineSpacing = 23;
	/**
	 * getFont falls back to 8 point for any value not above 0, while isTextVisible turns false
	 * only at exactly 0.
	 */
	private int fontSize = -1;
	private int indent = 0;
	private boolean hidden = false;
	private boolean locked = false;
	private int topPos = 1;
	private int rightPos = 1;
	private String titleText = "";

	private boolean filled = false;
	private boolean enabled = true;

	private String prefix = "";
	private String suffix = "";

	/**
	 * Passes its kind code to Element2 and sets the inherited mode field to -1, matching getMode.
	 */
	public StyledElement(ElementOwner owner) {
		super(owner, (byte) 12);
		mode = -1;
	}

	/**
	 * Copies through the setters, so both colors become new ArgbColor objects rather than shared
	 * ones; suffix is taken from getSuffix, which turns null into an empty string.
	 */
	public StyledElement(StyledElement source) {
		super(source);

		setForeground(source.getForeground());
		setBackground(source.getBackground());
		setStyleCode(source.getStyleCode());
		setModeCode(source.getModeCode());
		setBorderWidth(source.getBorderWidth());
		setLineSpacing(source.getLineSpacing());
		setFontSize(source.getFontSize());
		setIndent(source.getIndent());
		setHidden(source.isHidden());
		setLocked(source.isLocked());
		setTopPos(source.getTopPos());
		setRightPos(source.getRightPos());
		setTitleText(source.getTitleText());
		setFilled(source.isFilled());
		setEnabled(source.isEnabled());
		setPrefix(source.getPrefix());
		suffix = source.getSuffix();
	}

	@Override
	public Object clone() {
		return new StyledElement(this);
	}

	/**
	 * Always -1, and setMode ignores its argument, so the mode cannot be changed through the base
	 * class.
	 */
	@Override
	public int getMode() {
		return -1;
	}

	@Override
	public void setMode(int code) {
	}


	public Color getForeground() {
		return foreground.toColor();
	}

	public void setForeground(Color color) {
		foreground = new ArgbColor(color);
	}

	public Color getBackground() {
		return background.toColor();
	}

	public void setBackground(Color color) {
		background = new ArgbColor(color);
	}

	public byte getStyleCode() {
		return styleCode;
	}

	public void setStyleCode(int styleCode) {
		this.styleCode = (byte) styleCode;
	}

	public byte getModeCode() {
		return modeCode;
	}

	public void setModeCode(int modeCode) {
		this.modeCode = (byte) modeCode;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(int pt) {
		lineSpacing = pt;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int pt) {
		fontSize = pt;
	}

	public int getIndent() {
		return indent;
	}

	public void setIndent(int u) {
		indent = u;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hide) {
		hidden = hide;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getTopPos() {
		return topPos;
	}

	public void setTopPos(int v) {
		topPos = v;
	}

	public int getRightPos() {
		return rightPos;
	}

	public void setRightPos(int v) {
		rightPos = v;
	}

	public String getTitleText() {
		return titleText;
	}

	/**
	 * Storing null as an empty string means getTitleText never returns null.
	 */
	public void setTitleText(String text) {
		if (text != null) {
			titleText = text;
		} else {
			titleText = "";
		}
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public String getSuffix() {
		return (suffix != null) ? suffix : "";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String p) {
		prefix = p;
	}

	// the element is kept square, using the larger side
	@Override
	public void setBounds(Rectangle2D r) {
		x = (float) r.getX();
		y = (float) r.getY();
		width = (float) Math.max(r.getWidth(), r.getHeight());
		height = (float) Math.max(r.getWidth(), r.getHeight());
	}

	/**
	 * setWidth and setHeight grow both sides to the larger of the new value and the other side, so
	 * shrinking below the other side is ignored: width 10 on a 20x20 element leaves it 20x20.
	 */
	@Override
	public void setWidth(float w) {
		width = Math.max(w, height);
		height = Math.max(w, height);
	}

	@Override
	public void setHeight(float h) {
		height = Math.max(h, width);
		width = Math.max(h, width);
	}

	/**
	 * Reads the fields in the order they are declared, which must match how the stream was
	 * written. A read failure stops at that field, keeping the values read so far and the old
	 * values of the fields after it.
	 */
	@Override
	protected void readData(DataInputStream in) {
		try {
			// The color objects are updated in place rather than replaced.
			foreground.setArgb(in.readInt());
			background.setArgb(in.readInt());
			styleCode = in.readByte();
			modeCode = in.readByte();
			borderWidth = in.readInt();
			lineSpacing = in.readInt();
			fontSize = in.readInt();
			indent = in.readInt();
			hidden = in.readBoolean();
			locked = in.readBoolean();
			topPos = in.readInt();
			rightPos = in.readInt();
			titleText = in.readUTF();
			filled = in.readBoolean();
			enabled = in.readBoolean();
			prefix = in.readUTF();
			suffix = in.readUTF();
		} catch (IOException e) {
		}
	}

	// --- the barcode as FormControl and PrintModel draw it ---

	/** The display mode (PrintModel.DEFAULT_MODE or ASSISTANT_TYPE). */
	public int getDisplayMode() {
		return modeCode;
	}

	/** Width of a module in points (line spacing in tenths of a point). */
	public float getResolution() {
		return lineSpacing / 10f;
	}

	public int getLineWidth() {
		return borderWidth;
	}

	/** True if a frame is drawn around the code. */
	public boolean getBorder() {
		return borderWidth > 0 && filled;
	}

	public int getLeftMargin() {
		return indent;
	}

	public int getTopMargin() {
		return topPos;
	}

	public int getRightMargin() {
		return rightPos;
	}

	public int getBottomMargin() {
		return topPos;
	}

	public int getPadding() {
		return indent;
	}

	/** The font of the text line below the bars. */
	public java.awt.Font getFont() {
		return new java.awt.Font("SansSerif", java.awt.Font.PLAIN, fontSize > 0 ? fontSize : 8);
	}

	/** A code in a box much higher than wide is drawn turned by 90 degrees. */
	public int getRotation() {
		// With width 10 the height must exceed 20 for the turn; a height of exactly 20 stays at 0.
		return (height > width * 2) ? 90 : 0;
	}

	public boolean isTextVisible() {
		return enabled && fontSize != 0;
	}

	/** True if the code is stretched to fill its box. */
	public boolean isStretched() {
		return filled;
	}

	public float getOffsetX() {
		return x;
	}

	public float getOffsetY() {
		return y;
	}

	public Rectangle2D.Float getRectangle() {
		return getBounds();
	}

	/** The content encoded by default: prefix, text and suffix. */
	public Object getValue() {
		// Uses getSuffix, so a null suffix adds nothing.
		return getPrefix() + getText() + getSuffix();
	}

	public String getLabelText() {
		return titleText;
	}

	/** The page the label of the code belongs to. */
	public ElementOwner getLabelStyle() {
		return getOwner();
	}
}
