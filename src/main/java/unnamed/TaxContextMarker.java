package unnamed;

/**
 * Marks the modules whose form pages are not preloaded
 * (see AppController.preloadFormPages).
 */
public interface TaxContextMarker {
}
