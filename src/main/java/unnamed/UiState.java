package unnamed;

/**
 * The editor area of the main window as the controller sees it: which
 * panel is shown, whether it may be used, and its read-only state.
 */
public interface UiState {

    /**
     * @return the panel shown, <code>null</code> if none
     */
    ToolPanel getCurrentView();

    /**
     * Shows the panel registered under the id.
     */
    void showPanel(String id);

    /**
     * @return whether the panel shown accepts commands
     */
    boolean isActive();

    /**
     * @return whether the form editor is shown (zoom and view commands apply)
     */
    boolean isAvailable();

    /**
     * Resets the panels to their initial state.
     */
    void reset();

    /**
     * Sets whether the values may be edited.
     */
    void setEditorReadOnly(boolean readOnly);

    /**
     * Releases the panels.
     */
    void dispose();
}
