package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LogicalOrHandler implements PropertyChangeListener {

    private BooleanValue target;
    private BooleanValue[] sources;

    /**
     *
     * @param sources  Must not be null.
     * @param target  Must not be null.
     */
    public LogicalOrHandler(BooleanValue[] sources, BooleanValue target) {

        if (target == null) {
            throw new IllegalArgumentException(
                    "LogicalOrHandler() may not be initialized with null target");
        }

        if (sources == null) {
            throw new IllegalArgumentException(
                    "LogicalOrHandler() may not be initialized with null sources");
        }

        this.target = target;
        this.sources = sources;

        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i].addValueListener(this);
        }

        propertyChange(null);

    }

    public void propertyChange(PropertyChangeEvent event) {

        boolean orValue = false;
        BooleanValue thisValue;

        for (int i = 0; i < sources.length; i++) {
            thisValue = (BooleanValue) sources[i];
            if (!thisValue.isDisabled()) {
                if (thisValue.getValue()) {
                    orValue = true;
                    break;
                }
            }
        }

        target.setValue(orValue);

    }

}
