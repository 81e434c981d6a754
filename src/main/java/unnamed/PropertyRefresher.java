/*
 * Property change listener that ignores the event's content and calls refresh on its
 * PictureControl for every change it receives.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyRefresher implements PropertyChangeListener {
    final PictureControl picture;

    PropertyRefresher(PictureControl picture) {
        super();
        this.picture = picture;
    }

    public void propertyChange(PropertyChangeEvent event) {
        this.picture.refresh();
    }
}
