package unnamed;

/**
 * State of an import into a module.
 */
public interface ImportState {

    /**
     * @return true if the import changed a value of the module, so that the
     *         module's forms are marked as imported
     */
    boolean isReady();
}
