package unnamed;

import com.jgoodies.swing.panels.CardPanel;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.uif.component.UIFToolBar;
import com.jgoodies.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Navigation panel of a document with the assistant and forms tabs.
 */
public final class NavigationPanel implements ChangeListener {

	/**
	 * Holds the parent (Documentframe) for this component.
	 */
	private Document2 parent;
	
	/**
	 * applicationcontroller, holds ActionMap, Viewtypes etc. 
	 */
	AppController application;
	
    /**
     * tabbedPane Holder
     */
	JTabbedPane tabs;

	/**
	 * Used to hold the views as card panel / cards.
	 */
	CardPanel cardPanel;

	/**
	 * This is the first view of the documentlayout next to the tabbedpane
	 */
	protected JComponent firstPage;

	/**
	 * Operation label to edit declaration information
	 */
	private ActionLabel configureLabel;

	/**
	 * Listener registered on the application for the document actions.
	 */
	private ApplicationEventListener listener;
	
	/**
	 * Creates new NavigationPanel for a parent.
	 * 
	 * @param parent	the parent frame
	 */
	public NavigationPanel(Document2 parent) {
		this.parent = parent;
		//get application instance
		application = AppController.getInstance();
		
		// One listener serves all five property names. dispose must remove exactly the same set.
		listener = new ApplicationEventListener(this);
		// Listen to these application actions.
		application.addPropertyChangeListener("new_tax_declaration", listener);
		application.addPropertyChangeListener("open_tax_declaration", listener);
		application.addPropertyChangeListener("welcome_page", listener);
		application.addPropertyChangeListener("assistent", listener);
		application.addPropertyChangeListener("document", listener);
	}
	
	/**
	 * Dispose from the listener classes.
	 * 
	 */
	public void dispose() {
		// Mirrors the registrations in the constructor.
		application.removePropertyChangeListener("new_tax_declaration", listener);
		application.removePropertyChangeListener("open_tax_declaration", listener);
		application.removePropertyChangeListener("welcome_page", listener);
		application.removePropertyChangeListener("assistent", listener);
		application.removePropertyChangeListener("document", listener);
		listener = null;
		application = null;
		// Requires createComponent to have run first; otherwise tabs and cardPanel are still null.
		tabs.removeAll();
		tabs = null;
		cardPanel.removeAll();
		cardPanel = null;
	}

	/**
	 * Returns the a JComponent for this panel including the toolbar
	 * 
	 * @return	the layout component for this type (tab/card)
	 */
	public JComponent createComponent() {
		// Must run before showTab or saveTabSelection, which rely on the tabs built here.
		parent.setToolBar(createToolBar());

		cardPanel = new CardPanel();
		// The card name given here must match the one used to select the card below.
		cardPanel.add(buildTabs(
				application.getPageBar(), application.getToolBar()), "TreeCard");
		

		cardPanel.a("TreeCard");
		
		return cardPanel;
	}
	
	/**
	 * Builds the tabbed pane with the assistant and forms views.
	 * 
	 * @param pagePanel	the panel for the assistant tab
	 * @param formPanel	the panel for the forms tab
	 * @return	the tab component for the document
	 */
	private JComponent buildTabs(JComponent pagePanel, JComponent formPanel) {
		tabs = new JTabbedPane();
		JScrollPane pages = UIFactory.a(pagePanel);
		// Scrolling moves 50 pixels per unit increment in both directions.
		pages.getHorizontalScrollBar().setUnitIncrement(50);
		pages.getVerticalScrollBar().setUnitIncrement(50);
		if (!Utilities.a) {
			pages.setBorder(new EdgeBorder());
		}
		// Tab order is fixed: index 0 is the assistant, index 1 the forms. saveTabSelection and
		// showTab depend on it.
		tabs.addTab(getTreeText("Assistent"), pages);
		firstPage = pages;
		
		JScrollPane forms = UIFactory.a(formPanel);
		forms.getHorizontalScrollBar().setUnitIncrement(50);
		forms.getVerticalScrollBar().setUnitIncrement(50);
		if (!Utilities.a) {
			forms.setBorder(new EdgeBorder());
		}
		tabs.addTab(getTreeText("Forms"), forms);
		tabs.addChangeListener(this);

		// The title follows hasAssistantItem, but the selected tab stays at index 0 here.
		parent.setViewTitle(application.hasAssistantItem() ? getTreeText("Assistent") : getTreeText("Forms"));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(150, 200));
		
		if (Utilities.a) {
			tabs.setBackground(Color.white);

		} else {
			// Negative bottom and right insets let the tabs extend 4 and 3 pixels past the panel
			// edge.
			panel.setBorder(BorderFactory.createEmptyBorder(1,0,-4,-3));
			panel.setBackground(Color.white);
		}
		panel.add(tabs);
		
		return panel;
	}
	

    /**
     * Called after a user switches the view mode tabbed pane.
     */
    public void stateChanged(ChangeEvent e) {
        // Only selection changes of this tab pane are handled.
        if (e.getSource().equals(tabs)) {
        	// Handle the tab selection later
			// to give the UI a chance to update itself.
			SwingUtilities.invokeLater(new RunnableDelegate(this));
        }
    }
    
    /**
     * Applies the tab selection to the parent and the application mode.
     */
    protected void saveTabSelection() {
		// Mode 1 is the assistant and mode 2 the forms. Without an assistant item, index 0 changes
		// nothing. Any exception is swallowed so it does not escape the deferred tab handling.
		try {
			if (application.hasAssistantItem()) {
				if (tabs.getSelectedIndex() == 0) {
					this.parent.setViewTitle(getTreeText("Assistent"));
					application.setMode((byte) 1);
				} else if (tabs.getSelectedIndex() == 1) {
					this.parent.setViewTitle(getTreeText("Forms"));
					application.setMode((byte) 2);
				}
			} else if (tabs.getSelectedIndex() == 1) {
				this.parent.setViewTitle(getTreeText("Forms"));
				application.setMode((byte) 2);
			}
		} catch (Exception e) {
			// ignored
	    }
	}
    
	/**
	 * Shows the tab of the given view (0 assistant, 1 forms); the tab change
	 * applies the mode.
	 */
	void showTab(int index) {
		// Out-of-range indices and missing tabs are ignored. Selecting the current tab does
		// nothing, so no change event fires.
		if (tabs != null && index >= 0 && index < tabs.getTabCount()
				&& tabs.getSelectedIndex() != index) {
			tabs.setSelectedIndex(index);
		}
	}

	/**
	 * Helper that returns a tree frame resource string.
	 */
	protected static String getTreeText(String key) {
		// Keys take the form TreeFrame.<key>.text in the Framework bundle.
		return Messages.getString("Framework", "TreeFrame." + key + ".text");
	}
	
	/**
	 * Builds the toolbar buttons
	 * 
	 * @return	the rendered small toolbar
	 */
	private JToolBar createToolBar() {

		UIFToolBar toolBar = new UIFToolBar("Config");
		
		// create & add buttons
		createConfigureLabel();
		toolBar.setOpaque(false);
		toolBar.add(configureLabel);
		toolBar.a();
		
		return toolBar;
	}
	
	/**
     * Creates configuration button for the navigation panel.
     */
	private void createConfigureLabel() {
		// create
		this.configureLabel = new ActionLabel(ActionRegistry.get("configureDeclaration"));
		// customize
		this.configureLabel.setForeground(new Color(254, 254, 254));
		this.configureLabel.a(Color.WHITE);
		// Visibility is fixed when the label is created; later configuration changes are not
		// reflected.
		this.configureLabel.setVisible(AppConfig.getInstance().isDeclarationConfigurable());
	}

}
