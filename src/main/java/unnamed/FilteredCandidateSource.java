package unnamed;

/**
 * Base class of the barcode blocks of the NE forms: exports the values of one
 * module, formatting dates with the default converter.
 */
public abstract class FilteredCandidateSource extends FormExporter {

    /**
     * Creates a block that exports the values of the given module.
     *
     * @param module the module whose values are exported
     */
    public FilteredCandidateSource(ValueModule module) {
        super(module, defaultConverter);
    }
}
