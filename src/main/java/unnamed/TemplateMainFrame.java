/*
 * A base main frame that stores its bounds under the id main, with a default size of 800 by 600.
 * It updates the splash screen before showing and starts itself from initializeComponents. start
 * runs onStart, which closes all frames through Preferences2, only when shouldStart returns true.
 * Subclasses can override either hook and must supply execute.
 */
package unnamed;

import com.jgoodies.layout.Resizer;
import com.jgoodies.splash.Splash;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * This is a base class for all the main frames.
 *
 */
public abstract class TemplateMainFrame extends BoundsRememberingFrame {

    private static final Dimension defaultSize = new Dimension(800, 600);

    public TemplateMainFrame(String frameTitle) {
        super(frameTitle);

    }

    @Override
    public void show() {
        Splash.a("Opening...", 90);
        super.show();
    }

    @Override
    protected void applyResizer(JComponent comp) {
        Resizer.b.a(comp);
    }

    /**
     * Return the default ID used to store this frame's bounds preferences.
     *
     */
    @Override
    public String getDefaultWindowId() {
        return "main";
    }

    @Override
    public Dimension getDefaultSize() {
        return defaultSize;
    }

    @Override
    protected void initializeComponents() {
        // Starting is tied to component initialization in the superclass, not to show.
        start();
    }

    protected boolean shouldStart() {
        return true;
    }

    protected void onStart() {
        Preferences2.closeAllFrames();
    }

    public void start() {
        if (shouldStart()) {
            onStart();
        }
    }

    public abstract void execute();
}
