/*
 * Background task for an AbstractWaitDialog: a() waits until the dialog is closed, runs its task
 * and returns null; b() calls onOk.
 */
package unnamed;

import com.jgoodies.swing.util.Worker;

class FormWorker extends Worker {
    final AbstractWaitDialog owner;

    FormWorker(AbstractWaitDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public Object a() {
        owner.waitUntilClosed();
        owner.performTask();
        return null;
    }

    @Override
    public void b() {
        owner.onOk();
    }
}
