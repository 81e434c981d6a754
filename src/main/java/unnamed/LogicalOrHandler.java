/*
 * Keeps a target BlankValue equal to the logical OR of its sources. It listens to every source and
 * recomputes on any change, treating empty sources as false, so no sources, or only empty ones,
 * give false.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LogicalOrHandler implements PropertyChangeListener {

    private BlankValue target;
    private BlankValue[] sources;

    /**
     *
     * @param sources  Must not be null.
     * @param target  Must not be null.
     */
    public LogicalOrHandler(BlankValue[] sources, BlankValue target) {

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

        // Every array element must be non-null, since each one gets this handler as a value
        // listener.
        for (int i = 0; i < this.sources.length; i++) {
            this.sources[i].addValueListener(this);
        }

        // Syncs the target once at construction; the null event is never read.
        propertyChange(null);

    }

    public void propertyChange(PropertyChangeEvent event) {

        boolean orValue = false;
        BlankValue thisValue;

        // Stops at the first non-empty true source. The target is written on every call, even when
        // the result is unchanged.
        for (int i = 0; i < sources.length; i++) {
            thisValue = sources[i];
            if (!thisValue.isEmpty()) {
                if (thisValue.getValue()) {
                    orValue = true;
                    break;
                }
            }
        }

        target.setValue(orValue);

    }

}
