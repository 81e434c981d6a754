/*
 * Passes each action event, unchanged despite the parameter name, to the owning GroupNameDialog's
 * onCancelPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener3 implements ActionListener {
    final GroupNameDialog owner;

        SecondaryActionListener3(GroupNameDialog owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent ignored) {
            owner.onCancelPressed(ignored);
        }
    }
