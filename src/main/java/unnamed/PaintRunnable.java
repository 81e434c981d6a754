/*
 * Asks the PrintController's app context to open the saved declaration.
 */
package unnamed;

class PaintRunnable implements Runnable {

    final PrintController target;


    PaintRunnable(PrintController target) {
        this.target = target;
    }


    public void run() {
        target.appContext.openSavedDeclaration();
    }
}
