package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the entries of a directory: called whenever entries are added,
 * removed or changed.
 */
public abstract class EntryCursor implements PropertyChangeListener {

    protected final AbstractDirectory directory;

    public EntryCursor(AbstractDirectory directory) {
        this.directory = directory;
        directory.addUpdateListener(this);
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        onPropertyChange(evt);
    }

    /**
     * Reacts on a change of the directory's entries.
     */
    protected abstract void onPropertyChange(PropertyChangeEvent evt);

    /**
     * Stops listening to the directory.
     */
    public void dispose() {
        directory.removeUpdateListener(this);
    }
}
