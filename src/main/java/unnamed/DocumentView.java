package unnamed;

/**
 * A panel of the main window that shows a document and can be closed.
 */
public interface DocumentView {
}
