/*
 * Listener callback that signals only that a state changed, carrying no details.
 */
package unnamed;

import java.util.EventListener;

public interface StateListener extends EventListener {

void stateChanged();
}
