/*
 * Row with a change flag, property change listeners, one candidate value and an array of
 * candidates.
 */
package unnamed;

import java.beans.PropertyChangeListener;

public interface Row {
    public boolean isChanged();
    public void addChangeListener(PropertyChangeListener listener);
    public void removeChangeListener(PropertyChangeListener listener);
    public AbstractValue2 getCandidate();
    public AbstractValue2[] getCandidates();
}
