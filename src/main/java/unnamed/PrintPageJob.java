package unnamed;

/**
 * Prints one page of the form selected in the {@link PrintOriginalsDialog}.
 */
class PrintPageJob implements Runnable {

    private PrintOriginalsDialog owner;
    private final int pageNr;

    PrintPageJob(PrintOriginalsDialog owner, int pageNr) {
        this.owner = owner;
        this.pageNr = pageNr;
    }

    public void run() {
        if (owner != null) {
            owner.printRow(pageNr);
        }
    }

    void dispose() {
        owner = null;
    }
}
