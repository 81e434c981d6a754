package unnamed;

class ExitAction implements Runnable {

    final MainWindow owner;

    ExitAction(MainWindow owner) { this.owner = owner; }

    public void run() {

        System.exit(1);
    }
}
