/*
 * Triggers the registered print action, with the warnings displayer as event source, only when
 * that action exists and is enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Goes on to printing once the warnings were checked.
 */
class StartWizardTask implements Runnable {

    final WarningsDisplayer owner;

    StartWizardTask(WarningsDisplayer owner) {
        this.owner = owner;
    }

    public void run() {
        Action print = ActionRegistry.get("print");
        if (print != null && print.isEnabled()) {
            print.actionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, "print"));
        }
    }
}
