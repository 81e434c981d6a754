package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds five lists of containers for one owner. Clearing list A or D fires a change event, but
 * only while active is true.
 */
public class ContainerCollection extends ObservableCounters {

    private AbstractTaxData owner;

    private ArrayList listA = new ArrayList();

    private ArrayList listB = new ArrayList();

    private ArrayList listC = new ArrayList();

    private ArrayList listD = new ArrayList();

    private ArrayList listE = new ArrayList();

    /**
     * clearA and clearD fire their change events only while this is true.
     */
    private boolean active = true;

    /** The net income the child deductions are limited by, null if unknown. */
    private RoundedNumber childrenValue = null;

    public ContainerCollection(final AbstractTaxData owner) {
        super();
        this.owner = owner;
    }

    public Iterator iterateA() {
        return listA.iterator();
    }

    public Iterator iterateB() {
        return listB.iterator();
    }

    public Iterator iterateC() {
        return listC.iterator();
    }

    public Iterator iterateD() {
        return listD.iterator();
    }

    public Iterator iterateE() {
        return listE.iterator();
    }

    public void clearA() {
        listA.clear();
        // Listeners are told about the cleared list only when the collection is active.
        if (active) {
            fireKinderChanged();
        }
    }

    public void clearD() {
        listD.clear();
        if (active) {
            fireUbPersChanged();
        }
    }

    /**
     * Returns the added container for further configuration.
     */
    public ValueItem addToA() {
        // Unlike clearA, adding fires no change event.
        ValueItem result = new ValueItem();
        listA.add(result);
        return result;
    }

    /**
     * Returns the added container for further configuration.
     */
    public LayoutOptions addToD() {
        LayoutOptions result = new LayoutOptions();
        listD.add(result);
        return result;
    }

    /**
     * Returns the newly created container for further configuration.
     */
    public ValueNode newDefault() {
        // While the configuration is not initialized, getFlags() is used instead of asking
        // getInstance() for the module type.
        return newWithFlag(AppConfig.isNotInitialized()
                ? AppConfig.getFlags()
                : AppConfig.getInstance().getModuleType());
    }

    /**
     * Returns the newly created container for further configuration.
     */
    public ValueNode newWithFlag(final byte modulType) {
        // The node is not stored in any list here. It only receives this collection.
        ValueNode result = new ValueNode(this, modulType);
        return result;
    }

    /**
     * The person counts for the social deductions of the given canton:
     * the children (list A; those hidden or not allowed are not counted for
     * the canton, those not valid not for the federal tax), the supported
     * persons (list D; the visible ones belong to the tax payer, the others
     * to the spouse) and the persons in care (list E).
     */
    public SozialabzugData forCanton(String cantonCode) {
        SozialabzugData data = new SozialabzugData(cantonCode);
        // Entries of any other type are skipped.
        for (Iterator it = listA.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof ValueItem) {
                ValueItem child = (ValueItem) o;
                // The last argument is true only for children that are allowed and not hidden.
                data.addChild(child.getTypeCode(), child.isValid(), child.isAllowed() && !child.isHidden());
            }
        }
        for (Iterator it = listD.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof LayoutOptions) {
                data.addSupportedPerson(((LayoutOptions) o).isVisible());
            }
        }
        // Only the number of entries in list E counts, not their content.
        for (int i = 0; i < listE.size(); i++) {
            data.addInCarePerson();
        }
        return data;
    }

    /**
     * The net income the child deductions are limited by (taken in with the
     * family data), null if unknown.
     */
    public RoundedNumber getChildrenValue() {
        return childrenValue;
    }

    public void setChildrenValue(RoundedNumber value) {
        childrenValue = value;
    }

    AbstractTaxData getOwner() {
        return owner;
    }

}
