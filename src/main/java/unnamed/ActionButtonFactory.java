/*
 * Builds the application's main toolbar from registered actions and keeps its zoom controls in
 * step with the shared ZoomSettings. The toolbar holds a print drop-down, buttons switched on by
 * AppConfig, a zoom slider with a matching percentage field, and two fit toggles. It listens to
 * five AppController properties and to change events from ZoomSettings and from document case
 * processors. Slider moves travel through SliderChangeTask, typed zoom text travels through
 * applyZoomText, and outside zoom changes come back through stateChanged. createToolBar must run
 * before those handlers fire, and dispose undoes the registrations.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.component.ToolBarToggleButton;
import com.jgoodies.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ActionButtonFactory implements PropertyChangeListener, ChangeListener {

	/**
	 * createButton and createToggleButton fix every toolbar button to this 32 by 32 size, and the
	 * separator height follows it.
	 */
	private static final Dimension BUTTON_SIZE = new Dimension(32, 32);
	private static final Dimension SEPARATOR_SIZE = new Dimension(4, BUTTON_SIZE.height);

	private AppController app = null;

	/**
	 * Holds the fit-window toggle, the fit-width toggle and hiddenToggle, so at most one of the
	 * three is selected.
	 */
	private ButtonGroup viewButtonGroup = new ButtonGroup();
	private AbstractButton hiddenToggle = null;

	JSlider zoomSlider = null;
	JTextField zoomField = null;
	/**
	 * Set around programmatic slider updates, so the change event they fire is swallowed rather
	 * than sent back through SliderChangeTask.
	 */
	private boolean ignoreSliderChange = false;

	private AbstractButton treePositionButton;
	private AbstractButton taxCheckerButton;
	private AbstractButton insertNoteButton;
	private ExtraPanel extraPanel = null;
	private ThemeStateListener themeListener = null;

	/**
	 * Registers for five controller properties; dispose removes the same five, plus the
	 * ZoomSettings listeners that createToolBar adds.
	 */
	public ActionButtonFactory() {
		super();
		app = AppController.getInstance();
		app.addPropertyChangeListener("assistent", this);
		app.addPropertyChangeListener("document", this);
		app.addPropertyChangeListener("toggle_tree_position", this);
		app.addPropertyChangeListener("new_tax_declaration", this);
		app.addPropertyChangeListener("open_tax_declaration", this);
		extraPanel = null;
	}

	/**
	 * Undoes the registrations from the constructor and createToolBar and stops the extra panel's
	 * timer; app is cleared, so the factory cannot be used afterwards.
	 */
	public void dispose() {
		app.removePropertyChangeListener("assistent", this);
		app.removePropertyChangeListener("document", this);
		app.removePropertyChangeListener("toggle_tree_position", this);
		app.removePropertyChangeListener("new_tax_declaration", this);
		app.removePropertyChangeListener("open_tax_declaration", this);
		ZoomSettings.getInstance().removeChangeListener(this);
		ZoomSettings.getInstance().removeChangeListener(themeListener);
		app = null;
		if (extraPanel != null) {
			extraPanel.cancelTimer();
			extraPanel = null;
		}
	}

	/**
	 * Builds the bar from left to right, and must run before the event handlers, which use
	 * zoomSlider, zoomField, insertNoteButton and treePositionButton directly.
	 */
	protected JToolBar createToolBar() {
		// Horizontal slider from 25 to 300 starting at 100; the equal minimum, preferred and
		// maximum sizes below pin its width at 150 pixels.
		zoomSlider = new JSlider(0, 25, 300, 100);

		Dimension prefSize = zoomSlider.getPreferredSize();
		prefSize.width = 150;
		zoomSlider.setPreferredSize(prefSize);

		zoomSlider.setMaximumSize(zoomSlider.getPreferredSize());
		zoomSlider.setMinimumSize(zoomSlider.getPreferredSize());

		zoomSlider.setOpaque(false);

		SEPARATOR_SIZE.height = BUTTON_SIZE.height;

		zoomSlider.addChangeListener(ActionButtonFactory.this);

		HeaderToolBar bar = new HeaderToolBar("ToolBar");
		bar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
		bar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
		bar.addSeparator();
		bar.addRigidSpace(2);
		bar.add(createButton(ActionRegistry.get("selectDeclaration")));

		bar.addSeparator();
		bar.addRigidSpace(2);
		bar.add(createButton(ActionRegistry.get("save")));

		bar.addRigidSpace(2);

		KeyNavigablePopupMenu menu = new KeyNavigablePopupMenu();
		menu.add(createMenuItem(ActionRegistry.get("printAllForms")));
		menu.addSeparator();

		menu.add(createMenuItem(ActionRegistry.get("printCurrentForm")));
		// The entries for printing originals are added only if the controller reports a pending
		// print when the bar is built.
		if (app.isPendingPrint()) {
			menu.addSeparator();
			menu.add(createMenuItem(ActionRegistry.get("printOriginals")));
			menu.addSeparator();
			menu.add(createMenuItem(ActionRegistry.get("printFormOnOriginal")));
		}

		JButton printAllButton = (JButton) createButton(ActionRegistry.get("printAllForms"));
		DropDownButtonPanel dd = new DropDownButtonPanel(printAllButton, menu);

		dd.getArrowButton().setUI(new GradientButtonUI());
		if (app.isStatusVisible()) {
			dd.setKeepPressed(true);
		}
		dd.addToToolBar(bar);

		// Each optional button appears only when its AppConfig switch is on; in read-only mode the
		// controller's menu actions are left out.
		if (AppConfig.getInstance().isTaxCheckerEnabled()) {
			taxCheckerButton = ActionButtonFactory
					.createButton(ActionRegistry.get("taxCheckerStatus"));
			bar.addRigidSpace(4);
			bar.addSeparator();
			bar.addRigidSpace(2);
			bar.add(taxCheckerButton);
		}

		if (AppConfig.getInstance().isEfilingEnabled()) {
			bar.addRigidSpace(4);
			bar.addSeparator();
			bar.addRigidSpace(2);
			bar.add(ActionButtonFactory.createButton(ActionRegistry.get("eFiling")));
		}

		if (!AppConfig.isReadOnly()) {
			addActionButtons(bar);
		}

		bar.addRigidSpace(4);
		bar.addSeparator();
		bar.addRigidSpace(2);

		bar.add(zoomSlider);

		zoomField = createZoomField(zoomSlider.getMinimum(), zoomSlider.getMaximum(), ZoomSettings.getInstance());
		zoomField.setText("" + zoomSlider.getValue() + "%");

		prefSize = zoomField.getPreferredSize();
		// Widens the field by a tenth, truncated by the compound assignment: a preferred width of
		// 45 becomes 49.
		prefSize.width += (prefSize.width * 0.1);
		zoomField.setMaximumSize(prefSize);
		zoomField.setMinimumSize(prefSize);
		zoomField.setPreferredSize(prefSize);
		bar.add(zoomField);

		bar.addRigidSpace(2);
		AbstractButton fit = createToggleButton(ActionRegistry.get("viewFitWindow"));
		bar.add(fit);
		viewButtonGroup.add(fit);

		AbstractButton fitWidth = createToggleButton(ActionRegistry.get("viewFitWidth"));
		bar.add(fitWidth);
		viewButtonGroup.add(fitWidth);

		// An invisible extra member of the group; selecting it moves the selection off both fit
		// buttons.
		hiddenToggle = new JToggleButton();
		hiddenToggle.setVisible(false);
		viewButtonGroup.add(hiddenToggle);

		themeListener = new ThemeStateListener(ActionButtonFactory.this, fit, fitWidth);
		ZoomSettings.getInstance().addChangeListener(themeListener);

		ArrayList<JComponent> list = new ArrayList<JComponent>();
		list.add(this.zoomSlider);
		list.add(this.zoomField);
		app.setToggleItems(list);

		treePositionButton = createTreePositionButton();
		bar.addSeparator();
		bar.addRigidSpace(2);
		bar.add(treePositionButton);

		insertNoteButton = ActionButtonFactory.createButton(ActionRegistry.get("insertNote"));
		bar.addRigidSpace(4);
		bar.addSeparator();
		bar.addRigidSpace(2);
		bar.add(insertNoteButton);
		// Disabled in read-only mode; propertyChange later shows or hides it.
		insertNoteButton.setEnabled(!AppConfig.isReadOnly());

		if (AppConfig.getInstance().isAttachmentsEnabled()) {
			bar.addRigidSpace(2);
			bar.add(ActionButtonFactory.createButton(ActionRegistry.get("attachments")));
		}

		// Glue pushes the extra panel and the help button to the right end of the bar.
		bar.addGlue();

		if (AppConfig.getInstance().isExtraPanelEnabled()) {
			extraPanel = new ExtraPanel(this);
			bar.add(extraPanel.createPanel());
			bar.addRigidSpace(6);
			bar.addSeparator();
		}

		bar.add(createButton(ActionRegistry.get("helpTaxInstructions")));
		bar.addRigidSpace(2);

		// Registered last, once zoomSlider and zoomField exist, because stateChanged writes to
		// both.
		ZoomSettings.getInstance().addChangeListener(ActionButtonFactory.this);

		return bar;
	}

	/**
	 * Adds one button per controller menu action, with a leading separator only when there is at
	 * least one action.
	 */
	private void addActionButtons(HeaderToolBar bar) {
		Action acts[] = app.getMenuActions();
		if (acts != null && acts.length > 0) {
			bar.addRigidSpace(2);
			bar.addSeparator();
			for (int i = 0; i < acts.length; i++) {
				bar.addRigidSpace(2);
				bar.add(createButton(acts[i]));
			}
		}
	}

	/**
	 * Shows the icon only: the text is cleared, and the size is fixed so every toolbar button
	 * lines up.
	 */
	public static AbstractButton createButton(Action action) {
		ToolBarButton button = new ToolBarButton(action);
		button.setText(null);
		button.setMinimumSize(BUTTON_SIZE);
		button.setPreferredSize(BUTTON_SIZE);
		button.setMaximumSize(BUTTON_SIZE);
		button.setOpaque(false);

		button.setUI(new GradientButtonUI());

		return button;
	}

	public static AbstractButton createToggleButton(Action action) {
		 ToolBarToggleButton button = new com.jgoodies.uif.component.ToolBarToggleButton();
		 button.setAction(action);
		 button.setText(null);
		 button.setMinimumSize(BUTTON_SIZE);
		 button.setPreferredSize(BUTTON_SIZE);
		 button.setMaximumSize(BUTTON_SIZE);
		 button.setUI(new GradientButtonUI());
		 return button;
	}

	void selectHiddenToggle() {
		if (this.hiddenToggle != null) {
			this.hiddenToggle.setSelected(true);
		}
	}

	private AbstractButton createTreePositionButton() {
		AbstractButton result = null;
		if (app.isTreeAtLeft()) {
			result = ActionButtonFactory.createButton(ActionRegistry.get("treePositionRight"));
		} else {
			result = ActionButtonFactory.createButton(ActionRegistry.get("treePositionLeft"));
		}
		return result;
	}

	/**
	 * Swaps in the action that moves the tree to the opposite side, matching
	 * createTreePositionButton; the rollover icon is set too, so hovering shows the new action's
	 * image.
	 */
	private void updateTreePositionButton() {
		Action action = null;
		if (app.isTreeAtLeft()) {
			action = ActionRegistry.get("treePositionRight");
		} else {
			action = ActionRegistry.get("treePositionLeft");
		}
		treePositionButton.setAction(action);
		treePositionButton.setIcon((Icon) action.getValue(Action.SMALL_ICON));
		treePositionButton.setRolloverIcon((Icon) action.getValue(Action.SMALL_ICON));
	}

	/**
	 * Does nothing when the tax checker button was never built.
	 */
	private void updateTaxCheckerButton() {
		if (taxCheckerButton != null) {
			Action action = ActionRegistry.get("taxCheckerStatus");
			taxCheckerButton.setAction(action);
			taxCheckerButton.setIcon((Icon) action.getValue(Action.SMALL_ICON));
			taxCheckerButton.setRolloverIcon((Icon) action.getValue(Action.SMALL_ICON));
		}
	}

	private JTextField createZoomField(int minimum, int maximum, ZoomSettings tm) {
		JTextField resul = new JTextField();
		FormField formField = new FormField(this);
		resul.addActionListener(new FocusClearingAction(this));
		resul.addFocusListener(new PercentStrippingFocusListener(this, formField));
		resul.setDocument(formField);
		resul.setHorizontalAlignment(JTextField.CENTER);

		return resul;
	}

	/**
	 * Turns typed text into a zoom percentage within the slider's range. Empty text falls back to
	 * the last accepted text, or to the minimum if that is empty too. A number is clamped, so 500
	 * becomes 300%. The zoom is written, with mode 0, only when it differs from the current zoom,
	 * so an unchanged value does not clear the fit buttons.
	 */
	void applyZoomText(FormField formField, JTextField field) {
		int min = zoomSlider.getMinimum();
		int max = zoomSlider.getMaximum();

		formField.setSuppressed(false);// allow changes now

		String oldText = formField.getLastText();
		String newText = field.getText();

		int value = 0;

		try {
			if (newText.length() == 0) { // Don't have a number to work with, fix by restoring the old value
				if (oldText.length() == 0) {
					value = min;
				} else {
					value = Integer.parseInt(oldText);
				}
			} else {
				value = Integer.parseInt(newText);

				if (value < min)
					value = min;
				if (value > max)
					value = max;
			}
		} catch (NumberFormatException ex) {
		} // ignore it

		field.setText(value + "%");

		if (ZoomSettings.getInstance().getZoom() != value) {
			ZoomSettings.getInstance().setZoomMode((byte) 0);
			ZoomSettings.getInstance().setZoom(value);
			// Selecting the hidden toggle clears the fit buttons.
			selectHiddenToggle();
		}
	}

	/**
	 * Handles two kinds of source. A slider event publishes its adjusting state, and unless it
	 * came from a programmatic update, it goes to SliderChangeTask on the event thread after
	 * pending events. Any other source pushes the current zoom into the slider and the field; a
	 * CaseProcessor also refreshes the tax checker button first.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof JSlider) {
			ZoomSettings.getInstance().setAdjusting(((JSlider) e.getSource()).getValueIsAdjusting());

			if (ignoreSliderChange == true) {
				ignoreSliderChange = false;
				return;
			}
			SwingUtilities.invokeLater(new SliderChangeTask(ActionButtonFactory.this, e));
		} else {
			if (e.getSource() instanceof CaseProcessor) {
				updateTaxCheckerButton();
			}
			// The flag makes the synchronous slider event fired by setValue return early;
			// resetting it afterwards covers the case where the value did not change and no event
			// fired.
			ignoreSliderChange = true;
			zoomSlider.setValue(ZoomSettings.getInstance().getZoom());
			ignoreSliderChange = false;
			// A focused field is left alone so a value being typed is not overwritten.
			if (!zoomField.isFocusOwner()) {
				zoomField.setText(ZoomSettings.getInstance().getZoom() + "%");
			}
			if (Utilities.a) {
				// Zoom modes 3 and 2 tint the field; any other mode restores the standard window
				// background.
				if (ZoomSettings.getInstance().getZoomMode() == 3) {
					zoomField.setBackground(new Color(0xee, 0xf4, 0xfd)); // Blue #eef4fd
				}
				else if (ZoomSettings.getInstance().getZoomMode() == 2) {
					zoomField.setBackground(new Color(0xd8, 0xef, 0xdf)); // Green #d8efdf
				} else {
					zoomField.setBackground(UIManager.getColor("window"));
				}
			}
		}
	}

	/**
	 * Tests the properties in order and stops at the first match. Tax declaration events subscribe
	 * to the current document's case processor only when the tax checker is enabled, so its
	 * changes reach stateChanged. The note button is hidden for the assistant. On a document
	 * change it is shown only if the document assistant is enabled, the current declaration is not
	 * the first, and the current form item allows notes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		if ("toggle_tree_position".equals(propName)) {
			updateTreePositionButton();
			return;
		}
		if (AppConfig.getInstance().isTaxCheckerEnabled()) {
			if ("new_tax_declaration".equals(propName)) {
				app.getCurrentDocument().getCaseProcessor().addChangeListener(this);
				return;
			}
			if ("open_tax_declaration".equals(propName)) {
				app.getCurrentDocument().getCaseProcessor().addChangeListener(this);
				return;
			}
		}
		if ("assistent".equals(propName)) {
			insertNoteButton.setVisible(false);
			return;
		}
		if ("document".equals(propName)) {
			AppController ctrl = AppController.getInstance();
			FieldTarget rec = ctrl.getFormList().getCurrentItem();
			boolean visible = 
					AppConfig.getInstance().isDocumentAssistantEnabled()
					&& !ctrl.isAtFirstDeclaration() 
					&& rec.isNotesEnabled();
			insertNoteButton.setVisible(visible);
			return;
		}
	}

	/**
	 * Prefers the action's smallMenuIcon; if neither that nor the action supplies an icon, the
	 * empty menu icon is used, so every item carries one.
	 */
	private JMenuItem createMenuItem(Action act) {
		ImageIcon icon = (ImageIcon) act.getValue("smallMenuIcon");
		JMenuItem item = new JMenuItem(act);
		if (icon != null) {
			item.setIcon(icon);
		}
		if (item.getIcon() == null) {
			item.setIcon(Icons.emptyMenuIcon);
		}
		return item;
	}
}
