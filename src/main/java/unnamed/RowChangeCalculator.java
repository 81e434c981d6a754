/*
 * Keeps an AssistantStep's child pages in step with the rows of a Table by listening to the
 * table's change and table listener lists. The constructor registers itself, replacing earlier
 * calculators for the same data and step. It then loads the step's data and sets shift levels on
 * children at page position 0, using the current document's calculate(source, unit index, page
 * count). Add, delete and insert events reload and recompute all such children, while row_changed
 * touches only children tied to the old row. Wait cursor and declaration buttons are toggled
 * around this work.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RowChangeCalculator implements PropertyChangeListener
{

    // variables -------------------------------------------------------------
    private Table data;
    /**
     * Step whose children, from index 1 on, receive shift levels and status changes.
     */
    private AssistantStep table;
    /**
     * Document captured once at construction; every later calculate call goes to this instance.
     */
    private AbstractTaxData calculator;

    // constructor -----------------------------------------------------------
    public RowChangeCalculator(Table calculateable, AssistantStep calculatedTable)
    {
        // With a null table nothing is assigned or registered, so the instance never receives
        // events.
        if (calculateable != null)
        {
            this.data = calculateable;
            this.table = calculatedTable;

            this.calculator = AppController.getInstance().getCurrentDocument();

            // register listeners
            registerListeners();

            WaitCursorManager.showWaitCursor();

            // invoke data update (if necessary!)
            this.table.loadData(false);

            // Child 0 is never processed; only children whose page position is 0 get a shift
            // level.
            for (int i = 1; i < table.getChildCount(); i++)
            {
                if (table.getChild(i).getPage().getPosition() == 0)
                {
                    int offset = table.getChild(i).getUnitIndex();
                    // -1 is passed when the step has no page settings; otherwise it is the page
                    // settings count.
                    int repeater = -1;
                    if (table.getPageSettings() != null)
                    {
                        repeater = table.getPageSettings().getCount();
                    }
                    table.getChild(i).setShiftLevel(calculator.calculate(data.getSource(), offset, repeater));
                }
            }

            AppController.getInstance().setDeclarationButtons(false);
            WaitCursorManager.hideWaitCursor();
        }
    }

    // helpers ---------------------------------------------------------------
    private boolean isSameKey(Object candidate)
    {
        // Identity matching: the candidate must be a RowChangeCalculator on the same Table
        // instance, then further narrowed by its step.
        if (!(candidate instanceof RowChangeCalculator))
            return false;

        // cast to internal type to avoid error prone casts
        RowChangeCalculator other = (RowChangeCalculator) candidate;

        // compare data sources
        if (this.data != other.data)
            return false;

        // A calculator without a step matches on the table alone.
        if (other.table == null)
            return true;

        // The other step's hasAssistent decides whether assistants or pages are compared.
        if (other.table.hasAssistent())
        {
            if (this.table.getAssistent() != other.table.getAssistent())
                return false;
        }
        else
        {
            if (this.table.getPage() != other.table.getPage())
                return false;
        }

        return true;
    }

    /**
     * Registers in both listener lists so both kinds of event reach propertyChange. Matching older
     * calculators are removed first, leaving one per table and step pair.
     */
    private void registerListeners()
    {
        // check and remove old change listener
        PropertyChangeListener[] listeners = this.data.getChangeListeners();

        if (listeners != null)
        {
            for (int i = 0; i < listeners.length; i++)
            {
                if (isSameKey(listeners[i]))
                {
                    this.data.removeChangeListener(listeners[i]);
                }
            }
        }

        // add change listener
        this.data.addChangeListener(this);

        // check and remove old action change listener
        PropertyChangeListener[] actionListeners = this.data.getTableListeners();

        if (actionListeners != null)
        {
            for (int i = 0; i < actionListeners.length; i++)
            {
                if (isSameKey(actionListeners[i]))
                {
                    this.data.removeTableListener(actionListeners[i]);

                }
            }
        }

        // add new action listener
        this.data.addTableListener(this);
    }

    // PropertyChangeListener implementation ---------------------------------
    public void propertyChange(PropertyChangeEvent evt)
    {
        // row_changed carries old and new row indexes as Integer values and is handled on its own,
        // returning early.
        if ("row_changed".equalsIgnoreCase(evt.getPropertyName()))
        {
            // row changed
            this.onRowChanged(((Integer) evt.getOldValue()).intValue(), ((Integer) evt.getNewValue()).intValue());
            return;

        }
        // Event names are compared ignoring case; any other property name is ignored.
        if ("row_deleted".equalsIgnoreCase(evt.getPropertyName())
            || "row_added".equalsIgnoreCase(evt.getPropertyName())
            || "row_inserted".equalsIgnoreCase(evt.getPropertyName()))
        {
            // rows added or deleted --> recalculate all
            this.recalculate();
        }
    }

    /**
     * loadData(true) decides whether anything changed. Only then are the step index rebuilt, the
     * shift levels recomputed and the declaration buttons enabled. The wait cursor is hidden
     * either way.
     */
    protected void recalculate()
    {
        WaitCursorManager.showWaitCursor();

        // recalculate all rows affected
        if (this.table.loadData(true))
        {
            // rebuild the page index
            StepNavigator.rebuildIndex();

            // force page recalculation due to the possible added or deleted row
            for (int i = 1; i < this.table.getChildCount(); i++)
            {
                if (this.table.getChild(i).getPage().getPosition() == 0)
                {
                    int offset = this.table.getChild(i).getUnitIndex();
                    int repeater = -1;
                    if (this.table.getPageSettings() != null)
                    {
                        repeater = this.table.getPageSettings().getCount();
                    }
                    this.table.getChild(i).setShiftLevel(this.calculator.calculate(this.data.getSource(), offset, repeater));
                }
            }

            AppController.getInstance().setDeclarationButtons(true);
        }

        WaitCursorManager.hideWaitCursor();
    }

    protected void onRowChanged(int oldValue, int newValue)
    {
        // check the state of the changed row
        boolean hasData = this.data.isRowChecked(oldValue, true);

        for (int i = 1; i < this.table.getChildCount(); i++)
        {
            // Only the old row index selects children: those with that unit index at page position
            // -1.
            if ((this.table.getChild(i).getUnitIndex() == oldValue)
                && (this.table.getChild(i).getPage().getPosition() == -1))
            {
                // isRowChecked reporting data clears the child's status; otherwise the child is
                // marked selected. Either way it is recorded in the current settings.
                if (hasData)
                {
                    this.table.getChild(i).clearStatus();
                }
                else
                {
                    this.table.getChild(i).markSelected();
                }
                // mark the affected page as changed
                AppController.getInstance().getCurrentSettings().putEntry(this.table.getChild(i));

                if (this.table.getChild(i).getPage().getPosition() == 0)
                {
                    int repeater = -1;
                    if (this.table.getPageSettings() != null)
                    {
                        repeater = this.table.getPageSettings().getCount();
                    }
                    this.table.getChild(i).setShiftLevel(this.calculator.calculate(this.data.getSource(), oldValue, repeater));
                }
            }
        }
        // Declaration buttons are disabled after every row change, even when no child matched.
        AppController.getInstance().setDeclarationButtons(false);
    }
}
