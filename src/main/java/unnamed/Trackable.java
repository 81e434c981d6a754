package unnamed;

/**
 * Supplies the number of the page a check belongs to, for its message.
 */
public interface Trackable {

    /**
     * @return the page number, or ValueTracker.getNoValue() if there is none
     */
    int getValue();

    /**
     * Stops following the source of the page number.
     */
    void detach();
}
