package unnamed;

import com.jgoodies.swing.util.WindowUtils;
import com.beltavia.dm.model.IDocumentListener;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The MainFrame is the main working frame.
 */
public final class MainFrame extends TemplateMainFrame {
	private static final Logger logger = Logger.getLogger(MainFrame.class.getName());
	// default frame size
	private static final Dimension defaultSize2 = new Dimension(800, 600);
	private AppController document;
	// Controller für die Datenerfassung
	private MainPage formView;
	// Controller für die Ergebnisanzeige
	private SelectSTEPanel listView;
	private MainPage diagramView;
	// Hauptpanels in dem Hauptframe
	private JComponent listPanel;
	// panel für das Hauptfenster
	private JComponent formPanel;
	private JComponent diagramPanel;
	// Menus
	private JMenuBar defaultMenuBar;
	private JMenuBar emptyMenuBar;
	private boolean directClose = true;
	/**
	 * Create a new instance of MainFrame
	 */
	public MainFrame(AppController doc, boolean visible) {
		super(Preferences2.getSession().getTitle());
		// Without a document manager, or with visible false, no window is built here; buildWindow
		// or a switch method must build the content later.
		document = doc;
		// Hauptfenster der Anwendung aufbauen
		if (document.isDocumentManagerSet() && visible) {
			buildWindow(visible);
		}
	}
	public void setDirectClose(boolean flag) {
		directClose = flag;
	}
	/**
	 * Show frame.
	 */
	@Override
	public void show() {
		// The test-mode notice is queued, so it runs after the frame has been shown.
		super.show();
		if (AppConfig.getInstance() != null && AppConfig.getInstance().isTestMode()) {
			SwingUtilities.invokeLater(new TestVersionMessageTask(this));
		}
		document.saveOnTimer();
	}
	public void getStoredBounds() {
		// Replaces listView and listPanel together; the new panel is visible.
		createListView(true);
	}
	public void createListView(boolean visible) {
		listView = new SelectSTEPanel();
    listPanel = listView.createPanel();
		listPanel.setVisible(visible);
	}
	public void createFormView(boolean visible) {
		formView = new MainPage(document);
		formPanel = formView.buildContent();
		formPanel.setVisible(visible);
	}
	public void createDiagramView() {
		diagramView = new MainPage(document);
		diagramPanel = diagramView.buildContent();
		diagramPanel.setVisible(false);
	}
	// kompletten MenuBar anlegen
	public void createMenuBar() {
		document.createMenuBar();
		defaultMenuBar = document.getMenuBar();
	}
	public void clearMenuBar() {
		emptyMenuBar = null;
	}
	public void showEmptyMenu() {
		// call super version.
		super.buildWindow();
		// setup the focus traversal keys
		setupFocusTraversalKeys();
		// emptyMenuBar() always returns null, so this removes the menu bar.
		setJMenuBar(emptyMenuBar());
	}
	public void showDefaultMenu() {
		// call super version.
		super.buildWindow();
		// setup the focus traversal keys
		setupFocusTraversalKeys();
		setJMenuBar(defaultMenuBar());
	}

	/**
	 * Packs the frame only while it is not visible.
	 */
	@Override
	public void pack() {
		// Skipped while visible, so a later call cannot change the size already set by
		// restoreBounds or by the user.
		if (!isVisible()) {
			// Pack the frame
			super.pack();
		}
	}
	/**
	 * When the primary window is visible, we can't just center the frame again.
	 */
	@Override
	protected void centerOnScreen() {
		if (!isVisible()) {
			// Center the frame on the screen
			super.centerOnScreen();
		}
	}
	// Building the frame
	public void buildWindow(boolean visible) {
		// Order matters: pack and centerOnScreen give a first size and position, restoreBounds
		// then overwrites them. Both are no-ops once the frame is visible, so setVisible comes
		// last.
		createDiagramView();
		JComponent panel = diagramPanel;
		applyResizer(panel);
		setContentPane(panel);
		// automatische Größe anpassen, die Größe wird später überschrieben
		pack();
		// zur Bildschirmmitte verschieben
		centerOnScreen();
		
		// put in our icon
		applyIcon();
		// Fenstergröße aus Store wieder einlesen
		super.restoreBounds();
		document.loadPreferences();
		Preferences preferences = Preferences2.getPreferences();
		// A missing MainFrameMaximized key, as on the first start, maximizes the frame; otherwise
		// the stored boolean decides.
		if ("".equals(preferences.get("MainFrameMaximized", ""))) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		else if (preferences.getBoolean("MainFrameMaximized", false)) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		diagramView.restoreSizes(preferences);
		// sichtbar machen
		setVisible(visible);
	}
	@Override
	protected JComponent createContentComponent() {
		// Offline shows the list panel, online the form panel; each is built on first request.
		if (AppConfig.getInstance().isOffline()) {
			if (listPanel == null) {
				getStoredBounds();
			}
			return listPanel;
		}
		else {
			if (formPanel == null) {
				createFormView(true);
			}
			return formPanel;
		}
	}
	private JMenuBar emptyMenuBar() {
		return (emptyMenuBar = null);
	}
	private JMenuBar defaultMenuBar() {
		// Built on first use from the controller's menu bar.
		if (defaultMenuBar == null) {
			createMenuBar();
		}
		return defaultMenuBar;
	}
	// Datenerfassungs-Panel anzeigen
	public void switchToForm() {
		// already displayed ?
		if (formPanel != null && formPanel.isVisible()) {
			return;
		}
		// The list is hidden and repainted before the content pane is swapped.
		if (AppConfig.getInstance().isOffline() && listPanel != null) {
			listPanel.setVisible(false);
			listPanel.invalidate();
			listPanel.repaint();
		}
		if (formPanel == null) {
			createFormView(true);
		}
		// remember if the old main frame was maximized in the past.
		boolean maximized = (getExtendedState() & JFrame.MAXIMIZED_BOTH) != 0;
		// The list's size is saved before its panel is replaced, so switchToList can restore it.
		if (listView != null) {
    listView.saveSize(Preferences2.getPreferences());
		}
		setContentPane(formPanel);
		setJMenuBar(defaultMenuBar());
		formView.restoreSizes(Preferences2.getPreferences());
		// The maximized state read before the swap is set again after the new content and sizes
		// are applied.
		if (maximized) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		// Validation is queued to run after this switch; the panel is made visible right away.
		SwingUtilities.invokeLater(new ValidateFrameTaskB(this));
		formPanel.setVisible(true);
	}
	// Ergebnis Panel anzeigen
	public void switchToList() {
		if (formPanel != null) {
			formPanel.setVisible(false);
		}
		if (listPanel == null) {
			getStoredBounds();
		}
		// remember if the old main frame was maximized in the past.
		boolean maximized = (getExtendedState() & JFrame.MAXIMIZED_BOTH) != 0;
		if (formView != null) {
			formView.saveSizes(Preferences2.getPreferences());
		}
		setContentPane(listPanel);
		// This removes the menu bar, since emptyMenuBar() returns null.
		setJMenuBar(emptyMenuBar());
		// createListView always sets listView and listPanel together, so listView is not null
		// here.
		listView.restoreSize(Preferences2.getPreferences());
		if (maximized) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		listView.refresh();
		SwingUtilities.invokeLater(new ValidateFrameTaskA(this));
		listPanel.setVisible(true);
	}
	/**
	 * Reads the list of declarations of the start page again.
	 */
	public void reload() {
		if (listView != null) {
			listView.refresh();
		}
	}
	/**
	 * Lays out the panels of the visible frame.
	 */
	public void layoutPanels() {
		Container content = getContentPane();
		if (content != null) {
			content.invalidate();
		}
		validate();
		repaint();
	}
	/**
	 * Builds the form view with its tool bar in advance, hidden until a
	 * declaration is opened.
	 */
	public void initToolbar() {
		if (formPanel == null) {
			createFormView(false);
		}
	}
	/**
	 * Ends the launch: closes the splash and brings the frame to the front.
	 */
	public void finishLaunch() {
		Preferences2.closeSplash();
		toFront();
	}
	/**
	 * Shows or hides the wait cursor while the module is loading.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}
	}
	/**
	 * Puts the application title before the current frame title.
	 */
	public void showTitle() {
		document.setWindowTitle(getTitle());
	}
	/**
	 * Disposes the embedded view, which is not kept until the module is unloaded.
	 */
	public void disposeViews() {
		if (diagramView != null) {
			diagramView.dispose();
			diagramView = null;
			diagramPanel = null;
		}
	}
	// Standardfenstergröße
	@Override
	public Dimension getDefaultSize() {
		return defaultSize2;
	}
	@Override
	protected void restoreBounds() {
		super.restoreBounds();
		document.loadPreferences();
		Preferences preferences = Preferences2.getPreferences();
		// Same rule as in buildWindow: a missing key means maximized.
		if ("".equals(preferences.get("MainFrameMaximized", ""))) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		else if (preferences.getBoolean("MainFrameMaximized", false)) {
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		if (formView != null) {
			formView.restoreSizes(preferences);
		}
		if (listView != null) {
			listView.restoreSize(preferences);
		}
	}
	@Override
	public void storeBounds() {
		super.storeBounds();
		document.savePreferences();
		Preferences preferences = Preferences2.getPreferences();
		preferences.putBoolean("MainFrameMaximized", (getExtendedState() & JFrame.MAXIMIZED_BOTH) != 0);
		// Any failure while saving the form sizes, including a form that was never built, is
		// ignored, so the list size below is still stored.
		try {
			formView.saveSizes(preferences);
		}
		catch (Exception e) {}
		if (listView != null) {
			listView.saveSize(preferences);
		}
	}
	private void setupFocusTraversalKeys() {
		Container container = getContentPane();
		// TAB and ENTER move the focus forward, shift TAB moves it backward.
		Set traversalForwardKeys = container.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
		Set newFocusTraversalForwardKeys = new HashSet(traversalForwardKeys);
		newFocusTraversalForwardKeys.add(KeyStroke.getKeyStroke("TAB"));
		newFocusTraversalForwardKeys.add(KeyStroke.getKeyStroke("ENTER"));
		container.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, newFocusTraversalForwardKeys);
		Set traversalBackwardKeys = container.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
		Set newFocusTraversalBackwardKeys = new HashSet(traversalBackwardKeys);
		newFocusTraversalBackwardKeys.add(KeyStroke.getKeyStroke("shift TAB"));
		container.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, newFocusTraversalBackwardKeys);
	}
	@Override
	protected boolean shouldStart() {
		if (document != null) {
			WaitCursorManager.showWaitCursor();
			document.setShutdown(true);
			document.refreshUiState();
			// anzeigen, ob Daten gespeichert konnten
			logger.info("Data saved: " + document.saveDocument());
			WaitCursorManager.hideWaitCursor();
		}
		return true;
	}
	@Override
	protected void applyIcon() {
		ImageIcon imageIcon = Messages.getIcon("application.icon");
		if (imageIcon != null) {
			WindowUtils.a(this, imageIcon.getImage(), imageIcon.getImage());
		}
	}
	@Override
	public void execute() {
		onStart();
	}
	@Override
	public void start() {
		logger.info("Data saved: " + document.saveDocument());
		// Saves before the shared close path; execute closes without saving.
		onStart();
	}
	@Override
	protected void onStart() {
		// With directClose the superclass does the closing; otherwise this frame unloads the
		// module itself.
		logger.info("Close module '" + Preferences2.getSession().getName() + "'.");
		// Die Daten werden jetzt gespeichert, egal ob es möglich ist oder nicht.
		// Wenn Änderungen nicht gespeichert wurden, so gehen sie verloren.
		if (document != null) {
			document.setShutdown(true);
			document.refreshUiState();
		}
		disposeViews();
		if (directClose) {
			super.onStart();
		}
		else {
			// storeBounds needs document and formView, so it runs before both are cleared below.
			document.notifyClosing2();
			storeBounds();
			// jetzt kann das Modul entladen werden
			formView.dispose();
			formView = null;
			listView = null;
			// Taken before the listeners are removed and the document is cleared, so it can still
			// be told once the frame is disposed.
			IDocumentListener eventListener = document.getDocumentManager();
			document.removeAllListeners();
			document = null;
			setVisible(false);
			// Afterwards the no-argument wait cursor calls have no main frame and do nothing.
			Preferences2.setSession((ApplicationInfo) null);
			Preferences2.setMainFrame((TemplateMainFrame) null);
			System.gc();
			System.gc();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
			setFocusable(false);
			System.gc();
			System.gc();
			// force dispose
			dispose();
			if (eventListener != null) {
				try {
					// Errors from the listener are logged, so they cannot break off the close
					// after dispose.
					eventListener.notifyClosed();
				}
				catch (Throwable e) {
					logger.log(Level.SEVERE, "notifyCloseFrame failed.", e);
				}
			}
		}
	}
}
