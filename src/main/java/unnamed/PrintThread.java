package unnamed;

import javax.swing.JDialog;

/**
 * Loads something while a wait dialog is shown: over the given dialog, or
 * over the main window when there is none.
 */
class PrintThread {

    /**
     * Does the loading.
     */
    interface Loader {
        Object load(Object source);
    }

    final Loader loader;

    final Object source;

    Object result = null;

    PrintThread(Loader loader, Object source) {
        this.loader = loader;
        this.source = source;
    }

    /**
     * Loads and returns the result.
     *
     * @param owner the dialog to show the wait dialog over, or null
     */
    Object load(JDialog owner) {
        if (owner != null && owner.isShowing()) {
            new AsyncLoader(this, owner).showAndWait();
        } else {
            new SimpleLoader(this).showAndWait();
        }
        return result;
    }
}
