package unnamed;

import java.util.Vector;

/**
 * Base of the modules made of a fixed number of entries (rows), each entry
 * being a module of its own created by {@link #createRow()}.
 */
public abstract class BaseEntry extends ValueModule {

    private ValueModule prototype = null;
    private final Vector storage = new Vector();

    /**
     * @param data the tax data the module belongs to
     * @param mode the module type
     */
    protected BaseEntry(AbstractTaxData data, byte mode) {
        super(data, mode);
    }

    /**
     * @return the number of entries of this module
     */
    public abstract int getRowCount();

    /**
     * Creates a new, empty entry of this module.
     */
    public abstract ValueModule createRow();

    /**
     * Returns a prototype entry (created once), used to check the entry type.
     */
    public ValueModule getOwner() {
        if (prototype == null) {
            prototype = createRow();
        }
        return prototype;
    }

    /**
     * Returns the slots kept for the entries (one per row).
     */
    protected Vector getStorage() {
        return storage;
    }

    /**
     * The entries of this module belong to the module itself.
     */
    public ValueModule getRoot() {
        return this;
    }
}
