/*
 * Abstract form element that holds plain values plus row checkers whose candidates also count as
 * values, and derives an activation mode from them. refresh keeps the mode at 1, meaning active,
 * while the element is forced by validate or while its activation condition is unsatisfied;
 * otherwise it asks the subclass's computeStatus. Listeners registered through addChangeListener
 * are attached to every current value, every checker and the activation condition. A title
 * provider, if set, overrides the stored message, and an index provider supplies the selected
 * index.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ValueListModel extends FormElement implements ItemSource
{

    private static final Logger logger = Logger.getLogger(ValueListModel.class.getName());

    /**
     * Plain values; duplicates by equals are rejected in addValue.
     */
    private List<AbstractValue2> values = new ArrayList<AbstractValue2>();

    /**
     * When non-empty, it takes priority in getItems and, after primaryValue, in getBinding.
     */
    private List<AbstractValue2> selectedValues = new ArrayList<AbstractValue2>();

    /**
     * Rows whose candidates are added to collectValues after the plain values.
     */
    private List<Row> checkers = new ArrayList<Row>();

    private String name;

    private String message;

    /**
     * When set, its message replaces the stored message in getTitle.
     */
    private MessageBinder messageProvider;

    /**
     * Source of getSelectedIndex and of the Idx part of toString.
     */
    private Trackable indexProvider;

    // 1 means active
    private int mode = 1;

    /**
     * Highest priority result of getBinding.
     */
    private AbstractValue2 primaryValue = null;

    /**
     * While it reports unsatisfied, refresh skips computeStatus and sets mode 1.
     */
    private ActivationCondition propertySource = null;

    /**
     * Set by validate and cleared by release; while true, refresh sets mode 1.
     */
    private boolean forced = false;

    /**
     * Plain holder read by getFocusIndex; nothing else here uses it.
     */
    private int valueIndex = -1;

    public ValueListModel()
    {
        // Message and name both default to the empty string.
        this("");
    }

    public ValueListModel(String msg)
    {
        this(msg, "");
    }

    public ValueListModel(String msg, String id)
    {
        setMessage(msg);
        setName(id);
        messageProvider = null;
        indexProvider = null;
    }

    public void clearSelection()
    {
        // The message provider gets a final update before being dropped, and the index provider is
        // detached. selectedValues, primaryValue, propertySource and mode stay as they are.
        if (messageProvider != null)
        {
            messageProvider.update();
            messageProvider = null;
        }
        if (indexProvider != null)
        {
            indexProvider.detach();
            indexProvider = null;
        }
        if (values != null)
        {
            values.clear();
        }
        if (checkers != null)
        {
            checkers.clear();
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String id)
    {
        name = id;
    }

    public String getTitle()
    {
        // A provider's message wins over the stored message.
        if (messageProvider != null)
        {
            return messageProvider.getMessage();
        }
        return message;
    }

    /**
     * Setter for the field message.
     *
     * @param m New field value
     */
    public void setMessage(String m)
    {
        message = m;
    }

    /**
     * Setter for the field messageProvider.
     *
     * @param p New value of the field messageProvider.
     */
    public void setMessageProvider(MessageBinder p)
    {
        messageProvider = p;
    }

    /**
     * Getter for the field values.
     *
     * @return Value of the field values.
     */
    public List getValues()
    {
        return values;
    }

    /**
     * Adds a Value.
     *
     * @param v New array value to add to the field.
     */
    public void addValue(AbstractValue2 v)
    {
        if (v != null)
        {
            // Duplicates and nulls are only logged, never thrown.
            if (!values.contains(v))
            {
                values.add(v);
            }
            else
            {
                logger.log(Level.WARNING, "value '" + v.getName()
                        + "' already exists in the list");
            }
        }
        else
        {
            logger.log(Level.WARNING, "value is null");
        }
    }

    /**
     * Getter for the field checkers.
     *
     * @return Value of the field checkers.
     */
    public List getCheckers()
    {
        return checkers;
    }

    /**
     * Add a Checker to the checkers array list.
     *
     * @param checker New array value to add to the field.
     */
    public void addChecker(Row checker)
    {
        if (checker != null)
        {
            if (!checkers.contains(checker))
            {
                checkers.add(checker);
                // An AbstractChecker that has no form yet inherits this element's form; one that
                // already has a form keeps it.
                if (checker instanceof AbstractChecker)
                {
                    AbstractChecker ap = (AbstractChecker) checker;
                    if (!ap.hasForm())
                    {
                        ap.setForm(getForm());
                    }
                }
            }
            else
            {
                logger.log(Level.WARNING, "checker already exists in the list");
            }
        }
        else
        {
            logger.log(Level.WARNING, "checker is null");
        }
    }

    /**
     * Checks if there is at least one Value which does not pass the check
     *
     * @return <code>true</code> if there is at least one unchecked value
     */
    protected boolean hasFailingValue()
    {
        // Only plain values are tested, not checker candidates.
        for (AbstractValue2 v : (List<AbstractValue2>) getValues())
        {
            if (!passesCheck(v))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegator method.
     *
     * @param c value to be checked
     * @return <code>true</code> if the value satisfies the conditions
     */
    @Override
    protected boolean passesCheck(AbstractValue2 c)
    {
        return super.checkValue(c, getForm());
    }

    public String toString()
    {
        // Example: index 2, name A and title T give Idx: '2'. Case. 'A'. Message: 'T
        StringBuffer s = new StringBuffer();

        if (indexProvider != null)
        {
            s.append("Idx: '");
            s.append(indexProvider.getValue());
            s.append("'. ");
        }
        if (StringUtils.isNotBlank(getName()))
        {
            s.append("Case. '");
            s.append(getName());
            s.append("'. ");
        }
        s.append("Message: '");
        s.append(getTitle());

        return s.toString();
    }

    public void addChangeListener(PropertyChangeListener l)
    {
        // Only values, checkers and the condition present at this moment get the listener; later
        // additions through addValue or addChecker are not registered.
        for (AbstractValue2 value : (List<AbstractValue2>) getValues())
        {
            value.addValueListener(l);
        }

        for (Row checker : (List<Row>) getCheckers())
        {
            checker.addChangeListener(l);
        }

        if (propertySource != null)
        {
            propertySource.addPropertyChangeListener(l);
        }
    }

    public void removeChangeListener(PropertyChangeListener l)
    {
        for (AbstractValue2 value : (List<AbstractValue2>) getValues())
        {
            value.removeValueListener(l);
        }
        for (Row checker : (List<Row>) getCheckers())
        {
            checker.removeChangeListener(l);
        }
        if (propertySource != null)
        {
            propertySource.removePropertyChangeListener(l);
        }
    }

    /**
     * Method which updates the UI according to the activation status. Subclasses are required to provide the update mechanism
     * for showing and hiding interface elements.
     */
    public final void refresh()
    {
        // The order matters: forced wins first, then an unsatisfied condition, and only then the
        // subclass status.
        if (forced)
        {
            setMode(1);
            return;
        }
        if ((propertySource != null) && !propertySource.isSatisfied())
        {
            setMode(1);
            return;
        }
        setMode(computeStatus());
    }

    protected abstract int computeStatus();

    public boolean isActive()
    {
        return mode == 1;
    }

    public int getSize()
    {
        // Returns the raw mode, which computeStatus may set to values other than 1.
        return mode;
    }

    private void setMode(int m)
    {
        mode = m;
    }

    public AbstractValue2 getBinding()
    {
        // Priority order: primaryValue, then the first selected value, then the first plain value,
        // then the first checker's candidate; null when all are empty.
        if (primaryValue != null)
        {
            return primaryValue;
        }
        else if (!selectedValues.isEmpty())
        {
            return selectedValues.get(0);
        }
        else if (!values.isEmpty())
        {
            return values.get(0);
        }
        List list = getCheckers();
        if (!list.isEmpty())
        {
            return ((Row) list.get(0)).getCandidate();
        }
        return null;
    }

    public void setIndexProvider(Trackable p)
    {
        indexProvider = p;
    }

    public int getSelectedIndex()
    {
        if (indexProvider != null)
        {
            return indexProvider.getValue();
        }
        // Without an index provider the ValueTracker no-value marker is returned.
        return ValueTracker.getNoValue();
    }

    public boolean hasValues()
    {
        return ((values != null) && (values.size() > 0));
    }

    protected final List collectValues()
    {
        List<AbstractValue2> r = new ArrayList<AbstractValue2>();
        // Builds a new list on each call, plain values first and then every checker's candidates
        // in order; the same value can appear more than once.
        Iterator iv = valueIterator();
        while (iv.hasNext())
        {
            r.add((AbstractValue2) iv.next());
        }
        Iterator ih = checkerIterator();
        while (ih.hasNext())
        {
            AbstractValue2[] vals = ((Row) ih.next()).getCandidates();
            for (int i = 0; i < vals.length; i++)
            {
                r.add(vals[i]);
            }
        }
        return r;
    }

    protected final List<AbstractValue2> collectEnabledValues()
    {
        List<AbstractValue2> r = new ArrayList<AbstractValue2>();
        Iterator iv = valueIterator();
        while (iv.hasNext())
        {
            AbstractValue2 v = (AbstractValue2) iv.next();
            // Same order as collectValues, keeping only the values for which passesCheck holds.
            if (passesCheck(v))
            {
                r.add(v);
            }
        }
        Iterator ih = checkerIterator();
        while (ih.hasNext())
        {
            AbstractValue2[] vals = ((Row) ih.next()).getCandidates();
            for (int i = 0; i < vals.length; i++)
            {
                if (passesCheck(vals[i]))
                {
                    r.add(vals[i]);
                }
            }
        }
        return r;
    }

    protected Iterator<AbstractValue2> valueIterator()
    {
        return values.iterator();
    }

    protected Iterator<Row> checkerIterator()
    {
        return checkers.iterator();
    }

    /**
     * Setter for the field primaryValue.
     *
     * @param v New field value
     */
    public void setPrimaryValue(AbstractValue2 v)
    {
        primaryValue = v;
    }

    /**
     * Setter for the field propertySource.
     *
     * @param p New field value
     */
    public void setPropertySource(ActivationCondition p)
    {
        propertySource = p;
    }

    public boolean containsValue(AbstractValue2 src)
    {
        // Rebuilds the full list on every call.
        return (getAllValues().contains(src));
    }

    public List<AbstractValue2> getAllValues()
    {
        return collectValues();
    }

    public List<AbstractValue2> getItems()
    {
        // Selected values, when present, replace the collected list entirely.
        if ((selectedValues != null) && !selectedValues.isEmpty())
        {
            return selectedValues;
        }
        else
        {
            return collectValues();
        }
    }

    public void validate()
    {
        forced = true;
        refresh();
    }

    public void release()
    {
        forced = false;
        refresh();
    }

    public final int getFocusIndex()
    {
        return valueIndex;
    }

    public final void setValueIndex(int i)
    {
        valueIndex = i;
    }

    @Override
    public void setActive(boolean active)
    {
        super.setActive(active);
        // Each checker is cast to AbstractChecker, so every registered row must be of that type or
        // a ClassCastException follows.
        Iterator ih = checkerIterator();
        while (ih.hasNext())
        {
            ((AbstractChecker) ih.next()).setActive(active);
        }
    }

    /**
     * Getter for the field forced.
     *
     * @return Value of the field forced.
     */
    public boolean isForced()
    {
        return forced;
    }
}
