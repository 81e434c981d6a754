/*
 * Runnable that ends the whole JVM with exit status 1 when run.
 */
package unnamed;

class ExitAction implements Runnable {

    final ApplicationBootstrap owner;

    ExitAction(ApplicationBootstrap owner) { this.owner = owner; }

    public void run() {

        System.exit(1);
    }
}
