package unnamed;

import java.util.Iterator;

/**
 * A module that only groups other modules; AbstractTaxData.getAllModules() lists its members instead.
 */
public interface ModuleGroup {

    /**
     * Returns the grouped modules (ValueModule instances).
     */
    Iterator members();
}
