package unnamed;

/**
 * Holds a target table and the name of a value.
 */
public class ValueHolder {

    // Instance Fields:

    private Table target = null;
    private String name = null;

    // Constructors:

    public ValueHolder(Table newWorkbook) {
        target = newWorkbook;
    }

    // Cleanup:

    public void clear() {
        // Only the target is dropped; the name is kept.
        target = null;
    }

    // Convenience:

    public boolean hasTarget() {
        return target != null;
    }

    public boolean hasName() {
        // False for a null or blank name.
        return StringUtils.isNotBlank(name);
    }

    // Accessing:

    /**
     * Returns null if no target was set or after clear().
     */
    public Table getTarget() {
        return target;
    }

    /**
     * Returns null if no name is set.
     */
    public String getName() {
        return name;
    }

}
