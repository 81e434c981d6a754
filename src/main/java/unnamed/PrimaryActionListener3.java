/*
 * Passes each action event, unchanged despite the parameter name, to the owning GroupNameDialog's
 * onOkPressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener3 implements ActionListener {
    final GroupNameDialog owner;

        PrimaryActionListener3(GroupNameDialog owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent ignored) {
            owner.onOkPressed(ignored);
        }
    }
