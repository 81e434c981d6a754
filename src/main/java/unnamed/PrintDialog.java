/*
 * Builds the print dialog for the current document: a forms list, plus an attachments tab when
 * attachments are enabled, mark buttons, date and place fields, colour and PDF options, and
 * preview, print and close buttons. createMainComponent creates every control before laying them
 * out, because the panel builders read those fields. Print and preview write the date and place
 * into the document's result fields and close through onOk; the chosen options stay readable
 * through isPreviewRequested, isBlackAndWhite, isPdfPrint and printAttachments. getPrintResult
 * shows the dialog through a ResultHolder and returns its ItemGroup.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public final class PrintDialog extends BaseDialog implements ActionListener {

	private ConfigurableColumnTable formsTable;
	/**
	 * Model of formsTable; its hasSelection gates both print and preview.
	 */
	FormTableModel printAllDialog;

	private ColumnConfiguredTable attachmentsTable;
	/**
	 * Created only when attachments are enabled, so every use is guarded by isAttachmentsEnabled.
	 */
	AttachmentTableModel attachmentsModel;

	private com.jgoodies.uif.component.UIFButton printButton;
	private com.jgoodies.uif.component.UIFButton previewButton;
	private com.jgoodies.uif.component.UIFButton pageSetupButton;
	private com.jgoodies.uif.component.UIFButton closeButton;
	private JTextField dateField, placeField;
	private JCheckBox labelOnlyIfCheckBox;
	private com.jgoodies.uif.component.UIFButton markNotPrintedButton;
	private com.jgoodies.uif.component.UIFButton markAllButton;
	private com.jgoodies.uif.component.UIFButton removeMarksButton;
	private JCheckBox colorPrintCheckBox, pdfPrintCheckBox;

	private AbstractTaxData document;
	private SimpleDateFormat dateFormat;
	/**
	 * Records whether preview or print was pressed last.
	 */
	private boolean previewRequested=false;
	/**
	 * Stays true unless the user answers No to the attachments question in actionPerformed.
	 */
	boolean printAttachments=true;
	/**
	 * Set by setAttachmentMode; when true, print closes the dialog as soon as any attachment rows
	 * exist.
	 */
	boolean attachmentsMode=false;
	private byte attachmentsFlags=7;

	public PrintDialog() {
		super(Preferences2.getMainFrame());
	}

	@Override
	public JComponent createMainComponent() {
		setTitle(localize("MainTitle"));
		// The document is read once here; createOriginalsPanel and saveFields use this same
		// reference.
		document=AppController.getInstance().getCurrentDocument();
		printButton=new com.jgoodies.uif.component.UIFButton(localize("btnPrint"));
		Font boldFont=printButton.getFont().deriveFont(Font.BOLD);
		printButton.setFont(boldFont);
		printButton.addActionListener(this);
		Dimension buttonSize=printButton.getPreferredSize();
		// Makes the default print button twice its natural preferred width.
		buttonSize.width*=2;
		printButton.setPreferredSize(buttonSize);
		setDefaultButton2(printButton);
		previewButton=new com.jgoodies.uif.component.UIFButton(localize("btnPreview"));
		previewButton.addActionListener(this);
		pageSetupButton=new com.jgoodies.uif.component.UIFButton(localize("btnPageSetup"));
		pageSetupButton.addActionListener(this);
		closeButton=new com.jgoodies.uif.component.UIFButton(localize("btnClose"));
		closeButton.addActionListener(this);
		dateField=new JTextField(11);
		placeField=new JTextField(100);
		labelOnlyIfCheckBox=new JCheckBox(localize("LabelOnlyIf"));
		String datePattern=AppConfig.getInstance().getModuleCache().getFormatDate();
		dateFormat=new SimpleDateFormat(datePattern);
		// The date field starts as today in the module's date pattern; saveFields copies whatever
		// text it holds, unparsed.
		dateField.setText(dateFormat.format(new Date()));
		placeField.setText(document.getTaxPlace());
		labelOnlyIfCheckBox.setSelected(true);
		markNotPrintedButton=new com.jgoodies.uif.component.UIFButton(localize("MarkNotPrinted"));
		markNotPrintedButton.addActionListener(this);
		markAllButton=new com.jgoodies.uif.component.UIFButton(localize("MarkAll"));
		markAllButton.addActionListener(this);
		removeMarksButton=new com.jgoodies.uif.component.UIFButton(localize("RemoveMarks"));
		removeMarksButton.addActionListener(this);
		colorPrintCheckBox=new JCheckBox(localize("ColorPrint"));
		// When colour printing is not allowed, the box is forced off and hidden, so
		// isBlackAndWhite then always returns true.
		if (!AppOptions.getInstance().isColorPrintAllowed()) {
			colorPrintCheckBox.setSelected(false);
			colorPrintCheckBox.setEnabled(false);
			colorPrintCheckBox.setVisible(false);
		}
		pdfPrintCheckBox=new JCheckBox(localize("PDFPrint"));
		pdfPrintCheckBox.setSelected(AppOptions.getInstance().isPdfPrintDefault());
		printAllDialog=new FormTableModel("dlgPrintAll");
		formsTable=new ConfigurableColumnTable(printAllDialog);
		// checkSizes and createAttachmentsList repeat this check before touching attachmentsTable.
		if (AppConfig.getInstance().isAttachmentsEnabled()) {
			attachmentsModel=new AttachmentTableModel(attachmentsFlags);
			attachmentsTable=new ColumnConfiguredTable(attachmentsModel);
		}
		JPanel pane=new JPanel(new BorderLayout());
		// createMainPanel runs only now, after all controls above exist.
		pane.add(createMainPanel(), BorderLayout.CENTER);
		pane.add(createButtonBar4(), BorderLayout.SOUTH);
		setPreferredSize(new Dimension(800, 600));
		return pane;
	}

	/**
	 * Switches title and print button text between the attachments and normal wording and sets the
	 * flag actionPerformed reads; call only after createMainComponent, since printButton must
	 * exist. revalidate lets the button resize to its new text.
	 */
	void setAttachmentMode(boolean mode) {
		if (mode) {
			setTitle(localize("btnPrintAttachments"));
			printButton.setText(localize("btnPrintAttachments"));
			attachmentsMode=true;
		}
		else {
			setTitle(localize("MainTitle"));
			printButton.setText(localize("btnPrint"));
			attachmentsMode=false;
		}
		printButton.revalidate();
	}

	private JComponent checkSizes() {
		if (AppConfig.getInstance().isAttachmentsEnabled()) {
			// Tab titles carry the row counts at build time, for instance the localized title
			// followed by " (12)"; they are not refreshed here.
			String formsTitle=localize("FormsListTitle")+" ("+formsTable.getRowCount()+")";
			String attachmentsTitle=localize("AttachmentsListTitle")+" ("+attachmentsTable.getRowCount()+")";
			// Utilities.b selects a TabPane with a TabSelectionListener; otherwise a plain
			// JTabbedPane without a listener is used.
			if (Utilities.b) {
				TabPane tabPane=new TabPane();
				tabPane.setOpaque(false);
				tabPane.setTabSpacing(0);
				tabPane.addTab(formsTitle, createFormsList());
				tabPane.addTab(attachmentsTitle, createAttachmentsList());
				tabPane.addChangeListener(new TabSelectionListener(this, tabPane));
				return tabPane;
			}
			else {
				JTabbedPane formsPane=new JTabbedPane();
				formsPane.setOpaque(false);
				formsPane.addTab(formsTitle, createFormsList());
				formsPane.addTab(attachmentsTitle, createAttachmentsList());
				return formsPane;
			}
		}
		else {
			// Without attachments, a titled separator sits above the forms list, which takes the
			// growing third row.
			FormLayout layout=new FormLayout("fill:pref:grow", "pref, 1dlu, fill:1dlu:grow");
			PanelBuilder builder=new PanelBuilder(layout);
			CellConstraints cc=new CellConstraints();
			builder.addSeparator(localize("FormsListTitle")+" ("+formsTable.getRowCount()+")", cc.xy(1, 1));
			builder.add(createFormsList(), cc.xy(1, 3));
			builder.getPanel().setOpaque(false);
			return builder.getPanel();
		}
	}

	private JComponent createMainPanel() {
		// Content goes in odd rows 1 to 19 with gaps between; when mark buttons are hidden, rows 3
		// and 5 stay empty.
		FormLayout layout=new FormLayout("fill:380dlu:grow",
				"fill:pref:grow, 6dlu,pref, 1dlu, top:pref, 6dlu,pref, 1dlu, top:pref, 6dlu,pref, 1dlu, top:pref, 6dlu,pref, 1dlu, fill:pref,6dlu,bottom:pref, 8dlu");
		PanelBuilder builder=new PanelBuilder(layout);
		CellConstraints cc=new CellConstraints();
		String title=localize("TitleDatePlace");
		// With place and date disabled, the section title names only the date.
		if (!AppOptions.getInstance().isPlaceAndDateEnabled())
			title=localize("TitleDate");
		builder.add(checkSizes(), cc.xy(1, 1));
		if (!AppOptions.getInstance().isMarkFormsHidden()) {
			builder.addSeparator(localize("MarkForms"), cc.xy(1, 3));
			builder.add(createMarkButtons(), cc.xy(1, 5));
		}
		builder.addSeparator(title, cc.xy(1, 7));
		builder.add(createDateFields(), cc.xy(1, 9));
		builder.addSeparator(localize("Miscellaneous"), cc.xy(1, 11));
		builder.add(createColorOptions(), cc.xy(1, 13));
		builder.addSeparator("", cc.xy(1, 15));
		builder.add(createOriginalsPanel(), cc.xy(1, 17));
		builder.addSeparator("", cc.xy(1, 19));
		return builder.getPanel();
	}

	/**
	 * Uses the document's own panel; when it has none, shows the localized message in bold red,
	 * centred.
	 */
	private JComponent createOriginalsPanel() {
		JComponent panel=document.getPanel();
		if (panel == null) {
			JLabel label=new JLabel();
			label.setOpaque(false);
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setForeground(Color.RED);
			Font boldFont=label.getFont().deriveFont(Font.BOLD);
			label.setFont(boldFont);
			String text=localize("NoOriginals");
			// Each '|' becomes an HTML line break, so "A|B" renders as two lines.
			text=text.replaceAll("\\|", "<br>");
			text="<html><center>"+text+"</center></html>";
			label.setText(text);
			panel=label;
		}
		return panel;
	}

	private JComponent createDateFields() {
		// Columns are label, gap, field, gap, label, gap, growing field; the checkbox in row 3
		// spans columns 3 to 7 under both fields.
		FormLayout layout=new FormLayout("right:pref, 2dlu, left:pref, 6dlu, right:pref, 2dlu, left:default:grow", "pref, 2dlu, pref");
		PanelBuilder builder=new PanelBuilder(layout);
		CellConstraints cc=new CellConstraints();
		if (AppOptions.getInstance().isPlaceAndDateEnabled()) {
			builder.addLabel(localize("LabelDate"), cc.xy(1, 1));
			builder.add(dateField, cc.xy(3, 1));
			builder.addLabel(localize("LabelPlace"), cc.xy(5, 1));
			builder.add(placeField, cc.xy(7, 1));
			if (!AppOptions.getInstance().isLabelOnlyIfHidden()) {
				builder.add(labelOnlyIfCheckBox, cc.xyw(3, 3, 5));
			}
		}
		else {
			builder.addLabel(localize("LabelDate"), cc.xy(1, 1));
			builder.add(dateField, cc.xy(3, 1));
		}
		return builder.getPanel();
	}

	private JComponent createColorOptions() {
		FormLayout layout=new FormLayout("pref, 10dlu, pref", "pref");
		PanelBuilder builder=new PanelBuilder(layout);
		CellConstraints cc=new CellConstraints();
		builder.add(colorPrintCheckBox, cc.xy(1, 1));
		builder.add(pdfPrintCheckBox, cc.xy(3, 1));
		return builder.getPanel();
	}

	private JComponent createMarkButtons() {
		return ButtonBarFactory.buildLeftAlignedBar(markAllButton, markNotPrintedButton, removeMarksButton);
	}

	private JComponent createButtonBar4() {
		ButtonBarBuilder builder=new ButtonBarBuilder();
		builder.addUnrelatedGap();
		// The glue pushes preview, print and close to the right edge.
		builder.addGlue();
		builder.addFixed(previewButton);
		builder.addRelatedGap();
		builder.addFixed(printButton);
		builder.addRelatedGap();
		builder.addFixed(closeButton);
		return builder.getPanel();
	}

	private JComponent createFormsList() {
		formsTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane=new JScrollPane(formsTable);
		// A tiny preferred viewport lets the surrounding layout, not the row count, decide the
		// list height.
		formsTable.setPreferredScrollableViewportSize(new Dimension(1, 75));
		formsTable.configureColumns();
		Color bgColor=UIManager.getColor("window");
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBackground(bgColor);
		scrollPane.setOpaque(false);
		// Plain panels fill the corners beside the header and scroll bars.
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
		scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
		JPanel p=new FormsListPanel(this, new GridLayout(0, 1));
		p.add(scrollPane);
		return p;
	}

	private JComponent createAttachmentsList() {
		attachmentsTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane=new JScrollPane(attachmentsTable);
		attachmentsTable.setPreferredScrollableViewportSize(new Dimension(1, 75));
		attachmentsTable.configureColumns();
		Color bgColor=UIManager.getColor("window");
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBackground(bgColor);
		scrollPane.setOpaque(false);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
		scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
		JPanel p=new AttachmentsListPanel(this, new GridLayout(0, 1));
		p.add(scrollPane);
		return p;
	}

	public void actionPerformed(ActionEvent e) {
		// Dispatches on the event source; each button registered in createMainComponent has one
		// branch.
		if (e.getSource() == closeButton) {
			onCancel();
		}
		else if (e.getSource() == pageSetupButton) {
			PageFormatStore.startPageSetup();
		}
		else if (e.getSource() == printButton) {
			previewRequested=false;
			// Attachment printing needs only one or more attachment rows and skips saveFields, so
			// date and place are not written.
			if (AppConfig.getInstance().isAttachmentsEnabled() && attachmentsMode) {
				if (attachmentsModel.getRowCount()>0)
					onOk();
			}
			else {
				if (printAllDialog.hasSelection()) {
					// With attachments present, Yes prints them too, No prints forms only, and
					// Cancel or closing the question aborts before anything is saved.
					if (AppConfig.getInstance().isAttachmentsEnabled() && (attachmentsModel.getRowCount()>0)) {
						int answer=MessageDialogs.askConfirmIn(this, localize("QuestionPrintAttachments"),
								JOptionPane.YES_NO_CANCEL_OPTION);
						if ((answer==JOptionPane.CANCEL_OPTION) || (answer==JOptionPane.CLOSED_OPTION))
							return;
						else
							printAttachments=(answer == JOptionPane.YES_OPTION);
					}
					saveFields();
					onOk();
				}
			}
		}
		else if (e.getSource() == previewButton) {
			// Preview asks nothing about attachments and leaves printAttachments as it was.
			previewRequested=true;
			if (printAllDialog.hasSelection()) {
				saveFields();
				onOk();
			}
		}
		else if (e.getSource() == markNotPrintedButton) {
			markNotPrinted();
		}
		else if (e.getSource() == markAllButton) {
			markAll();
		}
		else if (e.getSource() == removeMarksButton) {
			removeMarks();
		}
	}

	public boolean isPreviewRequested() {
		return previewRequested;
	}

	private void saveFields() {
		// Nothing is written unless both primary and secondary results exist.
		if ((document.getPrimaryResult() != null) && (document.getSecondaryResult() != null)) {
			if (AppOptions.getInstance().isPlaceAndDateEnabled()) {
				if (!AppOptions.getInstance().isLabelOnlyIfHidden())
					AppOptions.getInstance().setLabelOnlyIf(!labelOnlyIfCheckBox.isSelected());
				String place=placeField.getText().trim();
				String date=dateField.getText().trim();
				StringBuffer sb=new StringBuffer();
				sb.append(place);
				// The comma appears only when both parts are non-empty: place "Town" and date "D"
				// give "Town, D", while an empty place gives just "D".
				if ((sb.length()>0) && StringUtils.isNotBlank(date))
					sb.append(", ");
				sb.append(date);
				document.getPrimaryResult().setText(sb.toString());
				document.getSecondaryResult().setText(date);
				document.getTertiaryResult().setText(place);
			}
			else {
				// Without place support, primary and secondary both receive the date and the
				// tertiary result is reset.
				String date=dateField.getText().trim();
				document.getPrimaryResult().setText(date);
				document.getSecondaryResult().setText(date);
				document.getTertiaryResult().reset();
			}
		}
	}

	private ItemGroup runPrintDialog() {
		// Order matters: the holder is shown and waited on, then runAndClose yields the result,
		// and only afterwards is it disposed.
		final ResultHolder resultHolder=new ResultHolder(this);
		resultHolder.showAndWait();
		ItemGroup result=resultHolder.runAndClose();
		resultHolder.findOwnerFrame();
		resultHolder.dispose();
		return result;
	}

	public ItemGroup getPrintResult() {
		return runPrintDialog();
	}

	private void markNotPrinted() {
		// Reloads the forms model rows and checks every attachment.
		printAllDialog.loadRows();
		if (AppConfig.getInstance().isAttachmentsEnabled())
			attachmentsModel.checkAll();
	}

	private void markAll() {
		printAllDialog.setAllSelected(true);
		if (AppConfig.getInstance().isAttachmentsEnabled())
			attachmentsModel.setAllChecked(true);
	}

	private void removeMarks() {
		printAllDialog.setAllSelected(false);
		if (AppConfig.getInstance().isAttachmentsEnabled())
			attachmentsModel.setAllChecked(false);
	}

	public boolean isBlackAndWhite() {
		// An unchecked colour box means black and white, including when the box was hidden.
		return !(colorPrintCheckBox.isSelected());
	}

	public boolean isPdfPrint() {
		return pdfPrintCheckBox.isSelected();
	}


	static String localize(String key) {
		// Keys are looked up in the Framework bundle as dlgPrintAll.<key>.text, so "btnPrint"
		// becomes "dlgPrintAll.btnPrint.text".
		return Messages.getString("Framework", "dlgPrintAll."+key+".text");
	}
}
