/*
 * Wait dialog whose action runs the print thread's loader on its source and stores the result back
 * on the thread.
 */
package unnamed;

class SimpleLoader extends WaitDialog {
    final PrintThread thread;
    
    SimpleLoader(PrintThread printThread) {
        super();
        this.thread = printThread;
    }
    
    @Override
    protected void runAction() {
        this.thread.result = this.thread.loader.load(this.thread.source);
    }
}
