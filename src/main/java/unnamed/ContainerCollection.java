package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ContainerCollection extends ObservableCounters {

    private AbstractTaxData owner;

    private ArrayList listA = new ArrayList();

    private ArrayList listB = new ArrayList();

    private ArrayList listC = new ArrayList();

    private ArrayList listD = new ArrayList();

    private ArrayList listE = new ArrayList();

    private boolean active = true;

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
        return newWithFlag(AppConfig.isNotInitialized()
                ? AppConfig.getFlags()
                : AppConfig.getInstance().getModuleType());
    }

    /**
     * Returns the newly created container for further configuration.
     */
    public ValueNode newWithFlag(final byte modulType) {
        ValueNode result = new ValueNode(this, modulType);
        return result;
    }

    AbstractTaxData getOwner() {
        return owner;
    }

}
