package unnamed;

import com.jgoodies.splash.SplashProvider;

import java.awt.Window;

/**
 * A splash provider that shows itself in a window; dialogs opened while the
 * splash is shown are placed on that window.
 */
public interface WindowSplashProvider extends SplashProvider {

    /**
     * @return the window of the splash.
     */
    Window getWindow();
}
