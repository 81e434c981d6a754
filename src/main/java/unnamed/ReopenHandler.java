package unnamed;

import javax.swing.SwingUtilities;

/**
 * Reads a page file again (e.g. after it changed on disk) and shows it
 * again with its name in the window title (see {@link ReopenTask}).
 */
final class ReopenHandler {

    /** The loader that reads the file into the pages. */
    final BaseDataLoader loader;

    /** The pages read by the loader. */
    final ContainerRef source;

    ReopenHandler(BaseDataLoader loader, ContainerRef source) {
        this.loader = loader;
        this.source = source;
    }

    /** Reloads the file on the event thread. */
    void reopen() {
        SwingUtilities.invokeLater(new ReopenTask(this));
    }
}
