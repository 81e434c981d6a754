/*
 * Builds the dialog for editing one repeating table of a document: a toolbar of cut, copy, paste
 * and row buttons, an optional info text, a FantomTable inside nested scroll panes, a secondary
 * RendererTable below it, and a close bar. The constructor takes the form data, form state, table
 * settings and selected indices from the TaxDocumentView, then creates the buttons. Each toolbar
 * button goes through actionPerformed to the FantomTable, which then re-reads canPaste to enable
 * or disable paste. afterInit and afterBuild adjust the secondary table's columns, and hideDialog
 * disposes the table, its panel state and the list view.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class FantomTableDialog extends BaseDialog implements ActionListener {
	
	/**
	 * The toolbar icons are static final, so they are loaded once from IconLoader keys and shared
	 * by every dialog instance.
	 */
	static final ImageIcon copyIcon = IconLoader.getIcon("edit_copy.icon");
	
	static final ImageIcon cutIcon = IconLoader.getIcon("edit_cut.icon");
	
	static final ImageIcon pasteIcon = IconLoader.getIcon("edit_paste.icon");
	
	static final ImageIcon rowInsertIcon = IconLoader.getIcon("table_row_add.icon");
	
	static final ImageIcon rowDeleteIcon = IconLoader.getIcon("table_row_delete.icon");
	
	static final ImageIcon rowClearIcon = IconLoader.getIcon("table_row_clear.icon");
	
	TaxDocumentView context;
	
	PrintElement formData;
	
	FormState dataSource;
	
	/**
	 * Table settings of the edited table. When non-null, its info text takes priority over the
	 * form data's in checkSizes and getInfoText.
	 */
	Table rowSource;
	
	int[] selectedColumns;
	
	JTextArea infoArea;
	
	ToolbarButton cutButton;
    ToolbarButton copyButton;
    ToolbarButton pasteButton;
    ToolbarButton insertButton;
    ToolbarButton deleteButton;
    ToolbarButton clearButton;
    
    UIFButton closeButton;
    
    /**
     * Created in createTablePanel. createListPanel reads its visibility, so the table panel must
     * be built first.
     */
    PanelState panelState = null;
    FantomTable table = null;
    ListView listView = null;
    RendererTable secondaryTable = null;
    
    /**
     * Set in createTablePanel: a dark gray line border unless Utilities.b or Utilities.a is set,
     * otherwise the outer scroll pane's own border.
     */
    Border tableBorder = null;
    
    RowHandler rowHandler;
    
	public FantomTableDialog(TaxDocumentView view) {
		super(Preferences2.getMainFrame());
		this.context = view;
		// The document source is cast without a check, so the view must supply a PrintElement.
		this.formData = (PrintElement) this.context.getDocumentSource();
		this.dataSource = this.context.getFormState();
		this.rowSource = this.context.getSettings();
		this.selectedColumns = this.context.getSelectedIndices();
		this.setTitle(PrintElement.buildTitle(this.formData, this.rowSource));
		// This runs last because checkSizes and getInfoText, called inside initButtons, read the
		// formData and rowSource assigned above.
		this.initButtons();
	}
	
	private void initButtons() {
		this.closeButton = new UIFButton("CLOSE");
		this.closeButton.setText(this.getLabel("btnClose"));
		this.closeButton.setActionCommand("CLOSE");
		this.closeButton.addActionListener(this);
		// All six toolbar buttons get a 24 by 24 preferred size unless Utilities.a is set. An icon
		// replaces each button's text, and the tooltips come from getLabel.
		Dimension size = new Dimension(24, 24);
		this.cutButton = new ToolbarButton(this, "CUT");
		if (!Utilities.a) {
			this.cutButton.setPreferredSize(size);
		}
		this.cutButton.setIcon(this.cutIcon);
		this.cutButton.setText("");
		this.cutButton.setToolTipText(this.getLabel("Cut"));
		this.cutButton.setActionCommand("CUT");
		this.cutButton.addActionListener(this);
		this.copyButton = new ToolbarButton(this, "COPY");
		if (!Utilities.a) {
			this.copyButton.setPreferredSize(size);
		}
		this.copyButton.setIcon(this.copyIcon);
		this.copyButton.setText("");
		this.copyButton.setToolTipText(this.getLabel("Copy"));
		this.copyButton.setActionCommand("COPY");
		this.copyButton.addActionListener(this);
		this.pasteButton = new ToolbarButton(this, "PASTE");
		if (!Utilities.a) {
			this.pasteButton.setPreferredSize(size);
		}
		this.pasteButton.setIcon(this.pasteIcon);
		this.pasteButton.setText("");
		this.pasteButton.setToolTipText(this.getLabel("Paste"));
		this.pasteButton.setActionCommand("PASTE");
		this.pasteButton.addActionListener(this);
		// Paste starts disabled. actionPerformed re-enables it from table.canPaste after each edit
		// command.
		this.pasteButton.setEnabled(false);
		this.insertButton = new ToolbarButton(this, "ROW_INSERT");
		if (!Utilities.a) {
			this.insertButton.setPreferredSize(size);
		}
		this.insertButton.setIcon(this.rowInsertIcon);
		this.insertButton.setText("");
		this.insertButton.setToolTipText(this.getLabel("rowInsert"));
		this.insertButton.setActionCommand("ROW_INSERT");
		this.insertButton.addActionListener(this);
		this.deleteButton = new ToolbarButton(this, "ROW_DELETE");
		if (!Utilities.a) {
			this.deleteButton.setPreferredSize(size);
		}
		this.deleteButton.setIcon(this.rowDeleteIcon);
		this.deleteButton.setText("");
		this.deleteButton.setToolTipText(this.getLabel("rowDelete"));
		this.deleteButton.setActionCommand("ROW_DELETE");
		this.deleteButton.addActionListener(this);
		this.clearButton = new ToolbarButton(this, "ROW_CLEAR");
		if (!Utilities.a) {
			this.clearButton.setPreferredSize(size);
		}
		this.clearButton.setIcon(this.rowClearIcon);
		this.clearButton.setText("");
		this.clearButton.setToolTipText(this.getLabel("rowClear"));
		this.clearButton.setActionCommand("ROW_CLEAR");
		this.clearButton.addActionListener(this);
		this.rowHandler = new RowHandler(this, this);
		String text = "";
		// The info text is fetched only when the table settings or form data report info.
		// Otherwise the area stays empty and createFormPanel leaves the info panel out.
		if (this.checkSizes()) {
			text = this.getInfoText();
		}
		// The area is read-only, transparent and word-wrapped, so long info text flows inside its
		// scroll pane.
		this.infoArea = new JTextArea(text);
		this.infoArea.setLineWrap(true);
		this.infoArea.setWrapStyleWord(true);
		this.infoArea.setEditable(false);
		this.infoArea.setOpaque(false);
	}
	
	/**
	 * Asks the table settings when they exist and the form data otherwise. In the second case
	 * formData must be non-null.
	 */
	private boolean checkSizes() {
		if (this.rowSource != null) {
			return this.rowSource.hasInfo();
		}
		return this.formData.hasInfo();
	}
	
	private String getInfoText() {
		if (this.rowSource != null) {
			return this.rowSource.getInfo();
		}
		return this.formData.getInfo();
	}
	
	@Override
	public void display() {
		this.setDefaultButton2(null);
		this.addWindowListener(new DialogWindowListener(this));
		super.display();
	}
	
	@Override
	public void hideDialog() {
		// Each part is null-checked because the table, panel state and list view exist only after
		// createMainComponent has built the panels.
		if (this.table != null) {
			this.table.dispose();
		}
		if (this.panelState != null) {
			this.panelState.dispose();
		}
		if (this.listView != null) {
			this.listView.dispose();
		}
		super.hideDialog();
	}
	
	@Override
	protected void prepare() {
		super.prepare();
		// Restores the stored original size, then pack recomputes the size from the components'
		// preferred sizes.
		this.setSize(this.originalSize);
		this.pack();
	}
	
	@Override
	public JComponent createMainComponent() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(this.createFormPanel(), BorderLayout.CENTER);
		mainPanel.add(this.createCloseBar(), BorderLayout.SOUTH);
		this.pack();
		return mainPanel;
	}
	
	private JComponent createFormPanel() {
		// A single column at least 480 dlu wide. The rows are: info, toolbar, a 4 dlu gap, the
		// growing table, 1 dlu, the secondary list, 6 dlu, a separator, and an 8 dlu bottom
		// margin.
		FormLayout layout = new FormLayout("max(480dlu;pref):grow", 
				"pref, pref, 4dlu," +
				"fill:pref:grow, 1dlu," +
				"fill:pref, 6dlu," +
				"bottom:pref, 8dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        if (this.checkSizes()) {
        	builder.add(this.createInfoPanel(), cc.xy(1, 1));
        }
        builder.add(this.createButtonBar5(), cc.xy(1, 2));
        // The table panel must be created before the list panel, because createListPanel reads the
        // panelState that createTablePanel creates.
        builder.add(this.createTablePanel(), cc.xy(1, 4));
        builder.add(this.createListPanel(), cc.xy(1, 6));
        builder.addSeparator("", cc.xy(1, 8));
        return builder.getPanel();
	}
	
	private JComponent createInfoPanel() {
		FormLayout layout = new FormLayout("fill:pref:grow", 
				"fill:pref, 4dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(new JScrollPane(this.infoArea), cc.xy(1, 1));
        return builder.getPanel();
	}
	
	private JComponent createButtonBar5() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addGlue();
		builder.addFixedNarrow(this.cutButton);
		builder.addFixedNarrow(this.copyButton);
		builder.addFixedNarrow(this.pasteButton);
		builder.addFixedNarrow(this.insertButton);
		builder.addFixedNarrow(this.deleteButton);
		builder.addFixedNarrow(this.clearButton);
		return builder.getPanel();
	}
	
	private JComponent createCloseBar() {
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addGlue();
		builder.addFixed(this.closeButton);
		return builder.getPanel();
	}
	
	/**
	 * Looks up text in the VectorForms bundle, so getLabel("Cut") reads the key
	 * QFFantomTable.Cut.text.
	 */
	protected static String getLabel(String key) {
		return Messages.getString("VectorForms", "QFFantomTable." + key + ".text");
	}
	
	/**
	 * CLOSE cancels the dialog. Each edit command runs only once the FantomTable exists, and
	 * afterwards sets the paste button's enabled state from canPaste.
	 */
	public void actionPerformed(ActionEvent event) {
		if ("CLOSE".equals(event.getActionCommand())) {
			this.onCancel();
		}
		else if ("CUT".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.cutSelection();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
		else if ("COPY".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.copySelection();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
		else if ("PASTE".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.pasteSelection();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
		else if ("ROW_INSERT".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.insertRow();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
		else if ("ROW_DELETE".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.deleteRows();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
		else if ("ROW_CLEAR".equals(event.getActionCommand())) {
			if (this.table != null) {
				this.table.clearRows();
				this.pasteButton.setEnabled(this.table.canPaste());
			}
		}
	}
	
	private JComponent createListPanel() {
		this.listView = new ListView(this);
		this.secondaryTable = new RendererTable(this);
		this.secondaryTable.configure();
		// Right padding equal to the look and feel's scroll bar width keeps the secondary table as
		// wide as the main table's viewport, whose vertical scroll bar is always shown.
		Border border = BorderFactory.createEmptyBorder(0, 0, 0, UIManager
				.getDefaults().getInt("ScrollBar.width"));
		JPanel listPanel = new JPanel(new GridLayout(0, 1));
		listPanel.setBorder(border);
		// The list panel is built either way but shown only when the panel state is visible.
		listPanel.setVisible(this.panelState.isVisible());
		listPanel.add(this.secondaryTable);
		return listPanel;
	}
	
	private JComponent createTablePanel() {
		this.panelState = new PanelState(this);
		this.table = new FantomTable(this);
		JScrollPane scrollPane = new JScrollPane(this.table);
		// Only the 120 pixel height matters here. The width of 1 leaves the width to the form
		// layout's column.
		this.table.setPreferredScrollableViewportSize(new Dimension(1, 120));
		this.table.configure();
		Color color = UIManager.getColor("window");
        scrollPane.getViewport().setOpaque(false);
        scrollPane.getViewport().setBackground(color);
        scrollPane.setOpaque(false);
        // Plain panels fill the upper and lower right corners of the scroll pane beside the
        // always-present vertical scroll bar.
        scrollPane.setCorner("UPPER_RIGHT_CORNER", new JPanel());
        scrollPane.setCorner("LOWER_RIGHT_CORNER", new JPanel());
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // The table's scroll pane is wrapped in a DialogTablePanel, and that panel in a second
        // scroll pane, which is what this method returns.
        JPanel tablePanel = new DialogTablePanel(this, new GridLayout(0, 1));
        tablePanel.setBorder(BorderFactory.createEmptyBorder());
        tablePanel.add(scrollPane);
        scrollPane = new JScrollPane(tablePanel);
        if (!(Utilities.b || Utilities.a)) {
        	this.tableBorder = BorderFactory.createLineBorder(Color.DARK_GRAY);
        }
        else {
        	this.tableBorder = scrollPane.getBorder(); 
        }
        return scrollPane;
	}
	
	@Override
	protected void afterInit() {
		this.secondaryTable.fixColumnWidths();
	}
	
	@Override
	protected void afterBuild() {
		// Copies each main-table column width to the same column index of the secondary table so
		// their columns line up. The secondary table needs at least as many columns as the main
		// table, or getColumn throws.
		for (int i = 0; i < this.table.getColumnCount(); i++) {
			int width = this.table.getColumnModel().getColumn(i).getWidth();
			this.secondaryTable
					.getColumnModel().getColumn(i).setPreferredWidth(width);
		}
	}
	
}
