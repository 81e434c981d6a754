/*
 * Models a form field element, created with element type 4, that carries text, alignment and flag
 * settings plus an optional custom layout of per-cell x and y positions. setBounds with missing
 * input and setCustomLayout(false) drop the position arrays. Switching customLayout from false to
 * true fills the arrays through applyDefaultLayout. The position getters return zero-padded copies
 * of equal length, and the copy constructor and clone go through getters and setters, so copies
 * share no arrays. readFields restores the fields from a binary stream in a fixed order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A form field element with its text, alignment, flags and optional
 * per-cell layout positions.
 */
public final class FormFieldModel extends Element2 implements PointSeries {

    private boolean required = false;
    private boolean readOnly = false;
    private boolean multiline = false;
    private byte alignment = 0;
    private String defaultText = "";
    /**
     * Null when there is no custom layout. The two arrays may differ in length, in which case the
     * getters pad the shorter one.
     */
    private float[] xPositions = null;
    private float[] yPositions = null;
    private boolean customLayout = false;

    private String label = "";

    private boolean locked = false;
    private boolean hidden = false;
    private boolean printable = false;

    public FormFieldModel(ElementOwner owner) {
        super(owner, (byte) 4);
    }

    /**
     * Copies through getters and setters, so the new field owns its own arrays and text.
     */
    public FormFieldModel(FormFieldModel source) {

        super(source);

        setReadOnly(source.isReadOnly());
        setDefaultText(source.getDefaultText());
        setRequired(source.isRequired());
        setAlignment(source.getAlignment());
        setMultiline(source.isMultiline());
        setBounds(source.isCustomLayout(),
                source.getXCoordinates(), source.getYCoordinates());

        // The label is set after the default text, so when the text is taken from the label, the
        // label-derived text overrides the copied one.
        setLabel(source.getLabel());

        setLocked(source.isLocked());
        setHidden(source.isHidden());
        setPrintable(source.isPrintable());
    }

    @Override
    public Object clone() {
        return new FormFieldModel(this);
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    @Override
    public void setReadOnly(boolean value) {
        readOnly = value;
    }

    public String getDefaultText() {
        // Hands out a copy and returns null as null; a null default text makes countCells fall
        // back to the owner's text.
        return (defaultText != null ? new String(defaultText) : null);
    }

    public void setDefaultText(String text) {
        defaultText = (text != null ? new String(text) : null);
    }

    public byte getAlignment() {
        return alignment;
    }

    public void setAlignment(int horizontalAlignment) {
        // Narrowed to a byte, so values outside -128..127 wrap; for example, 300 becomes 44.
        alignment = (byte) horizontalAlignment;
    }

    @Override
    public boolean isMultiline() {
        return multiline;
    }

    @Override
    public void setMultiline(boolean value) {
        multiline = value;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    @Override
    public void setRequired(boolean value) {
        required = value;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean value) {
        locked = value;
    }

    public boolean isCustomLayout() {
        return customLayout;
    }

    public void setCustomLayout(boolean value) {

        // True only when switching from false to true; setting true again keeps the existing
        // positions.
        boolean fixRequired =
                (customLayout != value) && (value == true);

        customLayout = value;

        if (!customLayout) {
            xPositions = null;
            yPositions = null;
        }

        if (fixRequired) {
            applyDefaultLayout();
        }
    }

    public void setBounds(boolean customLayout, float[] x, float[] y) {

        this.customLayout = customLayout;

        // A missing array on either side disables the custom layout rather than keeping half of
        // it.
        if (!customLayout || (x == null) || (y == null)) {
            this.customLayout = false;
            xPositions = null;
            yPositions = null;
        } else {

            // Copied, so later changes to the caller's arrays don't reach this field.
            xPositions = new float[x.length];
            System.arraycopy(x, 0, xPositions, 0, x.length);

            yPositions = new float[y.length];
            System.arraycopy(y, 0, yPositions, 0, y.length);

        }

    }

    public float[] getXCoordinates() {
        // Null when x is missing or empty, even if y has entries.
        if ((xPositions == null) || (xPositions.length == 0)) {
            return null;
        }

        // Pads to the longer array: with three x entries and five y entries, this returns five
        // values, the last two 0.
        int size = countEntries();
        float[] result = new float[size];
        System.arraycopy(xPositions, 0, result, 0, xPositions.length);

        for (int i = xPositions.length; i < size; i++) {
            result[i] = 0.0F;
        }

        return result;
    }

    public float[] getYCoordinates() {

        if ((yPositions == null) || (yPositions.length == 0)) {
            return null;
        }

        int size = countEntries();

        float[] result = new float[size];
        System.arraycopy(yPositions, 0, result, 0, yPositions.length);

        for (int i = yPositions.length; i < size; i++) {
            result[i] = 0.0F;
        }

        return result;
    }

    /**
     * Returns the larger length of the two position arrays.
     *
     * @return An integer >= 0.
     */
    private int countEntries() {

        int xCount = 0;
        int yCount = 0;

        if (xPositions != null) {
            xCount = xPositions.length;
        }
        if (yPositions != null) {
            yCount = yPositions.length;
        }

        return Math.max(xCount, yCount);

    }

    /**
     * Replaces the width and both position arrays without touching the customLayout flag;
     * setCustomLayout calls it only after setting the flag to true.
     */
    public void applyDefaultLayout() {

        float p0 = 2.75f;
        float dx = 1.5f;
        float dy = 11.3f;

        int cellCount = countCells();

        // two margins, the cells and the gaps between them
        setWidth(2f * p0 + cellCount * dy + (cellCount - 1) * dx);

        xPositions = new float[cellCount];
        yPositions = new float[cellCount];

        // For the default six cells: width = 5.5 + 6 * 11.3 + 5 * 1.5 = 80.8. The x positions
        // start at 2.75 and step by 12.8 (2.75, 15.55, 28.35, ...), and every y is 11.3, so dy
        // serves as both cell width and y position.
        float currentX = p0;

        for (int i = 0; i < cellCount; i++) {
            xPositions[i] = currentX;
            yPositions[i] = dy;
            currentX += dy + dx;
        }

    }

    private int countCells() {

        // default to 6
        int value = 6;

        // A null default text falls back to the owner's text. Texts under 10 characters get 6
        // cells and longer ones get 8, so "ABCDEFGHIJ" gives 8; if both texts are null, the count
        // stays 6.
        String text = (defaultText != null
                ? defaultText
                : getOwner().getText());

        if (text != null) {
            if (text.length() < 10) {
                value = 6;
            } else {
                value = 8;
            }
        }

        return value;

    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label of this field. If the text is taken from the label,
     * the default text is updated as well.
     *
     * @param value
     */
    @Override
    public void setLabel(String value) {
        label = value;

        if (isTextFromLabel()) {
            setDefaultText(getTextFromLabel());
        }
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean value) {
        hidden = value;
    }

    @Override
    public boolean isPrintable() {
        return printable;
    }

    @Override
    public void setPrintable(boolean value) {
        printable = value;
    }

    @Override
    protected void readFields(DataInputStream istream) {

        try {
            // Fields are read in this exact order: default text, alignment, multiline,
            // customLayout, then each position array as a byte count followed by that many floats,
            // then required, readOnly, label, locked, hidden and printable. An IOException is
            // ignored, so fields read before it keep their new values and the rest stay unchanged.
            defaultText = istream.readUTF();
            alignment = istream.readByte();
            multiline = istream.readBoolean();

            customLayout = istream.readBoolean();

            // readByte is signed, so counts above 127 read as negative. A count of 0 or less reads
            // no floats and leaves the existing array untouched.
            int nbr = istream.readByte();
            if (nbr > 0) {
                xPositions = new float[nbr];
                for (int i = 0; i < nbr; i++) {
                    xPositions[i] = istream.readFloat();
                }
            }

            nbr = istream.readByte();
            if (nbr > 0) {
                yPositions = new float[nbr];
                for (int i = 0; i < nbr; i++) {
                    yPositions[i] = istream.readFloat();
                }
            }

            required = istream.readBoolean();
            readOnly = istream.readBoolean();
            label = istream.readUTF();
            locked = istream.readBoolean();
            hidden = istream.readBoolean();
            printable = istream.readBoolean();

        } catch (IOException e) {
        }

    }

    @Override
    public boolean isEmpty() {
        // Empty here means only that there is no custom layout, whatever the text or flags.
        return !isCustomLayout();
    }

    @Override
    public void resetLayout() {
        // Drops the positions, but the width set by an earlier default layout stays.
        setCustomLayout(false);
    }

}
