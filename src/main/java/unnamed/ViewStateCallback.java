package unnamed;

/**
 * Callbacks for a component's show, hide, enable and hint changes.
 */
public interface ViewStateCallback {
    void onShow();

    void onHide();

    void onEnable();

    void onDisable();

    /** Shows the component's hints (while notes are placed on the page). */
    void showHint();

    void hideHint();


}
