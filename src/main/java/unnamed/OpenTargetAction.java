/*
 * A Swing action with the given label. When triggered, it asks the application controller to open
 * the target file; with a null target it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenTargetAction extends AbstractAction {

    private String target;

    public OpenTargetAction(String label, String target) {
        super(label);
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        if (target != null) {
            AppController.getInstance().openFile(target);
        }
    }

}
