package unnamed;

import com.jgoodies.layout.Resizer;
import com.jgoodies.swing.util.WindowUtils;
import com.jgoodies.swing.util.WindowUtils.SizeChangeHandler;
import com.jgoodies.util.ScreenUtils;
import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;

/**
 * Base frame that saves its bounds in preferences and restores them when the window is built.
 * Subclasses supply the content component and a window ID.
 */
public abstract class BoundsRememberingFrame extends JFrame {


    protected volatile boolean ready = false;
    protected Object lock = new Object();

    // Initialization *********************************************************

    protected BoundsRememberingFrame(String title) {
        super(title);
    }

    /**
     * Invokes {@link #createContentComponent()}, applies a {@link Resizer}
     * to the root component, and sets the result as content pane.
     * Packs and positions the frame on the screen, applies a title icon,
     * restores the stored bounds and adds the necessary handlers.
     */
    public void buildWindow() {
        JComponent content = createContentComponent();

        applyResizer(content);

        setContentPane(content);
        // Packing comes before centering because centerOnScreen works on the packed size.
        pack();
        centerOnScreen();

        applyIcon();
        // Restoring runs after pack and centering, so stored bounds win over them. With no stored
        // entry, the packed and centered bounds stay.
        restoreBounds();

        // These handlers are attached only after the bounds are final.
        addSizeChangeHandler();
        addWindowCloseHandler();

        if (Utilities.b || Utilities.a) {
            addComponentListener(new ResizeListener(this));
        }
    }

    // Creating **************************************************************

	/**
	 * Returns the initial size of this frame; delegates to
	 * {@link #getDefaultSize()} per default.
	 *
	 * @return an initial size for this frame
	 * @see #getDefaultSize()
	 */
	protected Dimension getInitialSize() {
		return getDefaultSize();
	}

    /**
	 * May return a fixed frame size.
	 *
	 * @return <code>null</code> per default; redefine to supply a default frame size
	 */
    public Dimension getDefaultSize() {
        return null;
    }

    /**
     * Returns the identifier used to save and restore the size and position
     * of this window.
     *
     * @return the default window ID per default
     */
    protected String getWindowId() {
        return getDefaultWindowId();
    }


    /**
     * The default window ID is used by {@link #getWindowId()}.
     *
     * @return <code>null</code> per default; subclasses should override
     */
    public String getDefaultWindowId() {
        return null;
    }


    // Interface **************************************************************

    public void open() {
        setVisible(true);
    }

    // Helper Code ***********************************************************

    protected void applyResizer(JComponent content) {
        Resizer.d.a(content);
    }

    protected void centerOnScreen() {
        ScreenUtils.centerComponent(this);
    }

    protected void addSizeChangeHandler() {
        addComponentListener(new SizeChangeHandler(this));
    }

    protected void addWindowCloseHandler() {
        // With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the frame on close. Closing
        // is left entirely to the ClosingAdapter.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ClosingAdapter(this));
    }

    /**
     * Removes only SizeChangeHandler and ClosingAdapter instances. Any other listeners,
     * ResizeListener included, stay attached. Both loops walk a snapshot array, so removing during
     * the loop is fine.
     */
    protected final void removeHandlers() {

        // Remove own ComponentListeners (Framebounds-Listeners).
        ComponentListener [] componentListeners = getComponentListeners();
        for (int i = 0; i < componentListeners.length; i++){
            if(componentListeners[i] instanceof SizeChangeHandler){
                removeComponentListener(componentListeners[i]);
            }
        }
        // Remove own WindowListeners (Closing-Listener).
        WindowListener [] windowListeners = getWindowListeners();
        for (int i = 0; i < windowListeners.length; i++){
            if(windowListeners[i] instanceof ClosingAdapter){
                removeWindowListener(windowListeners[i]);
            }
        }
    }

    /**
     * Prefers the 16x16 entry and falls back to the generic one. The same image is passed as both
     * small and large icon, and it is null if neither loads.
     */
    protected void applyIcon() {
        Image smallIcon = loadImage("application.icon.16x16");
        if (smallIcon == null)
            smallIcon = loadImage("application.icon");
        Image largeIcon = smallIcon;
        WindowUtils.a(this, smallIcon, largeIcon);
    }

    /**
     * Returns null for a missing key, a missing resource, an unreadable image or an IOException.
     * ImageIO.read also returns null when no reader fits the format.
     */
    private Image loadImage(String key) {
        String location = IconLoader.getValue(key);
        if (location == null) return null;
        URL url = IconLoader.getClassLoader().getResource(location);
        if (url == null) return null;
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }

    protected void restoreBounds() {
        loadBounds(Preferences2.getPreferences());
    }

    public void storeBounds() {
        saveBounds(Preferences2.getPreferences());
    }

    public boolean isMaximized() {
        // This is an exact match, so a state that also has ICONIFIED set (7 instead of 6) does not
        // count as maximized.
        return (getExtendedState() == MAXIMIZED_BOTH);
    }

    public boolean isIconified() {
        // This is a bit test, so the window counts as iconified whatever maximize bits are set.
        return 0 != (getExtendedState() & ICONIFIED);
    }

    /**
     * Stores the bounds of this window in the given preferences.
     * If the window is maximized, the previously stored bounds are saved.
     *
     * @param prefs    the preferences to store in
     */
    protected void saveBounds(Preferences prefs) {
        // While maximized, the bounds kept in the stored-bounds property are saved instead of the
        // screen-filling ones. This relies on that property being set, which loadBounds does.
        Rectangle bounds = isMaximized()
                ? getStoredBounds()
                : getBounds();
        prefs.put(getBoundsKey(), formatBounds(bounds));
    }

    /**
     * Loads the bounds for this window from the given preferences and sets
     * the window bounds accordingly.
     *
     * @param prefs    the preferences to load from
     */
    protected void loadBounds(Preferences prefs) {
        Rectangle storedBounds =
                parseBounds(prefs.get(getBoundsKey(), ""));
        if (storedBounds != null)
            setBounds(storedBounds);
        // Seeds the stored-bounds property with whichever bounds are now in effect.
        setStoredBounds(getBounds());
    }

    /**
     * Returns the preference key used to store this window's bounds.
     *
     * @return the preference key
     */
    protected String getBoundsKey() {
        // Both default ID methods return null, so a subclass must override one of them or this
        // throws.
        String windowId = getWindowId();
        if (windowId == null)
            throw new IllegalArgumentException(
                    "The window must provide an ID:" + this);
        // Appending the screen description keeps a separate entry for each screen configuration
        // reported by ScreenUtils.
        return windowId
                + '.' + "window.bounds"
                + '.' + ScreenUtils.describeScreens(getToolkit());
    }

    /**
     * Formats the supplied bounds to a String suitable to be read in again
     * as coordinate values for a Rectangle. The result string looks like
     * <code>20, 100, 700, 500</code>, built as <code>x, y, width, height</code>.
     *
     * @param bounds   the Rectangle to be transformed into a String
     * @return a String representing the specified rectangle
     */
    private static String formatBounds(Rectangle bounds) {
        // new Rectangle(20, 100, 700, 500) becomes "20, 100, 700, 500", which parseBounds reads
        // back.
        return Integer.toString(bounds.x) + ", "
                + bounds.y + ", "
                + bounds.width + ", "
                + bounds.height;
    }

    private Rectangle getStoredBounds() {
        JRootPane rootPane = getRootPane();
        // Null until setStoredBounds has run.
        return (Rectangle) rootPane.getClientProperty("stored.bounds");
    }

    private void setStoredBounds(Rectangle storedBounds) {
        getRootPane().putClientProperty("stored.bounds", storedBounds);
    }

    /**
     * Reads the string format of a <code>Rectangle</code> and returns
     * an instance of <code>java.awt.Rectangle</code> with the corresponding
     * coordinates if possible; returns <code>null</code> if unsuccessful.
     *
     * @param boundsString including the rectangle coordinates in the
     *    sequence <code>x,y,width,height</code>
     * @return a Rectangle as parsed from the specified String, or null
     */
    private static Rectangle parseBounds(String boundsString) {
        // Space and comma are both delimiters, so "20,100,700,500" and "20, 100, 700, 500" parse
        // alike. Tokens after the fourth are ignored. Fewer than four tokens, or a non-integer,
        // gives null.
        StringTokenizer tokens =
                new StringTokenizer(boundsString, " ,");
        try {
            int x = Integer.parseInt(tokens.nextToken());
            int y = Integer.parseInt(tokens.nextToken());
            int width = Integer.parseInt(tokens.nextToken());
            int height = Integer.parseInt(tokens.nextToken());
            return new Rectangle(x, y, width, height);
        } catch (Exception e) {
            return null;
        }
    }

    // To Be Implemented by Subclasses ***************************************

	/**
	 * Creates and returns the initial content component.
	 *
	 * @return the frame's initial content component
	 * @see #applyResizer(JComponent)
	 */
    protected abstract JComponent createContentComponent();

    protected abstract void initializeComponents();

    /**
     * Resets every JSplitPane in the tree but does not descend into a split pane's own children.
     */
    void resetSplitPanes(Container container) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            if (child instanceof JSplitPane) {
                JSplitPane split = (JSplitPane) child;
                split.resetToPreferredSizes();
            } else if (child instanceof Container) {
                resetSplitPanes((Container) child);
            }
        }
    }
}
