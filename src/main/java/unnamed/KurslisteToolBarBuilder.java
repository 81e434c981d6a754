/*
 * Builds and maintains a toolbar with Kursliste, Kassenobligationen, CheckValor and Kosten
 * buttons. The constructor subscribes to the app controller's assistent, document and
 * kursliste_table properties and to page-navigator changes, and each such event recomputes which
 * button groups are visible or enabled. refresh also reads the current document's value holder
 * into controller and listens to its target table, so row events there re-check whether Kosten
 * shows. Button clicks refuse to proceed while the configuration is out of date, and otherwise
 * open the matching dialog or task. release undoes every subscription.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.UIFToolBar;
import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class KurslisteToolBarBuilder implements ActionListener, PropertyChangeListener, ChangeListener {

	/**
	 * Icons are loaded once per class and shared by every builder.
	 */
	private static final ImageIcon kurslisteIcon = IconLoader.getIcon("Kursliste.icon");
	private static final ImageIcon neubewertungIcon = IconLoader.getIcon("Neubewertung.icon");
	private static final ImageIcon kassenoblIcon = IconLoader.getIcon("Kassenobli.icon");

	private AbstractButton kurslisteButton;
	private AbstractButton kassenobligationenButton;
	private AbstractButton checkValorButton;
	private AbstractButton kostenButton;
	private AbstractButton aktienItem;
	private AbstractButton anlagefondsItem;
	private AbstractButton derivateItem;
	private AbstractButton kassenobligationenItem;
	private AbstractButton obligationenItem;
	private AbstractButton optionenItem;
	private AbstractButton guthabenItem;

	private JToolBar.Separator separator1;
	private JToolBar.Separator separator2;
	private Component spacer1;
	private Component spacer2;
	private Component spacer3;
	private Component spacer4;

	private JPopupMenu popupMenu;

	private ValueHolder controller;

	public KurslisteToolBarBuilder() {
		AppController.getInstance().addPropertyChangeListener("assistent", this);
		AppController.getInstance().addPropertyChangeListener("document", this);
		AppController.getInstance().addPropertyChangeListener("kursliste_table", this);

		createItems();

		PageNavigator.getInstance().addChangeListener(this);
	}

	private void createItems() {
		kurslisteButton = createButton(translate("Kursliste"));
		kassenobligationenButton = createButton(translate("Kassenobligationen"));
		checkValorButton = createButton(translate("CheckValor"));

		kurslisteButton.setIcon(kurslisteIcon);
		kassenobligationenButton.setIcon(kassenoblIcon);
		checkValorButton.setIcon(neubewertungIcon);

		kurslisteButton.setToolTipText(translate("KurslisteToolTip"));
		kassenobligationenButton.setToolTipText(translate("KassenobligationenToolTip"));

		// The seven menu items use this builder as their listener but match none of the button
		// branches in actionPerformed, so their clicks reach the final branch that prints the
		// source's text.
		aktienItem = new JMenuItem(translate("Aktien"));
		anlagefondsItem = new JMenuItem(translate("Anlagefonds"));
		derivateItem = new JMenuItem(translate("Derivate"));
		kassenobligationenItem = new JMenuItem(translate("Kassenobligationen"));
		obligationenItem = new JMenuItem(translate("Obligationen"));
		optionenItem = new JMenuItem(translate("Optionen"));
		guthabenItem = new JMenuItem(translate("Guthaben"));

		kurslisteButton.addActionListener(this);
		kassenobligationenButton.addActionListener(this);
		checkValorButton.addActionListener(this);

		aktienItem.addActionListener(this);
		anlagefondsItem.addActionListener(this);
		derivateItem.addActionListener(this);
		kassenobligationenItem.addActionListener(this);
		obligationenItem.addActionListener(this);
		optionenItem.addActionListener(this);
		guthabenItem.addActionListener(this);

		popupMenu = new JPopupMenu();

		popupMenu.add(aktienItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(anlagefondsItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(derivateItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(kassenobligationenItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(obligationenItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(optionenItem);

		if (!Utilities.a) {
			popupMenu.addSeparator();
		}

		popupMenu.add(guthabenItem);

		separator1 = new JToolBar.Separator();
		separator1.setOrientation(SwingConstants.VERTICAL);
		separator2 = new JToolBar.Separator();
		separator2.setOrientation(SwingConstants.VERTICAL);

		// The four spacers and two separators are shown and hidden together with their buttons by
		// updateVisibility and refresh.
		spacer1 = Box.createRigidArea(new Dimension(6, 6));
		spacer2 = Box.createRigidArea(new Dimension(6, 6));
		spacer3 = Box.createRigidArea(new Dimension(6, 6));
		spacer4 = Box.createRigidArea(new Dimension(6, 6));

		kostenButton = createButton(translate("Kosten"));
		kostenButton.addActionListener(this);
	}

	/**
	 * Unregisters everything the constructor added and drops every component reference. When
	 * refresh has picked up a value holder, it also detaches from that holder's table and clears
	 * the holder.
	 */
	public void release() {
		AppController.getInstance().removePropertyChangeListener("assistent", this);
		AppController.getInstance().removePropertyChangeListener("document", this);
		AppController.getInstance().removePropertyChangeListener("kursliste_table", this);
		PageNavigator.getInstance().removeChangeListener(this);

		kurslisteButton = null;
		kassenobligationenButton = null;
		checkValorButton = null;
		kostenButton = null;

		aktienItem = null;
		anlagefondsItem = null;
		derivateItem = null;
		kassenobligationenItem = null;
		obligationenItem = null;
		optionenItem = null;
		guthabenItem = null;

		separator1 = null;
		separator2 = null;
		spacer1 = null;
		spacer2 = null;
		spacer3 = null;
		spacer4 = null;

		popupMenu = null;

		if (controller != null) {
			if (controller.hasTarget()) {
				controller.getTarget().removeRowListener(this);
			}
			controller.clear();
		}
	}

	/**
	 * Adds the components built by createItems, so every toolbar reuses the same instances; a
	 * Swing component has only one parent, so a second toolbar takes them away from the first.
	 */
	public JToolBar createToolBar() {
		UIFToolBar bar = new UIFToolBar("KurslisteToolBar");
		bar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
		bar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);

		bar.addSeparator();
		bar.a(6);
		bar.add(kurslisteButton);
		bar.a(6);
		// separator1, spacer1, the Kassenobligationen button and spacer2 form the group shown only
		// in edit mode; separator2, spacer3, the Kosten button and spacer4 form the group governed
		// by shouldShowKosten.
		bar.add(separator1);
		bar.add(spacer1);
		bar.add(kassenobligationenButton);
		bar.add(spacer2);
		bar.addSeparator();
		bar.a(6);
		bar.add(checkValorButton);
		bar.a(6);
		bar.add(separator2);
		bar.add(spacer3);
		bar.add(kostenButton);
		bar.add(spacer4);
		bar.addSeparator();
		bar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		return bar;
	}

	/**
	 * Non-opaque so the toolbar's own background shows through.
	 */
	public static AbstractButton createButton(final String text) {
		JButton button = new JButton(text);

		button.setOpaque(false);

		return button;
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(kurslisteButton)) {
			// Each data button checks first for an out-of-date configuration and stops after
			// showing the KurslisteDatabase message.
			if (AppConfig.getInstance().isOutOfDate()) {
				MessageDialogs.showInformation(KurslisteDatabase.getOutOfDateMessage());

				return;
			}

			// The Kursliste dialog and the CheckValor reload run later on the event thread as
			// tasks holding this builder, while the Kassenobligationen dialog runs right here.
			SwingUtilities.invokeLater(new DialogTask(this));
		}

		else if (evt.getSource().equals(kassenobligationenButton)) {
			if (AppConfig.getInstance().isOutOfDate()) {
				MessageDialogs.showInformation(KurslisteDatabase.getOutOfDateMessage());

				return;
			}

			KassenOblDialog kassenOblDialog = new KassenOblDialog();

			kassenOblDialog.display();

			if (!kassenOblDialog.isCancelled()) {
				kassenOblDialog.finishDialog();
			}
		} else if (evt.getSource().equals(checkValorButton)) {
			if (AppConfig.getInstance().isOutOfDate()) {
				MessageDialogs.showInformation(KurslisteDatabase.getOutOfDateMessage());

				return;
			}

			SwingUtilities.invokeLater(new ReloadTask2(this));
		}

		else if (evt.getSource().equals(kostenButton)) {
			showKostenTable();
		}

		else {
			System.err.println("button: " + ((AbstractButton) evt.getSource()).getText());
		}
	}

	/**
	 * Keys are looked up in the Framework bundle under toolbarKursliste.<key>.text, so Kosten
	 * reads toolbarKursliste.Kosten.text.
	 */
	protected static String translate(final String key) {
		return Messages.getString("Framework", "toolbarKursliste." + key + ".text");
	}

	private void updateVisibility() {
		// Edit mode here means the editor state is not the default one.
		boolean editMode = AppController.getInstance().getEditorState().isNotDefault();

		kassenobligationenButton.setVisible(editMode);
		separator1.setVisible(editMode);
		spacer1.setVisible(editMode);
		spacer2.setVisible(editMode);
	}

	public void propertyChange(PropertyChangeEvent event) {
		// Events from the current controller's table arrive through the row listener added in
		// refresh and only refresh the Kosten group. Named controller events first update
		// visibility or enabled state and then refresh.
		if (controller != null && event.getSource().equals(controller.getTarget())) {
			refresh();
		}

		else {
			final String name = event.getPropertyName();

			if ("assistent".equals(name)) {
				updateVisibility();
				refresh();
			} else if ("document".equals(name)) {
				updateVisibility();
				refresh();
			} else if ("kursliste_table".equals(name)) {
				updateEnabledState();
				refresh();
			}
		}
	}

	private void updateEnabledState() {
		boolean enable = AppController.getInstance().hasKursliste();

		if (kurslisteButton != null) {
			kurslisteButton.setEnabled(enable);
		}

		if (kassenobligationenButton != null) {
			kassenobligationenButton.setEnabled(enable);
		}
	}

	public void stateChanged(ChangeEvent event) {
		if (event.getSource().equals(PageNavigator.getInstance())) {
			updateVisibility();
			refresh();
		}
	}

	private boolean shouldShowKosten() {
		if (controller != null) {
			// A named value holder always shows Kosten; otherwise it shows only when the target
			// table has at least one row, and with no holder it stays hidden.
			if (controller.hasName()) {
				return true;
			} else if (controller.hasTarget()) {
				return controller.getTarget().getRowCount() > 0;
			}
		}

		return false;
	}

	private void refresh() {
		try {
			// The holder is read again from the current document on every refresh; if that throws,
			// the previous holder is kept.
			controller = AppController.getInstance().getCurrentDocument().getValueHolder();
		} catch (Exception ex) {
			// ignore
		}

		final boolean visible = shouldShowKosten();

		kostenButton.setVisible(visible);
		separator2.setVisible(visible);
		spacer3.setVisible(visible);
		spacer4.setVisible(visible);

		if (controller != null && controller.hasTarget()) {
			// The remove-then-add pair stops repeated refreshes from adding the builder to the
			// same table again and again.
			controller.getTarget().removeRowListener(this);
			controller.getTarget().addRowListener(this);
		}
	}

	private void showKostenTable() {
		try {
			// A named holder hands control to the assistant step of that name instead of opening
			// the table dialog.
			if (controller.hasName()) {
				AppController.getInstance().runAssistantStep(controller.getName());

				return;
			}

			else if (controller.hasTarget()) {
				Table table = controller.getTarget();

				if (table == null || table.getRowCount() == 0) {
					return;
				}

				int columnCount = table.getColumnCount();

				if (table.isReadOnly()) {
					table.setReadOnly(false);
				}

				BaseElement rootElement = null;

				// The root element comes from the current form's first settings element in
				// declaration mode, or from the current step's page in form mode; any other mode
				// prints a warning and returns.
				if (AppController.getInstance().isDeclarationMode()) {
					rootElement = AppController.getInstance().getCurrentForm().getSettings().getElement(0);
				} else if (AppController.getInstance().isFormMode()) {
					rootElement = AppController.getInstance().getCurrentStep().getPage();
				} else {
					System.err.println("WARN: KurslisteToolBarBuilder.showKVWTable: Unknown Working mode!");

					return;
				}

				PrintElement printElement = new PrintElement(rootElement);
				printElement.setRowKey(Element2.formOf(table.getSource()));
				printElement.setColumnKey(Element2.suffixOf(table.getSource()));
				printElement.setTitle(translate("KostenTable"));

				// Column widths of 60, 20 and 20 add up to 100, and the headers come from steps 0,
				// 1 and 2 of the table's step history.
				FieldControl field0 = new FieldControl(rootElement);
				field0.setWidth(60.0F);
				field0.setHeader(table.getStepHistory().getStep(0).getLabels());

				IndexedControl field1 = new IndexedControl(rootElement);
				field1.setWidth(20.0F);
				field1.setHeader(table.getStepHistory().getStep(1).getLabels());

				IndexedControl field2 = new IndexedControl(rootElement);
				field2.setWidth(20.0F);

				// Both indexed fields start with the text of cell (0, 1).
				field1.setText(DataTools.getAsString(table.getCell(0, 1)));
				field2.setText(field1.getText());

				field1.setAlignment(1);
				field2.setAlignment(1);

				printElement.addElement(field0);
				printElement.addElement(field1);

				// The third column appears only for tables with more than two columns: a
				// two-column table gets fields 0 and 1 and renderers 0 and 1 only.
				if (columnCount > 2) {
					field2.setHeader(table.getStepHistory().getStep(2).getLabels());
					printElement.addElement(field2);
				}

				// Renderer 0 prints field0 as text and renderers 1 and 2 edit the indexed fields,
				// all rooted at the root element's first child.
				KostenDialog dlg = new KostenDialog(null, rootElement.getChild(0), printElement);
				dlg.setRenderer(0, new TextPrinter(rootElement.getChild(0), field0));
				dlg.setRenderer(1, new Editor(rootElement.getChild(0), field1));

				if (columnCount > 2) {
					dlg.setRenderer(2, new Editor(rootElement.getChild(0), field2));
				}

				dlg.setTable(table);
				dlg.build();
				dlg.show();

				return;
			}
		} catch (Exception ex) {
			System.err.println("Unable to show Verwaltungskosten popup. Error: " + ex);
		}
	}

}
