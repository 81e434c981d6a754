package unnamed;

/**
 * One entry of a directory (see {@link AbstractDirectory}): a module of its
 * own whose values form one page of the directory's forms and one row of the
 * directory's overview table.
 */
public abstract class DirectoryEntry extends ValueModule {

    protected DirectoryEntry(AbstractTaxData taxData, byte mode) {
        super(taxData, mode);
    }
}
