package unnamed;

import com.jgoodies.splash.SplashProvider;

import javax.swing.JFrame;

/**
 * A splash provider that shows itself in a frame, which can own the dialogs
 * opened while the splash is shown.
 */
public interface FrameSplashProvider extends SplashProvider {

    /**
     * @return the frame of the splash.
     */
    JFrame getFrame();
}
