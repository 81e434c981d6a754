/*
 * Dialog that lists the originals of the current document in a table and prints them page by page.
 * Selecting a row shows up to six page buttons, and each button's icon marks whether that page has
 * already been printed; clicking a button prints that page. The address and adjustment radio
 * buttons and the listings checkbox mirror the PrintSettings2 singleton: loadSettings copies the
 * stored values into the controls, each toggle copies them back through saveSettings, and the
 * close button writes them out. createMainComponent must run before any handler, because it
 * creates every control and captures the current document. printRow copies the date and place into
 * the document's result fields before writing PDFs.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class PrintOriginalsDialog extends BaseDialog implements ActionListener, ListSelectionListener {


	/**
	 * Icons are loaded once per class and shared by every dialog instance. updatePageButtons picks
	 * either the plain or the printed variant for each page.
	 */
	private static ImageIcon page1Icon =
		IconLoader.getIcon("Page1.icon");
    private static ImageIcon page2Icon =
		IconLoader.getIcon("Page2.icon");
	private static ImageIcon page3Icon =
		IconLoader.getIcon("Page3.icon");
    private static ImageIcon page4Icon =
		IconLoader.getIcon("Page4.icon");
    private static ImageIcon page5Icon =
		IconLoader.getIcon("Page5.icon");
    private static ImageIcon page6Icon =
		IconLoader.getIcon("Page6.icon");

	private static ImageIcon printedPage1Icon =
		IconLoader.getIcon("PrintedPage1.icon");
    private static ImageIcon printedPage2Icon =
		IconLoader.getIcon("PrintedPage2.icon");
	private static ImageIcon printedPage3Icon =
		IconLoader.getIcon("PrintedPage3.icon");
    private static ImageIcon printedPage4Icon =
		IconLoader.getIcon("PrintedPage4.icon");
    private static ImageIcon printedPage5Icon =
		IconLoader.getIcon("PrintedPage5.icon");
    private static ImageIcon printedPage6Icon =
		IconLoader.getIcon("PrintedPage6.icon");

	/**
	 * The model supplies, per row, the printed flags of each page and the original's name; the
	 * table shows it.
	 */
	private FormTable table;
	private OriginalsModel originalsModel;

	private UIFButton setupPrinterButton;
	private UIFButton closeButton;

	private UIFButton page1Button;
    private UIFButton page2Button;
	private UIFButton page3Button;
    private UIFButton page4Button;
    private UIFButton page5Button;
    private UIFButton page6Button;

	private JTextField dateField;
	private JTextField placeField;
	private JCheckBox labelOnlyIfBox;

	private JRadioButton printRadio;
	private JRadioButton notPrintRadio;

	private JRadioButton printWithAdjustRadio;
	private JRadioButton printDirectRadio;

	private JCheckBox printListingsBox;

	/**
	 * The document that was current when the main component was built; it is used for the place
	 * default, the PDF writers and the result fields.
	 */
	protected AbstractTaxData form;
	private SimpleDateFormat dateFormat;

	/**
	 * Passed unchanged to OriginalsModel.
	 */
	private boolean printMode;


    /**
     * Defaults to printMode false.
     */
    public PrintOriginalsDialog() {
        this(false);
    }

    public PrintOriginalsDialog(boolean printMode) {
        // The dialog is owned by the application's main frame.
        super(Preferences2.getMainFrame());
		this.printMode = printMode;
	}

    /**
     * The order matters here: the controls must exist before loadSettings selects them, and before
     * the layout methods add them. The table must exist before createContentPanel, because
     * createTablePanel configures it. form must be read before placeField is filled from it.
     */
    @Override
    protected JComponent createMainComponent() {

        setTitle(localize("MainTitle"));

        this.form = AppController.getInstance().getCurrentDocument();

		setupPrinterButton = new UIFButton(localize("SetupPrinter"));
		setupPrinterButton.addActionListener(this);

		closeButton = new UIFButton(localize("btnClose"));
		closeButton.addActionListener(this);

		page1Button = createPageButton(1);
		page2Button = createPageButton(2);
		page3Button = createPageButton(3);
		page4Button = createPageButton(4);
		page5Button = createPageButton(5);
		page6Button = createPageButton(6);

		dateField = new JTextField(11);
		placeField = new JTextField();
		labelOnlyIfBox = new JCheckBox(localize("LabelOnlyIf"));

		// The date field starts with today's date, written in the module's date format.
		String dateFormatString = AppConfig.getInstance().getModuleCache().getFormatDate();
		dateFormat = new SimpleDateFormat(dateFormatString);

		dateField.setText(dateFormat.format(new Date()));
		placeField.setText(form.getTaxPlace());

		// Checked by default. applyFormValues stores the inverse of this box through
		// setLabelOnlyIf.
		labelOnlyIfBox.setSelected(true);


		printRadio = new JRadioButton(localize("Print"));
        notPrintRadio = new JRadioButton(localize("NotPrint"));
		// The group makes the two address choices mutually exclusive, and loadSettings always
		// selects one of them.
		ButtonGroup addressGroup = new ButtonGroup();
		addressGroup.add(printRadio);
		addressGroup.add(notPrintRadio);
		printRadio.addActionListener(this);
		notPrintRadio.addActionListener(this);

		printWithAdjustRadio = new JRadioButton(localize("PrintWithAdjust"));
        printDirectRadio = new JRadioButton(localize("PrintDirect"));
		ButtonGroup adjustGroup = new ButtonGroup();
		adjustGroup.add(printWithAdjustRadio);
		adjustGroup.add(printDirectRadio);
		printWithAdjustRadio.addActionListener(this);
		printDirectRadio.addActionListener(this);

        printListingsBox = new JCheckBox(localize("PrintListings"));
        printListingsBox.addActionListener(this);
        // When the toolbar is not visible the box is hidden, but loadSettings and saveSettings
        // still read and write its state.
        if (!AppController.getInstance().isToolbarVisible()) {
            printListingsBox.setVisible(false);
        }

		originalsModel = new OriginalsModel("dlgPrintOriginals", printMode);
		table = new FormTable(originalsModel);
		// Every selection change rebuilds the page buttons for the newly selected row.
		table.getSelectionModel().addListSelectionListener(this);

		loadSettings();

        JPanel content = new JPanel(new BorderLayout());
        content.add(createContentPanel(), BorderLayout.CENTER);
        content.add(createButtonBar3(),   BorderLayout.SOUTH );

        // Requests an 800 by 600 pixel dialog.
        setPreferredSize(new Dimension(800, 600));
        return content;
	}

	/**
	 * Each button is made taller than it is wide. For a preferred height of 25, the new size is 25
	 * wide and 30 high, with the int cast cutting off any fraction. Buttons start hidden until a
	 * row is selected.
	 */
	private UIFButton createPageButton(int pageNr) {
		UIFButton button = new UIFButton(getPageIcon(pageNr));
		button.setToolTipText(localize("Page") + " " + pageNr);
		button.addActionListener(this);
		Dimension dim = button.getPreferredSize();
		button.setPreferredSize(new Dimension(dim.height, (int) (dim.height*1.2)));
		button.setVisible(false);
		return button;
	}


	/**
	 * Returns null for any page number outside 1 to 6.
	 */
	private ImageIcon getPageIcon(int pageNr) {
		switch (pageNr) {
			case 1 : return page1Icon;
			case 2 : return page2Icon;
			case 3 : return page3Icon;
			case 4 : return page4Icon;
			case 5 : return page5Icon;
			case 6 : return page6Icon;
		}
		return null;
	}

    private JComponent createContentPanel() {
        // One growing column. Row 3 holds the table and takes the extra height, row 5 holds the
        // option groups, and row 7 is a blank separator above the button bar.
        FormLayout layout = new FormLayout(
                "400dlu:grow", // columns
                "pref, 1dlu, fill:pref:grow, 8dlu, fill:pref, 4dlu, bottom:pref, 6dlu"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(localize("TableTitle"), cc.xy(1, 1));
        builder.add(createTablePanel(), cc.xy(1, 3));
        builder.add(checkSizes(), cc.xy(1, 5));
		builder.addSeparator("", cc.xy(1, 7));

        return builder.getPanel();
	}


	/**
	 * Builds a 2 by 2 grid whose left and right columns share extra width 0.6 to 0.4. Date and
	 * place go top left, address bottom left, options top right and pages bottom right.
	 */
	private JComponent checkSizes() {

        FormLayout layout = new FormLayout(
                "fill:pref:grow(0.6), 8dlu, fill:pref:grow(0.4)", // columns
                "fill:pref, 8dlu, fill:pref"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(createDateAndPlacePanel(), cc.xy(1,1));
		builder.add(createAddressPanel(),      cc.xy(1,3));
        builder.add(createOptionsPanel(),    cc.xy(3,1));
        builder.add(createPagesPanel(),      cc.xy(3,3));

        return builder.getPanel();
    }

	private JComponent createDateAndPlacePanel() {

		FormLayout layout = new FormLayout(
                "2dlu, right:pref, 2dlu, left:pref, 6dlu, right:pref, 2dlu, left:pref:grow, 2dlu", // columns
                "pref, 2dlu, pref, 2dlu, pref"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

		// With place and date enabled, the panel shows a place field spanning columns 8 and 9,
		// plus the label-only-if box unless options hide it. Otherwise it shows only the date.
		if (AppOptions.getInstance().isPlaceAndDateEnabled()) {
			builder.addSeparator(localize("TitleDatePlace"), cc.xyw(1, 1, 9));
			builder.addLabel(localize("LabelDate") ,  cc.xy(2, 3));
			builder.add(dateField,    cc.xy(4, 3));
			builder.addLabel(localize("LabelPlace"),  cc.xy(6, 3));
			builder.add(placeField,   cc.xyw(8, 3, 2));
			if (!AppOptions.getInstance().isLabelOnlyIfHidden()) {
				builder.add(labelOnlyIfBox, cc.xyw(4,5,5));
			}
		} else {
			builder.addSeparator(localize("TitleDate"), cc.xyw(1, 1, 9));
			builder.addLabel(localize("LabelDate"),  cc.xy(2, 3));
			builder.add(dateField, cc.xy(4, 3));
		}
		return builder.getPanel();
	}

	private JComponent createAddressPanel() {

		FormLayout layout = new FormLayout(
                "2dlu, pref, 6dlu, pref:grow, 2dlu", // columns
                "pref, 2dlu, pref"); // rows
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(localize("TitleAddress"), cc.xyw(1, 1, 5));
        builder.add(printRadio, cc.xy(2, 3));
        builder.add(notPrintRadio, cc.xy(4, 3));

        return builder.getPanel();
	}

	private JComponent createPagesPanel() {

		FormLayout layout = new FormLayout(
					"2dlu, fill:pref:grow, 2dlu", // columns
					"pref, 2dlu, pref"); // rows
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(localize("TitlePages"), cc.xyw(1, 1, 3));
		builder.add(createPageButtonBar(), cc.xy(2,3));

		return builder.getPanel();
	}

	private JComponent createOptionsPanel() {

		FormLayout layout = new FormLayout(
				"2dlu, pref, 6dlu, pref:grow, 2dlu", // columns
				"pref, 2dlu, pref, 4dlu, pref"); // rows
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.addSeparator(localize("TitleOptions"), cc.xyw(1, 1, 5));
		builder.add(printWithAdjustRadio, cc.xy(2,3));
		builder.add(printDirectRadio, cc.xy(4,3));
		builder.add(printListingsBox, cc.xyw(2,5,4));

		return builder.getPanel();
	}

	/**
	 * The printer setup button sits on the left, and the glue pushes the close button to the right
	 * edge.
	 */
	private JComponent createButtonBar3() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addFixed(setupPrinterButton);
		builder.addGlue();
		builder.addRelatedGap();
		builder.addFixed(closeButton);
		return builder.getPanel();
	}

	/**
	 * Glue at both ends centres the six page buttons.
	 */
	private JComponent createPageButtonBar() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addGlue();
		builder.addFixed(page1Button);
		builder.addUnrelatedGap();
		builder.addFixed(page2Button);
		builder.addUnrelatedGap();
		builder.addFixed(page3Button);
		builder.addUnrelatedGap();
		builder.addFixed(page4Button);
		builder.addUnrelatedGap();
		builder.addFixed(page5Button);
		builder.addUnrelatedGap();
		builder.addFixed(page6Button);
		builder.addGlue();
		return builder.getPanel();
	}

	private JComponent createTablePanel() {

		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane jsp = new JScrollPane(table);

		// A minimal viewport preference of 1 by 75 pixels; the growing row in createContentPanel
		// supplies the real size.
		table.setPreferredScrollableViewportSize(new Dimension(1, 75));
		table.configureColumns();

		// The viewport is non-opaque but carries the look-and-feel window colour, and plain panels
		// fill the right-hand corners beside the scrollbars.
		Color background = UIManager.getColor("window");
		jsp.getViewport().setOpaque(false);
		jsp.getViewport().setBackground(background);
		jsp.setOpaque(false);
		jsp.setCorner(JScrollPane.UPPER_RIGHT_CORNER,  new JPanel());
		jsp.setCorner(JScrollPane.LOWER_RIGHT_CORNER,  new JPanel());

		// A single-column grid makes the scroll pane fill the panel.
		JPanel panel = new WindowBackgroundPanel2(this, new GridLayout(0, 1));
		panel.add(jsp);
		return panel;
	}

	/**
	 * Reads the singleton again. It is called after the printer setup and print options dialogs,
	 * because either may have changed the stored settings.
	 */
	private void loadSettings() {
		if (PrintSettings2.getInstance().isAddresses()) {
			printRadio.setSelected(true);
		} else {
			notPrintRadio.setSelected(true);
		}

		if (PrintSettings2.getInstance().isAdjustment()) {
			printWithAdjustRadio.setSelected(true);
		} else {
			printDirectRadio.setSelected(true);
		}

		printListingsBox.setSelected(PrintSettings2.getInstance().isListings());
	}

	/**
	 * Only updates the singleton in memory; the settings are written out by save() when the close
	 * button is pressed.
	 */
	private void saveSettings() {
		PrintSettings2.getInstance().setAddresses(printRadio.isSelected());
		PrintSettings2.getInstance().setAdjustment(printWithAdjustRadio.isSelected());
		PrintSettings2.getInstance().setListings(printListingsBox.isSelected());
	}

	/**
	 * Dispatches by comparing the event source with each control field.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == setupPrinterButton) {
			new PrinterSetupDialog().display();
			loadSettings();
		} else if (e.getSource() == closeButton) {
			// Settings are saved before the dialog closes.
			PrintSettings2.getInstance().save();
			onClose();
		} else if (e.getSource() == printRadio
			|| e.getSource() == notPrintRadio
			|| e.getSource() == printWithAdjustRadio
			|| e.getSource() == printDirectRadio
            || e.getSource() == printListingsBox)
		{
			saveSettings();
		} else if (e.getSource() == page1Button) {
			printPage(1);
		} else if (e.getSource() == page2Button) {
			printPage(2);
		} else if (e.getSource() == page3Button) {
			printPage(3);
		} else if (e.getSource() == page4Button) {
			printPage(4);
		} else if (e.getSource() == page5Button) {
			printPage(5);
		} else if (e.getSource() == page6Button) {
			printPage(6);
		}

	}

	/**
	 * For the key Page, the bundle key becomes dlgPrintOriginals.Page.text in the Framework
	 * messages.
	 */
	protected static String localize(String key) {
        return Messages.getString("Framework", "dlgPrintOriginals." + key + ".text");
    }

	public void valueChanged(ListSelectionEvent e) {
		updatePageButtons();
	}

	/**
	 * Hides all six buttons, then shows the first pageCount of them, each with its printed or
	 * plain icon. For example, flags {true, false, false} show button 1 with the printed icon,
	 * buttons 2 and 3 plain, and leave buttons 4 to 6 hidden. Any flags beyond the sixth have no
	 * button.
	 */
	private void updatePageButtons() {

		int selectedRow = table.getSelectedRow();
		boolean[] printedFlags = originalsModel.getPrintedFlags(selectedRow);

		int pageCount = printedFlags.length;

		// Hide all buttons first
		page1Button.setVisible(false);
		page2Button.setVisible(false);
		page3Button.setVisible(false);
		page4Button.setVisible(false);
		page5Button.setVisible(false);
		page6Button.setVisible(false);

		if (pageCount > 0) {
			page1Button.setVisible(true);
			page1Button.setIcon(printedFlags[0] ? printedPage1Icon : page1Icon);
		}
		if (pageCount > 1) {
			page2Button.setVisible(pageCount > 1);
			page2Button.setIcon(printedFlags[1] ? printedPage2Icon : page2Icon);
		}
		if (pageCount > 2) {
			page3Button.setVisible(pageCount > 2);
			page3Button.setIcon(printedFlags[2] ? printedPage3Icon : page3Icon);
		}
		if (pageCount > 3) {
			page4Button.setVisible(pageCount > 3);
			page4Button.setIcon(printedFlags[3] ? printedPage4Icon : page4Icon);
		}
		if (pageCount > 4) {
			page5Button.setVisible(pageCount > 4);
			page5Button.setIcon(printedFlags[4] ? printedPage5Icon : page5Icon);
		}
		if (pageCount > 5) {
			page6Button.setVisible(pageCount > 5);
			page6Button.setIcon(printedFlags[5] ? printedPage6Icon : page6Icon);
		}
	}


	/**
	 * Records the original's name joined to the page with an underscore, so page 2 of original A
	 * becomes A_2. With the adjust option on, it shows the options dialog and reloads settings. It
	 * returns without printing or marking the page if that dialog was cancelled.
	 */
	private void printPage(int pageNr) {
		String formNumber = originalsModel.getOriginalName(table.getSelectedRow());
		PrintSettings2.getInstance().updateLocal(formNumber+"_"+pageNr);

		if (printWithAdjustRadio.isSelected()) {
			PrintOptionsDialog dlg = new PrintOptionsDialog();
			dlg.display();
			loadSettings();
			if (dlg.isCancelled()) {
				return;
			}
		}

		// The job runs on the calling thread and is disposed of once it finishes.
		PrintPageJob printJob = new PrintPageJob(this, pageNr);
		printJob.run();

		printJob.dispose();
		printJob = null;

		// finished printing a single page (setting printed value)
		boolean[] printedFlags = originalsModel.getPrintedFlags(table.getSelectedRow());
		printedFlags[pageNr-1] = true;

		updatePageButtons();
	}

	/**
	 * index is 1-based, since the table cell is looked up at index minus 1. The same items are
	 * written once with false and, when listings are enabled in the settings, once more with true
	 * by a second writer. The wait cursor is hidden only after both writes.
	 */
	void printRow(int index) {

		WaitCursorManager.showWaitCursor();
		applyFormValues();

		ItemGroup items = table.getSelectedCell(index-1);
		PdfWriter pdfOut = new PdfWriter(form);

		pdfOut.writeItems(items, false);

		if (PrintSettings2.getInstance().isListings()) {

			ItemGroup listings = table.getSelectedCell(index-1);
			PdfWriter listOut = new PdfWriter(form);
            listOut.writeItems(listings, true);
        }
		WaitCursorManager.hideWaitCursor();
	}

	/**
	 * Does nothing unless the document has both a primary and a secondary result. With place and
	 * date enabled, place P and date D give P, D in the primary result; an empty place leaves just
	 * D, and a blank date leaves just P. Without place, the date goes into both the primary and
	 * secondary results and the tertiary result is reset.
	 */
	private void applyFormValues() {

		if (form.getPrimaryResult() == null || form.getSecondaryResult() == null) {
			return;
		}

		if (AppOptions.getInstance().isPlaceAndDateEnabled()) {

			if (!AppOptions.getInstance().isLabelOnlyIfHidden()) {
				// Stored inverted, so a checked box sets label-only-if to false.
				AppOptions.getInstance().setLabelOnlyIf(!labelOnlyIfBox.isSelected());
			}
			String place = placeField.getText().trim();
			String date = dateField.getText().trim();

			StringBuffer content = new StringBuffer();
			content.append(place);
			if (content.length() > 0 && StringUtils.isNotBlank(date)) {
				content.append(", ");
			}
			content.append(date);

			form.getPrimaryResult().setText(content.toString());
			form.getSecondaryResult().setText(date);
			form.getTertiaryResult().setText(place);

		} else {
			String date = dateField.getText().trim();
			form.getPrimaryResult().setText(date);
			form.getSecondaryResult().setText(date);
			form.getTertiaryResult().reset();
		}
	}


}
