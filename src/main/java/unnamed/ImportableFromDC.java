package unnamed;

/**
 * A module that takes over the values of the same module of last year's
 * declaration (import last year).
 */
public interface ImportableFromDC {

    /**
     * @param source the module of last year's declaration, or null if it has none
     * @param state  the options of the import
     */
    void importFromDC(ValueModule source, ModelState state);
}
