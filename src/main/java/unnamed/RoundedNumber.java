/*
 * Holds a double that is rounded on every store according to a decimals code, may be forced
 * negative, may be attached to a parent value through connectedValue, and carries optional minimum
 * and maximum bounds. setValue and setDoubleValue round the value, detach from the parent when the
 * result no longer matches it and fire a change; assignValue and setRawDouble round and fire an
 * update without detaching. Reads go through getValue4, which takes the parent's value while
 * attached. One static DecimalFormat, reconfigured before every format, produces the text, and
 * writeValue and readValue persist the state in matching order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.logging.Logger;

/**
 * A rounded value that may only contain a specified number of decimal digits
 */
public final class RoundedNumber extends AbstractValue2
        implements RangedValue {

    private static final Logger logger =
            Logger.getLogger(RoundedNumber.class.getName());

    /**
     * Shared by all instances; getText3 reapplies the pattern for its own decimals before each use
     * because another instance may have left a different one. The '.' separator keeps output
     * independent of the default locale.
     */
    private static DecimalFormat formatter;

    static {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        formatter = new DecimalFormat("###0.##", decimalFormatSymbols);
    }

    /**
     * value is the rounded number; rawValue is a separately stored number that is reported by
     * getDefaultValue and persisted only while the value is marked not valid.
     */
    private double value;
    private double rawValue;
    private boolean alwaysNegative = false;
    /**
     * A code, not a plain digit count: roundTo and applyFormatPattern map 0 to eight places, 1 to
     * whole numbers, 2 to five-cent steps, 3 to two places, 5 to one, 6 to three and 7 to four;
     * other codes leave the value unrounded.
     */
    private byte decimals = 0;
    /**
     * NaN bounds mean unbounded: every comparison with NaN is false, so the bound setters never
     * clamp until a real bound is set.
     */
    private double minValue = Double.NaN;
    private double maxValue = Double.NaN;
    private boolean flagged = false;

    public RoundedNumber() {
        super((byte) 2);
        formatter.setDecimalSeparatorAlwaysShown(false);
    }

    public RoundedNumber(String id) {
        super((byte) 2, id);
        formatter.setDecimalSeparatorAlwaysShown(false);
    }

    public RoundedNumber(String id, boolean flag) {
        super((byte) 2, id);
        setAlwaysNegative(flag);
        formatter.setDecimalSeparatorAlwaysShown(false);
    }

    public RoundedNumber(String id, double value) {
        super((byte) 2, id);
        setDoubleValue(value);
        formatter.setDecimalSeparatorAlwaysShown(false);
    }

    public RoundedNumber(RoundedNumber value) {
        super(value);
        // Sign flag, bounds and decimals are copied before the value, so setDoubleValue rounds and
        // negates with the copied settings; an empty source leaves this copy's value unset.
        setAlwaysNegative(value.isStatic());
        minValue = value.getMinValue();
        maxValue = value.getMaxValue();
        setDecimals(value.getDecimals());
        if (!value.isEmpty()) {
            setDoubleValue(value.getValue4());
        }
        formatter.setDecimalSeparatorAlwaysShown(false);
        flagged = value.isNull();
    }

    @Override
    public Object clone() {
        return new RoundedNumber(this);
    }

    @Override
    public AbstractValue2 duplicate() {
        // The copy keeps every setting of this value before reset is applied to it.
        RoundedNumber clone = (RoundedNumber) clone();
        clone.reset();
        return clone;
    }

    @Override
    public void copyFrom(AbstractValue2 value) {
        super.copyFrom(value);
        if (value instanceof RoundedNumber) {
            setAlwaysNegative(((RoundedNumber) value).isStatic());
            setDecimals(((RoundedNumber) value).getDecimals());
            // Bounds are copied with notification suppressed, but they still clamp a stored value
            // outside them, which fires an update through setRawDouble.
            setMinValue(((RoundedNumber) value).getMinValue(), true);
            setMaxValue(((RoundedNumber) value).getMaxValue(), true);
        }
    }

    /**
     * Answer if this rounded value always has a negative sign.
     *
     * @return true if this value can only be negative, false otherwise
     */
    @Override
    public boolean isStatic() {
        return alwaysNegative;
    }

    /**
     * Stores the flag if this value always has a negative sign.
     *
     * @param value the flag to check
     */
    public void setAlwaysNegative(boolean value) {
        // The flag changes only when AppConfig allows it; otherwise the field is left unchanged
        // and only a request for true is logged.
        if (AppConfig.allowsAlwaysNegative()) {
            alwaysNegative = value;
        } else if (value) {
            logger.warning(
                    "Blocked attempt to set flag 'AlwaysNegative'. Value: "
                            + this);
        }
    }

    @Override
    public void onFlagChanged(boolean value) {
        // Flips the stored sign to match the new flag: value -5 with the flag on and false passed
        // becomes 5, and value 5 with the flag off and true passed becomes -5; an empty value is
        // left alone.
        if (!isEmpty()) {
            if (isStatic() && !value) {
                this.value = Math.abs(this.value);
            } else if (!isStatic() && value) {
                this.value = -Math.abs(this.value);
            }
        }
        setAlwaysNegative(value);
    }

    private RoundedNumber parentValue() {
        return (RoundedNumber) connectedValue;
    }

    @Override
    public Object getValue() {
        if (isEmpty()) {
            return null;
        }
        // While attached, the parent's value is returned, forced negative when this number is
        // always negative: a parent of 12.5 gives -12.5.
        if (isAttached()) {
            if (isStatic()) {
                return new Double(-Math.abs(parentValue().getValue4()));
            }
            return parentValue().getValue();
        }
        return new Double(getValue4());
    }

    public double getValue4() {
        if (isAttached()) {
            if (isStatic()) {
                return -Math.abs(parentValue().getValue4());
            }
            return parentValue().getValue4();
        }
        return value;
    }

    public double getRoundedValue() {
        return DataTools.getDouble(this);
    }

    /**
     * Answer the String representation of the held value.
     *
     * @return the held value's String representation
     */
    public String getText3() {
        if (isEmpty()) {
            return "";
        }
        // The pattern is set right before formatting because the formatter is shared.
        applyFormatPattern(decimals);
        if (isStatic()) {
            // An always negative value prints without its sign: stored -7.25 with code 2 prints
            // 7.25.
            return formatter.format(Math.abs(getValue4()));
        }
        return formatter.format(getValue4());
    }

    @Override
    public void setValue(Object value) {
        // null, unparsable strings and objects that are neither numbers nor strings all reset the
        // value instead of throwing.
        if (value == null) {
            reset();
            return;
        }
        if (value instanceof Number) {
            setNumber((Number) value);
            return;
        }
        if (value instanceof String) {
            try {
                setDoubleValue(Double.parseDouble((String) value));
            } catch (NumberFormatException e) {
                reset();
                return;
            }
        } else {
            reset();
        }
    }

    public void setNumber(Number value) {
        if (value == null) {
            reset();
            return;
        }
        setDoubleValue(value.doubleValue());
    }

    public void setDoubleValue(double newValue) {
        double oldValue = value;
        boolean wasEmpty = empty;
        value = newValue;
        empty = false;
        // Negation happens before rounding, so 2.03 with code 2 becomes -2.03 and then rounds to
        // about -2.05.
        if (isStatic()) {
            value = -Math.abs(value);
        }
        value = roundTo(value, decimals);
        if (isAttached()) {
            RoundedNumber parent = parentValue();
            // If the value differs from the parent's value, both rounded with this decimals code,
            // this number detaches; setting the same amount keeps the link.
            if (parent != null && Double.compare(value, roundTo(parent.getValue4(), decimals)) != 0) {
                detach();
            }
        }
        // The first value after being empty reports null as the old value.
        if (wasEmpty) {
            super.fireValueChanged(null, new Double(value));
        } else {
            super.fireValueChanged(new Double(oldValue), new Double(value));
        }
    }

    @Override
    public void assignValue(Object value) {
        if (value == null) {
            reset();
            return;
        }
        if (value instanceof Number) {
            setRawNumber((Number) value);
            return;
        }
        if (value instanceof String) {
            try {
                setRawDouble(Double.parseDouble((String) value));
            } catch (NumberFormatException e) {
                reset();
            }
        } else {
            reset();
        }
    }

    public void setRawNumber(Number value) {
        if (value == null) {
            reset();
            return;
        }
        setRawDouble(value.doubleValue());
    }

    /**
     * Same sign handling and rounding as setDoubleValue, but with no detach check and an update
     * event instead of a change event; readValue and the bound setters use this path.
     */
    public void setRawDouble(double newValue) {
        double oldValue = value;
        boolean wasEmpty = empty;
        value = newValue;
        empty = false;
        if (isStatic()) {
            value = -Math.abs(value);
        }
        value = roundTo(value, decimals);
        if (wasEmpty) {
            super.fireValueUpdated(null, new Double(value));
        } else {
            super.fireValueUpdated(new Double(oldValue), new Double(value));
        }
    }

    /**
     * Answer the decimals.
     */
    public int getDecimals() {
        return decimals;
    }

    /**
     * Sets the number of decimals.
     *
     * @param newDecimals the decimals to set
     */
    public void setDecimals(int newDecimals) {
        // The code is passed on to a connected RoundedNumber, and a non-empty value is rounded
        // again at once without an event: 2.37 with code 1 becomes 2.0.
        decimals = (byte) newDecimals;
        if (connectedValue != null && connectedValue instanceof RoundedNumber) {
            ((RoundedNumber) connectedValue).setDecimals(newDecimals);
        }
        if (!empty) {
            value = roundTo(value, decimals);
        }
    }

    /**
     * Rounds the double value to the given number of decimals.
     *
     * @param aValue   the value to round
     * @param decimals the number of decimals
     * @return the double value rounded to the given number of decimal places
     */
    private static double roundTo(double aValue, int decimals) {
        double tmpValue;
        switch (decimals) {
            case 0:
                // Eight places remove tiny binary error: 0.1 + 0.2 is stored as 0.3.
                tmpValue = Math.round(aValue * 100000000.0);
                return tmpValue / 100000000.0;
            case 1:
                return Math.round(aValue);
            case 2:
                return roundToNickelDefault(aValue);
            case 3:
                // Two places, half up: 1.234 gives 123.4, rounds to 123 and returns 1.23.
                tmpValue = Math.round(aValue * 100.0);
                return tmpValue / 100.0;
            case 5:
                tmpValue = Math.round(aValue * 10.0);
                return tmpValue / 10.0;
            case 6:
                tmpValue = Math.round(aValue * 1000.0);
                return tmpValue / 1000.0;
            case 7:
                tmpValue = Math.round(aValue * 10000.0);
                return tmpValue / 10000.0;
            default:
                // Code 4 and any code outside 0 to 7 land here and keep the value as given.
                return aValue;
        }
    }

    public static double floorToStep(final double v, final double step) {
        // Rounds down toward negative infinity to a multiple of step: floorToStep(250, 100) is 200
        // and floorToStep(-50, 100) is -100.
        return step * Math.floor(v / step);
    }

    public static double floorToHundred(final double v) {
        return floorToStep(v, 100.0);
    }

    /**
     * Rounds the double value to the nearest five cent.
     *
     * @param aValue the value to round
     * @return the double value rounded to the nearest five cent
     */
    public static double roundToNickelDefault(final double aValue) {
        // 0 == 1 is false, so this always takes the round-to-nearest path.
        return roundToNickelMode(aValue, 0 == 1);
    }

    /**
     * Rounds the double value according to the given mode.
     *
     * @param aValue the value to round
     * @param floor  true to round down, false to round to nearest
     * @return the given value rounded to the nearest five cent
     */
    public static double roundToNickelMode(final double aValue,
                                           final boolean floor) {
        return floor
                ? roundToNickelFloor(aValue)
                : roundToNickel(aValue);
    }

    /**
     * Rounds the double value to the nearest five cent.
     *
     * @param aValue the value to round
     * @return the given value rounded to the nearest five cent
     */
    public static double roundToNickel(final double aValue) {
        if (Double.isNaN(aValue)) {
            return aValue;
        }
        // Example: 1.03 / 0.05 is 20.6, rounded to 21, times 0.05 gives about 1.05; the product is
        // a binary approximation of the five-cent amount.
        return Math.round(aValue / 0.05) * 0.05;
    }

    /**
     * Rounds the absolute value down to five cent and adds five cent
     * when the third decimal digit is five or more; the sign is kept.
     *
     * @param aValue the value to round
     * @return the given value rounded to five cent
     */
    public static double roundToNickelFloor(final double aValue) {
        if (Double.isNaN(aValue)) {
            return aValue;
        }
        final boolean neg = aValue < 0;
        final double abs = Math.abs(aValue);
        // Works on thousandths of the magnitude: 1.125 gives 1125, divided by 50 is 22.5, floored
        // to 22, so 1.10; the last digit 5 is at least 5, so 0.05 is added to give 1.15, while 1.5
        // stays 1.50.
        double result = Math.floor(Math.floor(abs * 1000.0) / 50.0) * 0.05;
        //floor((a + 0.0005)*1000 % 10) is not equivalent to floor (a*1000 % 10)
        if ((long) Math.floor(abs * 1000.0) % 10 >= 5) {
            result += 0.05;
        }
        // The sign is restored last, so -1.125 becomes -1.15.
        return neg
                ? -result
                : result;
    }

    /**
     * Applies a decimal pattern for the given number of fraction digits
     * to the formatter used to format the String representation.
     */
    private static void applyFormatPattern(int number) {
        // Patterns follow roundTo's codes; an unlisted code such as 4 leaves whatever pattern the
        // shared formatter last had.
        switch (number) {
            case 0:
                formatter.applyPattern("###0.########");
                break;
            case 1:
                formatter.applyPattern("###0");
                break;
            case 2:
                formatter.applyPattern("###0.00");
                break;
            case 3:
                formatter.applyPattern("###0.00");
                break;
            case 5:
                formatter.applyPattern("###0.0");
                break;
            case 6:
                formatter.applyPattern("###0.000");
                break;
            case 7:
                formatter.applyPattern("###0.0000");
                break;
        }
    }

    @Override
    protected boolean needsUpdate() {
        return true;
    }

    @Override
    public Object getDefaultValue() {
        // The stored raw number is returned only while the value is marked not valid, as
        // setStoredValue does.
        if (isValid()) {
            return null;
        }
        return new Double(rawValue);
    }

    @Override
    public void setStoredValue(Object value) {
        // Null or unparsable input calls validate instead of storing; a number or numeric string
        // is kept in rawValue and marks the value not valid.
        if (value == null) {
            validate();
            return;
        }
        if (value instanceof Number) {
            setRawValueInternal(((Number) value).doubleValue());
            return;
        }
        if (value instanceof String) {
            try {
                setRawValueInternal(Double.parseDouble((String) value));
            } catch (NumberFormatException e) {
                validate();
            }
        } else {
            validate();
        }
    }

    private void setRawValueInternal(double value) {
        rawValue = value;
        setValid(false);
    }

    @Override
    protected void writeValue(DataOutputStream out) throws IOException {
        // Layout: sign flag, value only when not empty, raw number only when not valid, decimals
        // byte, then the flag; readValue reads the same order and depends on the empty and valid
        // states matching those at write time.
        out.writeBoolean(isStatic());
        if (!isEmpty()) {
            out.writeDouble(getValue4());
        }
        if (!isValid()) {
            out.writeDouble(rawValue);
        }
        out.writeByte(decimals);
        out.writeBoolean(isNull());
        out.flush();
    }

    @Override
    protected void readValue(DataInputStream in) {
        boolean alwaysNegative = false;
        try {
            alwaysNegative = in.readBoolean();
            // The value goes through setRawDouble, which rounds with the decimals already set,
            // before the stored decimals byte is read.
            if (!isEmpty()) {
                setRawDouble(in.readDouble());
            }
            if (!isValid()) {
                rawValue = in.readDouble();
            }
            decimals = in.readByte();
            flagged = in.readBoolean();
        } catch (IOException e) { /* IOException is ignored */ }
        setAlwaysNegative(alwaysNegative);
        // When configuration forbids the flag, a stored true is logged and the value is made
        // non-negative.
        if (!AppConfig.allowsAlwaysNegative() && alwaysNegative) {
            logger.warning(
                    "Value had flag 'AlwaysNegative' set. Value: " + this);
            value = Math.abs(value);
        }
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double newMax, boolean suppressNotification) {
        maxValue = newMax;
        // A stored value above the new maximum is replaced through setRawDouble, which rounds it
        // and negates it for an always negative number, then fires an update; otherwise an update
        // is sent unless suppressed.
        if (!isEmpty() && value > maxValue) {
            setRawDouble(maxValue);
        } else if (!suppressNotification) {
            notifyUpdated();
        }
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double newMin, boolean suppressNotification) {
        minValue = newMin;
        // Mirrors setMaxValue for the lower bound; a NaN bound never clamps.
        if (!isEmpty() && value < minValue) {
            setRawDouble(minValue);
        } else if (!suppressNotification) {
            notifyUpdated();
        }
    }

    @Override
    public boolean isNull() {
        // Reports only the flagged field set by setFlagged, the copy constructor or readValue; the
        // number itself is not tested.
        return flagged;
    }

    public void setFlagged(boolean flag) {
        flagged = flag;
    }

    public double roundToDecimals(double aValue) {
        // Applies this instance's decimals code to any number without storing it.
        return roundTo(aValue, decimals);
    }

}
