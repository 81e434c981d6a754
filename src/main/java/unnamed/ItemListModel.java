/*
 * Value list model that computes a status code from its values and from the rows returned by
 * getCheckers, and lists items as the collected values plus each row's candidate. computeStatus
 * returns 1 when there are values and none fails; otherwise determineStatus scans the rows, and
 * the multiple flag decides how an unchanged row counts.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class ItemListModel extends ValueListModel
{
    private boolean multiple = false;

    public ItemListModel()
    {
        this("", "");
    }

    public ItemListModel(String alias)
    {
        this(alias, "");
    }

    public ItemListModel(String alias, String group)
    {
        super(alias, group);
    }

    @Override
    protected int computeStatus()
    {
        if (!this.hasFailingValue() && this.hasValues())
            return 1;
        return this.determineStatus();
    }

    @Override
    public List getItems()
    {
        List result = this.collectValues();
        for (Iterator iter = getCheckers().iterator(); iter.hasNext();)
        {
            Row wrapper = (Row) iter.next();
            AbstractValue2 candidate = wrapper.getCandidate();
            // contains compares with equals, so a candidate equal to a collected value is not
            // added a second time.
            if (!result.contains(candidate))
                result.add(candidate);
        }
        return result;
    }

    /**
     * The result is 1 unless the model is not forced and some row is unchanged. In single mode the
     * first unchanged row returns 3 at once, and in multiple mode any unchanged row gives 2.
     * Example: multiple mode with two unchanged rows yields 2.
     */
    private int determineStatus()
    {
        int status = 1;
        if (!this.isForced())
        {
            for (Iterator iter = getCheckers().iterator(); iter.hasNext();)
            {
                Row wrapper = (Row) iter.next();
                if (!wrapper.isChanged())
                {
                    if (this.isSingle())
                        return 3;
                    else if (this.isMultiple())
                        status = 2;
                }
            }
        }
        return status;
    }

    private boolean isSingle()
    {
        return !this.multiple;
    }

    private boolean isMultiple()
    {
        return this.multiple;
    }

    public void setMultiple(boolean value)
    {
        this.multiple = value;
    }
}
