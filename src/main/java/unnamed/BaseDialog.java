package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.splash.Splash;
import com.jgoodies.splash.SplashProvider;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * Base class for the application's modal dialogs.
 */
public abstract class BaseDialog extends JDialog {
    private static final Logger LOG = Logger.getLogger(BaseDialog.class.getName());
    private boolean cancelAllowed = true;
    private boolean cancelled = false;
    private JComponent focusComponent = null;
    /**
     * Released in onComponentShown. waitUntilClosed blocks on it.
     */
    private ShownLatch latch = new ShownLatch();
    private boolean resizable = true;

    /**
     * The dialog's size at build time.
     */
    protected Dimension originalSize;

    /**
     * Make the initial size of the Dialog accessible.
     */
    Dimension initialSize;

    /**
     * True if a resize listener may be added to this dialog when it is built.
     */
    private boolean packResizable = true;
    volatile boolean closing = false;
    Object lock = new Object();

    /**
     * Create a modal dialog. The specified frame is used as parent for this dialog.<p>
     * <p/>
     * Use the unique no-args constructor if you're using JFormDesigner.
     *
     * @param owner frame to parent the dialog
     */
    public BaseDialog(Frame owner) {
        super(owner);
        initialize();
    }

    /**
     * Create a modal dialog. The specified dialog is used as parent for this dialog.<p>
     * <p/>
     * Use the unique no-args constructor if you're using JFormDesigner.
     *
     * @param owner dialog to parent the dialog
     */
    public BaseDialog(Dialog owner) {
        super(owner);
        initialize();
    }

    /**
     * This constructor must be used for JFormDesigner only.<p>
     * <p/>
     * <strong>No-args constructors should never be used, because they can not provide
     * the parent of the dialog.</strong>
     */
    BaseDialog() {
        // The cast selects the JDialog(Frame) constructor. A bare null would be ambiguous between
        // the Frame, Dialog and Window overloads.
        super((Frame) null);
        // The exception is created only so that the logged stack trace shows which caller used
        // this constructor.
        if (!Beans.isDesignTime())
            LOG.log(Level.WARNING, "this no-args constructor should never be used (only for JFormDesigner)", new Exception());
        initialize();
    }

    /**
     * The method is called by all constructors.
     */
    private void initialize() {
        // The session lookup is skipped at design time so a GUI builder can instantiate the
        // dialog.
        if (!Beans.isDesignTime())
            setTitle(Preferences2.getSession().getName());
        setModal(true);
        // The window's close button does nothing by itself. FormWindowListener routes it to
        // onWindowClosing and then onEscape, so setCancelAllowed also governs closing from the
        // title bar.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addComponentListener(new FormShownListener(this));
        addWindowListener(new FormWindowListener(this));
        // Escape is bound at window level, so it reaches FormActionListener whichever child has
        // focus.
        this.getRootPane().registerKeyboardAction(new FormActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * This method is to be called by subclasses in order to display the dialog
     * modally on the parent frame.<p>
     * <p/>
     * Dialog are build, packed, centered, and then shown.
     */
    public void display() {
        prepare();
        // Cleared before showing, so a reused dialog does not report an earlier cancel. The dialog
        // is modal, so setVisible returns only after it is hidden.
        this.cancelled = false;
        setVisible(true);
    }

    public void hideDialog() {
        this.setVisible(false);
        // dispose releases the native window. A later display() rebuilds the content through
        // prepare.
        dispose();
    }

    /**
     * Will be invoked by <code>display()</code>; builds this view, packs it,
     * applies user resizable flag, centers it, and then ensures that this
     * dialog closes on an escape pressed event.
     */
    protected void prepare() {
        build(true);
    }

    /**
     * Builds this view, packs it, and applies the user resizable flag.
     */
    public final void build(boolean userResizable) {
        resizable = userResizable;
        this.setResizable(this.resizable);
        setContentPane(createContent());
        pack();
        checkSizes();
        applyResizable();
        centerDialog();
        this.originalSize = this.getSize();
        this.initialSize = originalSize;
        // The resize listener is added only when the user may resize, isPackResizable is true and
        // one of the two Utilities flags is set.
        if (resizable && isPackResizable() && (Utilities.b || Utilities.a)) {
            this.addComponentListener(new DialogResizeListener(this));
        }
        // JTable binds Escape in its ancestor input map, which would consume the key before the
        // window-level binding. The key is removed from the parent map, where the look-and-feel
        // binding sits.
        removeEscapeBindings(this.getRootPane());
    }

    /**
     * Creates the main content of this view; i.e. the view's main component,
     * preceded by a header if there is one.
     *
     * @return a panel that is placed in the dialog's view area
     */
    protected JComponent createContent() {
        JComponent main = createMainComponent();
        // Only the main component gets the border. A header stays flush with the dialog edges.
        main.setBorder(createBorder());
        JComponent header = createHeader();
        if (header == null) {
            return main;
        } else {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(header, BorderLayout.NORTH);
            panel.add(main, BorderLayout.CENTER);
            return panel;
        }
    }

    /**
     * Builds and returns a header panel or <code>null</code> if there's no
     * header needed for this view. Subclasses may override this method to create
     * a header with a title and and explanation text.
     *
     * @return the header panel or <code>null</code>
     */
    protected JComponent createHeader() {
        return null;
    }

    /**
     * Builds and returns this views main component that is placed in the dialog's view area.
     *
     * @return the view's main component
     */
    protected abstract JComponent createMainComponent();

    /**
     * Returns true if the user cancelled the dialog.
     *
     * @return true if the dialog was cancelled, false if it was confirmed
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sets the default button of this dialog.
     *
     * @param button the button to set as default
     */
    public final void setDefaultButton2(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    public final void setFocusComponent(JComponent focusComponent) {
        this.focusComponent = focusComponent;
    }

    public final JComponent getFocusComponent() {
        return focusComponent;
    }

    /**
     * Is invoked, after the dialog is shown to set the focus on a
     * proper component. Subclasses should use <code>setFocusComponent</code>.
     *
     * @param e the component event
     */

    void onComponentShown(ComponentEvent e) {
        // Focus is requested only once the dialog is shown, because requestFocusInWindow needs a
        // visible, displayable component.
        if (getFocusComponent() != null) {
            getFocusComponent().requestFocusInWindow();
        }
        latch.release();
    }

    public void waitUntilClosed() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            LOG.log(Level.WARNING, "unexpected", e);
        }
    }

    /**
     * Is fired when the form is to be closed. Ensures that the dialog is closed
     * as if the escape key was pressed.
     *
     * @param e the window event describing the closing
     */
    void onWindowClosing(WindowEvent e) {
        onEscape();
    }

    // The border of the main component
    protected Border createBorder() {
        return Borders.DLU7_BORDER;
    }

    /**
     * Tests the minimum and preferred sizes.
     * Prints warnings if sizes are too small; adjusts the preferred size if it
     * is smaller than the minimum size.
     */
    private final void checkSizes() {
        Dimension minimum = getMinimumSize();
        Dimension preferred = getPreferredSize();
        // Zero sizes are only logged. Nothing is adjusted for them.
        if (minimum.width == 0 || minimum.height == 0 || preferred.width == 0 || preferred.height == 0) {
            LOG.warning(getClass().getName() + ": please check the minimum (" + minimum + ") and/or the preferred (" + preferred
                    + ") size of this dialog.");
        }
        // Each axis is raised to the minimum separately, then the dialog is packed again. For
        // example, preferred 300x200 with minimum 400x150 becomes 400x200.
        if (preferred.width < minimum.width || preferred.height < minimum.height) {
            LOG.warning(getClass().getName() + ": The preferred size (" + preferred + ") is smaller than the minimum size (" + minimum
                    + "). Adjusting to minimum size. Please check.");
            preferred.width = Math.max(preferred.width, minimum.width);
            preferred.height = Math.max(preferred.height, minimum.height);
            setPreferredSize(new Dimension(preferred.width, preferred.height));
            pack();
        }
    }

    /**
     * Applies the user's choice whether the dialog can be resized or not.
     */
    protected void applyResizable() {
        setResizable(resizable);
    }

    public boolean isPackResizable() {
        return packResizable;
    }

    /**
     * Centers the dialog relative to its owner. If the owner is missing or not
     * showing, the splash provider's window is used if available.
     */
    protected void centerDialog() {
        Component owner = getParent();
        // If there is no visible owner, the splash window is used when one exists. Otherwise
        // setLocationRelativeTo centers on the screen.
        if (owner == null || !owner.isShowing()) {
            SplashProvider instance = Splash.f();
            if (instance instanceof WindowSplashProvider) {
                owner = ((WindowSplashProvider) instance).getWindow();
            }
        }

        setLocationRelativeTo(owner);
    }

    /**
     * Creates and returns a button that represents the "Close" command.
     *
     * @param setAsDefault the new button should be a default button
     * @return the close button
     */
    protected UIFButton createCloseButton(boolean setAsDefault) {
        UIFButton closeButton = new UIFButton(localize("button.close.text", "Close"));
        closeButton.addActionListener(new CommandActionListener(this, "close"));
        if (setAsDefault) {
            setDefaultButton2(closeButton);
        }
        return closeButton;
    }

    /**
     * Creates and returns a panel with a button bar with a close button.
     *
     * @return a panel with a button bar with a close button
     */
    protected JComponent createButtonBar() {
        JPanel buttonPanel = ButtonBarFactory.buildCloseBar(createCloseButton(true));
        buttonPanel.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return buttonPanel;
    }

    /**
     * Answers if the dialog can be cancelled.
     *
     * @return true, if and only if cancelling is allowed
     */
    public final boolean isCancelAllowed() {
        return cancelAllowed;
    }

    /**
     * Configures whether the form can be cancelled, default is true.
     *
     * @param b the new value to set
     * @see #isCancelAllowed
     */
    public final void setCancelAllowed(boolean b) {
        cancelAllowed = b;
    }

    /**
     * Closes the dialog, confirmed.
     */
    public void onOk() {
        // The hook runs before cancelled is set and before the dialog hides, so it still sees the
        // previous state and the live components.
        beforeOk();
        cancelled = false;
        hideDialog();
    }

    /**
     * Closes the dialog without confirming it.
     */
    public void onCancel() {
        beforeCancel();
        cancelled = true;
        hideDialog();
    }

    /**
     * Gets invoked when the escape key is pressed to request that the form be
     * closed.  If configured as cancelable, then <code>onCancel()</code> is invoked.
     * Otherwise, signal blocked.
     *
     * @see #onCancel()
     */
    public final void onEscape() {
        // When cancelling is not allowed, Escape and the close button only beep and the dialog
        // stays open.
        if (isCancelAllowed()) {
            onCancel();
        } else {
            Preferences2.beep2();
        }
    }

    public void onClose() {
        // Closing counts as confirmed (isCancelled is false) but runs neither beforeOk nor
        // beforeCancel.
        cancelled = false;
        hideDialog();
    }

    /**
     * This is a hook method, which is invoked by <code>onOk()</code>, before
     * the dialog is closed.
     */
    public void beforeOk() {
    }

    /**
     * This is a hook method, which is invoked by <code>onCancel()</code>, before
     * the dialog is closed.
     */
    public void beforeCancel() {
    }

    /**
     * Localize a key.
     *
     * @param key the key to be localized
     * @return the localized key
     */
    protected final String localize(String key, String defaultValue) {
        // Keys are looked up in the Framework bundle with the prefix "BaseDialog.".
        return Messages.getString("Framework", "BaseDialog." + key);
    }

    protected void afterInit() {
    }

    protected void afterBuild() {
    }

    private void removeEscapeBindings(JComponent component) {
        // Recurses depth-first through the whole component tree, so tables nested in panels are
        // reached too.
        for (Component childComponent : component.getComponents()) {
            if (childComponent instanceof JComponent) {
                removeEscapeBindings((JComponent) childComponent);
            }
        }
        if (component instanceof JTable) {
            ((JTable) component).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent().remove(KeyStroke.getKeyStroke("ESCAPE"));
        }
    }
}
