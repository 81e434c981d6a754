package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * {@link ValueTracker} is an observer for a specified {@link IntegerValue}
 * which updates the current value accordingly.
 */
public class ValueTracker implements Trackable, PropertyChangeListener
{
    // internal fields --------------------------------------------------------
    private IntegerValue source = null;
    /**
     * Holds getNoValue() (-1) until a source is attached and read.
     */
    private int value = getNoValue();

    // constructor ------------------------------------------------------------
    public ValueTracker()
    {
    }

    /**
     * Creates a value tracker for the specified IntegerValue instance.
     */
    public ValueTracker(IntegerValue source)
    {
        this();

        this.source = source;
        // The listener is registered before the first read, so later changes keep the value
        // current until detach().
        this.source.addValueListener(this);

        // load current value
        refresh();
    }

    // Trackable implementation -----------------------------------------------
    public void detach()
    {
        // Because source is set to null, a second call does nothing.
        if (source != null)
        {
            source.removeValueListener(this);
            source = null;
        }        
    }

    // helpers ----------------------------------------------------------------
    protected void refresh()
    {
        // After detach no further change events arrive, so the last value is kept.
        this.value = DataTools.getInt(source);
    }

    /**
     * Returns the current value.
     */
    public int getValue()
    {
        return value;
    }

    // PropertyChangeListener implementation ----------------------------------

    /**
     * This method gets called when a bound property is changed.
     * @param e A PropertyChangeEvent object describing the event source
     * 	and the property that has changed.
     *
     */
    public void propertyChange(PropertyChangeEvent e)
    {
        refresh();
    }

    public static int getNoValue()
    {
        // -1 marks "no value", so a real value of -1 cannot be told apart from no value.
        return -1;
    }
}
