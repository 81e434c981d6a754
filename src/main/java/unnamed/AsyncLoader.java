/*
 * Busy dialog whose task runs the print thread's loader on the thread's source and stores what it
 * returns in the thread's result field.
 */
package unnamed;

import javax.swing.JDialog;

class AsyncLoader extends BusyDialog {
    final PrintThread thread;
    
    AsyncLoader(PrintThread printThread, JDialog dialog) {
        super(dialog);
        this.thread = printThread;
    }
    
    @Override
    protected void performTask() {
        this.thread.result = this.thread.loader.load(this.thread.source);
    }
}
