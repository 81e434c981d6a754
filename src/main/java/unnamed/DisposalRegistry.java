package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects objects to be disposed later: {@link #disposeAll()} hands them to
 * a {@link CollectionDrainThread}, which disposes and removes them.
 */
final class DisposalRegistry {

    /** The objects waiting to be disposed; lock it while using it. */
    static final List entries = new ArrayList();

    private DisposalRegistry() {
    }

    /**
     * Adds an object to be disposed by the next {@link #disposeAll()}.
     */
    static void register(Disposable entry) {
        synchronized (entries) {
            if (!entries.contains(entry)) {
                entries.add(entry);
            }
        }
    }

    /**
     * Disposes all registered objects in the background.
     */
    static void disposeAll() {
        Thread drain = new CollectionDrainThread();
        drain.setDaemon(true);
        drain.start();
    }
}
