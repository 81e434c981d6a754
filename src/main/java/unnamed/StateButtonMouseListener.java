package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a {@link StateButton} that offers the automatic value (state 1)
 * or shows a value changed by hand (state 3, orange) sets the field back to
 * its automatic value (state 2, green).
 */
class StateButtonMouseListener extends MouseAdapter {

    final StateButton owner;

    StateButtonMouseListener(StateButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int state = owner.getState();
        if (state == 1 || state == 3) {
            owner.setState(2);
        }
    }
}
