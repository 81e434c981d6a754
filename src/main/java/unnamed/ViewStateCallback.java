package unnamed;

public interface ViewStateCallback {
    void onShow();

    void onHide();

    void onEnable();

    void onDisable();


}
