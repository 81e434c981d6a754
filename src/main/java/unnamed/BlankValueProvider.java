package unnamed;

/**
 * Interface for classes which provide a BlankValue.
 */
public interface BlankValueProvider {
    /**
     * Returns the BlankValue of this object.
     */
    public BlankValue getBlankValue();
}
