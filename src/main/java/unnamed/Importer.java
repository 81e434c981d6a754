package unnamed;

/**
 * Base of the importers that fill the values of a module from another source
 * (a stored module or an imported file). Records whether the import changed
 * a value.
 */
public abstract class Importer implements ImportState {

    /** True once the import changed a value. */
    protected boolean changed = false;

    /**
     * Starts a new import: no value changed yet.
     */
    public void reset() {
        changed = false;
    }

    public boolean isReady() {
        return changed;
    }
}
