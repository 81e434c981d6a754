package unnamed;

/**
 * This flag can be set, but not unset.
 */

public final class OneWayFlag {
    /**
     * Starts false. setFlag can be called repeatedly and has no further effect.
     */
    boolean set;

    public OneWayFlag() {
        this.set = false;
    }

    public void setFlag() {
        set = true;
    }

    public boolean isSet() {
        return set;
    }
}
