package unnamed;

/**
 * Specifies the accessors for a value with a minimum and a maximum.
 */
public interface RangedValue {

    void setAlwaysNegative(boolean value);

    double getMinValue();

    double getMaxValue();

    /**
     * Passing true skips the update notification when no clamping happens.
     */
    void setMinValue(double value, boolean suppressNotification);

    void setMaxValue(double value, boolean suppressNotification);

}
