package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Switches the navigation panel's tab when the application shows an
 * assistant step or a form.
 */
class ApplicationEventListener implements PropertyChangeListener {

    final NavigationPanel owner;

    ApplicationEventListener(NavigationPanel owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        final int tab;
        if ("assistent".equals(name)) {
            tab = 0;
        } else if ("document".equals(name)) {
            tab = 1;
        } else {
            // new or opened declaration, welcome page: the mode chosen for it
            // shows the assistant or the forms, and so the tab
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                owner.showTab(tab);
            }
        });
    }
}
