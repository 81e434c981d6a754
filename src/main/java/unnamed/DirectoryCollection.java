package unnamed;

/**
 * Makes the entry of the clicked row of a directory's overview table the
 * selected entry of the directory.
 */
public class DirectoryCollection extends AbstractRowSelectionHandler {

    private final AbstractDirectory directory;

    public DirectoryCollection(AbstractDirectory directory) {
        super(directory);
        this.directory = directory;
    }

    @Override
    protected void onCellClicked(ValueModule module, int row, int index) {
        directory.setSelectedIndex(row);
    }

    /**
     * Entries added or deleted: the trees are built again, as
     * {@link RowChangeCalculator} has them built for the assistant's tables,
     * so the forms tree shows one node per entry.
     */
    @Override
    protected void onChanged() {
        AppController.getInstance().setDeclarationButtons(true);
    }
}
