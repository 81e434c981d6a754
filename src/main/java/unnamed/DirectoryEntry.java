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

    /**
     * @return true if the given cell of the entry's table can be edited
     */
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * @return true if the given page of the entry is left out (e.g. of printing)
     */
    public boolean isPageHidden(int actualPage, int readablePage) {
        return false;
    }
}
