package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * Synchronizes the submodule selection of the TaxProfile with the corresponding
 * FormListItem of the TaxProfile instance. 
 */
class SubmoduleSelectionSync implements PropertyChangeListener
{
    // class variables --------------------------------------------------------
    private static final Logger logger = 
            Logger.getLogger(SubmoduleSelectionSync.class.getName());

    // internal fields --------------------------------------------------------
    private TaxProfile directory;
    private SelectableValue submodule;

    // constructor ------------------------------------------------------------

    /**
     * Creates a synchronizer for the selection of the submodule at the module
     * directory prescribed by the TaxProfile instance.
     */
    public SubmoduleSelectionSync(TaxProfile directory, SelectableValue submodule)
    {
        this.directory = directory;
        this.submodule = submodule;

        // Registers before the first refresh, so the item is synced immediately and again on every
        // later value change.
        this.submodule.addValueListener(this);

        // get current selection
        refreshSelection();
    }

    // PropertyChangeListener implementation ----------------------------------      

    /**
     * This method gets called when a bound property is changed.
     * @param e A PropertyChangeEvent object describing the event source
     * 	and the property that has changed.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        refreshSelection();
    }

    // helpers ----------------------------------------------------------------
    private void refreshSelection()
    {
        // get the current selection
        int selectedIndex = findSubmoduleRow();

        // With no matching row, a warning is logged and the list is left unchanged.
        if (selectedIndex == -1)
        {
            logger.warning("Could not identify a submodule.");
            return;
        }

        // get the corresponding list item
        FieldTarget records = directory.getRecords();

        // Records that are not ready are skipped silently, without a warning.
        if (!directory.isRecordReady(records, -1))
            return;

        FieldTarget item = records.getChild(selectedIndex);

        if (item == null)
        {
            logger.warning("could not find a FormListItem for row '" + selectedIndex
                + "'. Directory: " + directory);

            return;
        }

        String value = DataTools.getString(submodule);

        // The comparison ignores case, so a change in case alone neither renames the item nor
        // fires an update.
        if (!item.getFormName().equalsIgnoreCase(value))
        {
            // synchronize item and announce option change
            item.setName(value);
            directory.getModel().fireUpdate();
        }
    }

    /**
     * Returns the row index of the selected submodule.
     * @return The row index of the selected submodule or -1 if undefined.
     */
    private int findSubmoduleRow()
    {
        // lookup a module in the directory whose value matches the submodule
        for (int i = 0; i < directory.getRowCount(); i++)
        {
            // Every row must be an OptionsProvider, or the cast fails.
            OptionsProvider entry = (OptionsProvider) directory.getRow(i);

            // The first row whose handler equals the submodule wins, using the submodule's equals.
            if (submodule.equals(entry.getHandler()))
                return i;
        }

        return -1;
    }
}
