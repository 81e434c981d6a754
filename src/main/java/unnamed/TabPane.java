/*
 * Provides a tab component made of a header row of TabItems, placed between two side panels, and
 * one content area showing the selected tab's contents. addTab stores each TabItem in the tabs
 * list and rebuilds the whole layout through layoutComponents and buildTabHeader, which put the
 * header above or below the content according to tabPlacement. setSelectedTab marks one tab as
 * selected, swaps the content panel's child and notifies ChangeListeners through fireStateChanged.
 * The color constants and package-private fields are visible to the helpers constructed with this
 * pane.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class TabPane extends TransparentPanel {
	/**
	 * Written as offsets from 128, giving 172, 168, 153; BORDER_COLOR_ALIAS is the same instance.
	 */
	static final Color BORDER_COLOR = new Color(128+44, 128+40, 128+25);
	static final Color BORDER_COLOR_ALIAS = BORDER_COLOR;
	static final Color DISABLED_TAB_COLOR = Color.LIGHT_GRAY;
	static final Color LIGHT_FACE_COLOR = new Color(225, 225, 225);
	/**
	 * Grey 230 for the selected tab, a step lighter than LIGHT_FACE_COLOR at 225;
	 * TAB_BACKGROUND_COLOR is 241.
	 */
	static final Color SELECTED_TAB_COLOR = new Color(225+5, 225+5, 225+5);
	static final Color TAB_BACKGROUND_COLOR = new Color(225+16, 225+16, 225+16);
	static final Color WHITE_COLOR = new Color(255, 255, 255);

	static final Color HOVER_COLOR = new Color(241, 252, 255);
	static final Color FOCUS_COLOR = new Color(145, 190, 236);
	static final Color SELECTED_BORDER_COLOR = new Color(145, 190, 236);
	static final Color SELECTED_FILL_COLOR = new Color(241, 252, 255);

	/**
	 * Black with alpha 80, 45 and 15 out of 255, from strongest to lightest shadow.
	 */
	static final Color SHADOW_STRONG_COLOR = new Color(0, 0, 0, 80);
	static final Color SHADOW_MEDIUM_COLOR = new Color(0, 0, 0, 45);
	static final Color SHADOW_LIGHT_COLOR = new Color(0, 0, 0, 15);

	/**
	 * Holds TabItems in display order; getSelectedIndex and setTabEnabled work with a tab's
	 * position in this list.
	 */
	private List tabs = null;
	private TabItem selectedTab = null;

	private JPanel tabHeaderPanel = null;
	JPanel contentPanel = null;
	private JPanel topPanel = null;
	private JPanel bottomPanel = null;
	/**
	 * Only TOP or BOTTOM; setTabPlacement rejects any other value.
	 */
	int tabPlacement = SwingConstants.TOP;
	boolean contentVisible = true;
	boolean highlightSelected = false;
	int tabSpacing = 5;
	boolean compactLayout = false;
	Color backgroundColor = null;
	/**
	 * Holds ChangeListeners, which are notified when the selected tab changes.
	 */
	protected EventListenerList listeners = new EventListenerList();

	/**
	 * The components must exist before layoutComponents places them, hence this order.
	 */
	public TabPane() {
		initComponents();
		layoutComponents();
	}

	private void initComponents() {
		tabs = new ArrayList();
		tabHeaderPanel = new TabHeaderPanel(this);
		topPanel = new TransparentPanel();
		topPanel.setLayout(new FormLayout("L:P", "C:D:G"));
		// A zero minimum size lets the side panels collapse entirely instead of forcing width onto
		// the header.
		topPanel.setMinimumSize(new Dimension(0, 0));
		bottomPanel = new TransparentPanel();
		bottomPanel.setLayout(new FormLayout("R:P:G", "C:D:G"));
		bottomPanel.setMinimumSize(new Dimension(0, 0));
		contentPanel = new TransparentPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new TabGradientBorder(this));
	}

	/**
	 * Clears this panel and re-adds both parts. TOP puts the header in a preferred-height first
	 * row and the content in a growing second row; BOTTOM swaps the two rows. It runs on each
	 * structural change, which the removeAll makes repeatable.
	 */
	private void layoutComponents() {
		removeAll();
		if (tabPlacement == SwingConstants.TOP) {
			FormLayout layout = new FormLayout("F:D:G", "P, F:D:G");
			PanelBuilder builder = new PanelBuilder(layout, this);
			builder.add(buildTabHeader(), "1, 1");
			builder.add(getContentPanel(), "1, 2");
		} else {
			FormLayout layout = new FormLayout("F:D:G", "F:D:G, P");
			PanelBuilder builder = new PanelBuilder(layout, this);
			builder.add(getContentPanel(), "1, 1");
			builder.add(buildTabHeader(), "1, 2");
		}

		repaint();
	}

	/**
	 * Rebuilds the header from scratch: a column for topPanel, then a default-width column plus a
	 * 2px spacer for each tab, then a filling column for bottomPanel. With 3 tabs that gives 8
	 * columns: P, D, 2px, D, 2px, D, 2px, F:P:G.
	 */
	private Component buildTabHeader() {
		tabHeaderPanel.removeAll();
		FormLayout layout = new FormLayout(new ColumnSpec[0], new RowSpec[0]);

		PanelBuilder builder = new PanelBuilder(layout, tabHeaderPanel);
		builder.appendRow("F:D");
		builder.appendColumn("P");
		builder.add(topPanel);
		builder.nextColumn();
		for (Iterator iter = tabs.iterator(); iter.hasNext();) {
			TabItem tab = (TabItem) iter.next();
			builder.appendColumn("D");
			builder.add(tab);
			builder.nextColumn();
			builder.appendColumn("2px");
			builder.nextColumn();
		}
		builder.appendColumn("F:P:G");
		builder.add(bottomPanel);
		builder.nextColumn();
		return tabHeaderPanel;
	}

	private Component getContentPanel() {
		return contentPanel;
	}

	public TabItem addTab(String title, javax.swing.JComponent contents) {
		return addTab(title, null, contents, null);
	}

	public TabItem addTab(String title, javax.swing.Icon icon, javax.swing.JComponent contents,
			javax.swing.JComponent description) {
		TabItem tab = new TabItem(this, title, icon, contents, description);
		tabs.add(tab);

		// Full relayout on every add, so adding n tabs rebuilds the header n times.
		layoutComponents();

		// Only the first tab added is selected automatically; later tabs leave the selection
		// unchanged.
		if (tabs.size() == 1) {
			setSelectedTab(tab);
		}
		return tab;
	}

	public int getSelectedIndex() {
		// Returns -1 while no tab is selected, because indexOf(null) matches nothing in a list
		// that holds only TabItems.
		return tabs.indexOf(getSelectedTab());
	}

	public void setSelectedTab(TabItem tab) {
		TabItem oldValue = selectedTab;
		selectedTab = tab;

		// Every tab's selected flag is rewritten, so when the given tab belongs to this pane, it
		// is the only one marked.
		for (Iterator iter = tabs.iterator(); iter.hasNext();) {
			TabItem tmp = (TabItem) iter.next();
			tmp.setSelected(tmp == selectedTab);
		}

		// The content swap, repaints and listener notification happen only on a real change;
		// reselecting the current tab just rewrites the flags.
		if (oldValue != selectedTab) {
			contentPanel.removeAll();
			contentPanel.add(selectedTab.getContents(), BorderLayout.CENTER);
			// revalidate is needed because a child was replaced; repaint alone would not lay out
			// the new contents.
			contentPanel.revalidate();
			contentPanel.repaint();
			tabHeaderPanel.repaint();
			fireStateChanged();
		}
	}

	public TabItem getSelectedTab() {
		return selectedTab;
	}

	public void setTabEnabled(int tabIndex, boolean enabled) {
		// Throws IndexOutOfBoundsException for an index outside 0 to tabs.size()-1.
		TabItem tab = (TabItem) tabs.get(tabIndex);
		tab.setEnabled(enabled);
	}

	/**
	 * Like the setters below, it acts only on a real change; the drawing flags just repaint, while
	 * placement and compact layout rebuild the layout.
	 */
	public void setHighlightSelected(boolean highlightSelected) {
		if (this.highlightSelected != highlightSelected) {
			this.highlightSelected = highlightSelected;
			repaint();
		}
	}

	public void setTabSpacing(int tabSpacing) {
		if (this.tabSpacing != tabSpacing) {
			this.tabSpacing = tabSpacing;
			repaint();
		}
	}

	public void setTabPlacement(int tabPlacement) {
		if (tabPlacement != SwingConstants.TOP && tabPlacement != SwingConstants.BOTTOM) {
			throw new IllegalArgumentException("only SwingConstants.TOP/BOTTOM supported: " + tabPlacement);
		}
		if (this.tabPlacement != tabPlacement) {
			this.tabPlacement = tabPlacement;
			layoutComponents();
		}
	}

	public void setContentVisible(boolean contentVisible) {
		if (this.contentVisible != contentVisible) {
			this.contentVisible = contentVisible;
			repaint();
		}
	}

	public void setCompactLayout(boolean compactLayout) {
		if (this.compactLayout != compactLayout) {
			this.compactLayout = compactLayout;
			layoutComponents();
		}
	}

	/**
	 * true installs a new ShadowBorder on each call; false removes any border.
	 */
	public void setBordered(boolean bordered) {
		if (bordered) {
			setBorder(new ShadowBorder(this));
		} else {
			setBorder(null);
		}
	}

	public void addChangeListener(javax.swing.event.ChangeListener listener) {
		listeners.add(javax.swing.event.ChangeListener.class, listener);
	}

	/**
	 * Walks the listener array from the end in (class, listener) pairs, so the most recently added
	 * listener hears first; one ChangeEvent is created lazily and shared by all listeners.
	 */
	protected void fireStateChanged() {
		ChangeEvent event = null;
		javax.swing.event.ChangeListener listener = null;

		Object[] listenerList = listeners.getListenerList();
		for (int i = listenerList.length - 2; i >= 0; i -= 2) {
			if (listenerList[i] == javax.swing.event.ChangeListener.class) {
				if (event == null) {
					event = new ChangeEvent(this);
				}
				listener = ((javax.swing.event.ChangeListener) listenerList[i + 1]);
				listener.stateChanged(event);
			}
		}
	}


	/**
	 * Demo window with seven tabs, the fourth one (index 3) disabled, on an 800x400 frame centered
	 * on the screen.
	 */
	public static void main(String[] args) {
		TabPane tabPane = new TabPane();
		tabPane.setContentVisible(true);
		tabPane.setTabPlacement(SwingConstants.TOP);
		tabPane.setCompactLayout(true);
		tabPane.setBordered(false);
		tabPane.setHighlightSelected(true);
		tabPane.setTabSpacing(5);

		tabPane.addTab("Tab1", new FirstSampleLabel("Label 1", SwingConstants.CENTER));
		tabPane.addTab("Tab2a", new SecondSampleLabel("Label 2", SwingConstants.CENTER));
		tabPane.addTab("Tab3aa", new ThirdSampleLabel("Label 3", SwingConstants.CENTER));
		tabPane.addTab("Tab4aaa", new FourthSampleLabel("Label 4", SwingConstants.CENTER));
		tabPane.addTab("Tab5aaaa", new FifthSampleLabel("Label 5", SwingConstants.CENTER));
		tabPane.addTab("Tab6aaaaa", new SixthSampleLabel("Label 6", SwingConstants.CENTER));
		tabPane.addTab("Tab7aaaaaa", new SeventhSampleLabel("Label 7", SwingConstants.CENTER));

		tabPane.setTabEnabled(3, false);

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		panel.setBackground(Color.WHITE);
		panel.add(tabPane, BorderLayout.CENTER);

		JFrame frame = new JFrame();
		frame.setContentPane(panel);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setSize(800, 400);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
