/*
 * Swing panel that shows the series model's documents in a table, with buttons for copy, empty
 * copy, delete and open, plus action labels bound to registry actions. The constructor gets the
 * series model from the application controller, wraps it in the table model, creates the buttons
 * and, when asked, lays out the main panel. It then registers for model changes. Button clicks
 * call the matching model operation on the selected row and redraw the table when the model
 * reports success. stateChanged turns buttons on or off from the model's empty and complete flags.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.panels.GradientBackgroundPanel;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class DocumentListPanel extends GradientBackgroundPanel implements
        ActionListener, ChangeListener, ToolPanel
{
    private UIFButton openButton;
    private CommandButton deleteButton;
    private CommandButton copyButton;
    private CommandButton emptyCopyButton;
    private SeriesModel model;
    Component newDocumentLabel;
    private Component importLastYearLabel;
    private Component exportLabel;
    private Component importLabel;
    private Component passwordLabel;
    // 主列表
    DocumentTable table;
    private AddressTableModel tableModel;
    private JPanel buttonPanel = null;
    
    public DocumentListPanel()
    {
        this(true);
    }
    
    /**
     * @param isReal
     *            whether the main panel is built and added
     */
    public DocumentListPanel(boolean isReal)
    {
        super(false);
        this.model = AppController.getInstance().getController();
        
        this.tableModel = new AddressTableModel(this.model);
        this.createButtons();
        if (isReal)
            this.add(createMainPanel());
        // Registered after createButtons, because stateChanged touches all four buttons.
        this.model.addChangeListener(this);
    }
    
    @Override
    public Component getComponent()
    {
        return this;
    }
    
    @Override
    public Component getFooterComponent()
    {
        return null;
    }
    
    @Override
    public JPanel getHeaderPanel()
    {
        return null;
    }
    
    @Override
    public Icon getIcon()
    {
        return null;
    }
    
    @Override
    public String getTitle()
    {
        return localize("Title");
    }
    
    @Override
    public JToolBar getToolBar()
    {
        return null;
    }
    
    @Override
    public void refresh()
    {
        // Reloads the table data and moves keyboard focus to the table.
        this.table.reload();
        this.table.requestFocusInWindow();
    }
    
    @Override
    public void scheduleRefresh()
    {
        // Work is deferred to the Swing event dispatch thread through invokeLater, so this can be
        // called from any thread.
        SwingUtilities.invokeLater(new DocumentListRefreshTask(this));
    }
    
    @Override
    public void onClose()
    {
    }
    
    @Override
    public boolean canClose()
    {
        return true;
    }
    
    @Override
    public void onActivate()
    {
    }
    
    @Override
    public void onDeactivate()
    {
    }
    
    @Override
    public void setActive(boolean active)
    {
    }
    
    /**
     * Single-column layout with 8dlu side margins. Rows 2, 6, 8, 10 and 12 hold the new-document
     * label, the table, the button bar, the export/import labels and the import/password labels,
     * and the rows in between are gaps. The first and last rows share leftover height 0.6 to 0.4,
     * so the content sits a little below the middle.
     */
    public JPanel createMainPanel()
    {
        this.newDocumentLabel = createLabel(ActionRegistry.get("newDocument"), true);
        this.importLastYearLabel = createLabel(ActionRegistry.get("importLastYear"), false);
        FormLayout layout = new FormLayout(
                "8dlu, pref:grow, 8dlu",
                "8dlu:grow(0.6), pref, 8dlu, pref, 6dlu, fill:pref, 2dlu, pref, 8dlu, pref, 2dlu, pref, 8dlu:grow(0.4)");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.getPanel().setOpaque(false);
        CellConstraints cc = new CellConstraints();
        builder.add(this.newDocumentLabel, cc.xy(2, 2));
        builder.add(this.createTablePanel(), cc.xy(2, 6));
        builder.add(this.createButtonBar(), cc.xy(2, 8));
        builder.add(this.createExportPanel(), cc.xy(2, 10));
        builder.add(this.createImportPanel(), cc.xy(2, 12));
        return builder.getPanel();
    }
    
    private JComponent createLabel(Action a, boolean hasIcon)
    {
        // When hasIcon is true the label's method a is called with 1; only the new-document label
        // is created that way.
        ActionLabel lbl = new ActionLabel(a);
        if (hasIcon)
            lbl.a(1);
        return lbl;
    }
    
    /**
     * Each command button takes its text from localize and an action command equal to its key,
     * which actionPerformed compares against; this panel listens to all three.
     */
    private void createButtons()
    {
        // 复制
        this.copyButton = new CommandButton(this, "Copy");
        this.copyButton.setText(localize("Copy"));
        this.copyButton.setActionCommand("Copy");
        this.copyButton.addActionListener(this);
        this.copyButton.setOpaque(false);
        // 空白本
        this.emptyCopyButton = new CommandButton(this,
                "EmptyCopy");
        this.emptyCopyButton.setText(localize("EmptyCopy"));
        this.emptyCopyButton.setActionCommand("EmptyCopy");
        this.emptyCopyButton.addActionListener(this);
        this.emptyCopyButton.setOpaque(false);
        // 删除
        this.deleteButton = new CommandButton(this, "Delete");
        this.deleteButton.setText(localize("Delete"));
        this.deleteButton.setActionCommand("Delete");
        this.deleteButton.addActionListener(this);
        this.deleteButton.setOpaque(false);
        // 打开
        if (Utilities.a)
        {
            this.openButton = new UIFButton(ActionRegistry.get("openDocument"));
            this.openButton.setIcon(null);
            this.openButton.updateUI();
        }
        else
        {
            this.openButton = new UIFButton(ActionRegistry.get("openDocument"));
            this.openButton.setIcon(ActionRegistry.getSmallIcon("openDocument"));
        }
        this.openButton.setOpaque(false);
    }
    
    /**
     * @return 创建按钮栏 
     */
    private JComponent createButtonBar()
    {
        // Copy and empty copy are only added when the controller allows editing; delete is always
        // added, and glue pushes the open button to the right edge.
        ButtonBarBuilder barBuilder = new ButtonBarBuilder();
        if (AppController.getInstance().isAllowEdit())
        {
            barBuilder.addFixed(this.copyButton);
            barBuilder.addRelatedGap();
            barBuilder.addFixed(this.emptyCopyButton);
            barBuilder.addRelatedGap();
        }
        barBuilder.addFixed(this.deleteButton);
        barBuilder.addUnrelatedGap();
        barBuilder.addGlue();
        barBuilder.addFixed(this.openButton);
        this.buttonPanel = barBuilder.getPanel();
        this.buttonPanel.setOpaque(false);
        return this.buttonPanel;
    }
    
    /**
     * 各种操作:复制、空白本、删除等
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Each command passes the table model's selected row to the series model, and the table is
        // redrawn only when the model returns true.
        if ("Copy".equals(e.getActionCommand()))
        {
            if (this.model.duplicateDeclaration(this.tableModel.getSelectedRow()))
                this.tableModel.fireTableDataChanged();
        }
        else if ("EmptyCopy".equals(e.getActionCommand()))
        {
            if (this.model.createDeclarationFromExisting(this.tableModel.getSelectedRow()))
                this.tableModel.fireTableDataChanged();
        }
        else if ("Delete".equals(e.getActionCommand()))
        {
            if (this.model.confirmDelete(this.tableModel.getSelectedRow()))
                this.tableModel.fireTableDataChanged();
        }
        // Afterwards the last row is selected whatever the command did; with 3 rows, row 2 becomes
        // selected.
        int lastRow = this.table.getRowCount() - 1;
        this.table.getSelectionModel().setSelectionInterval(lastRow, lastRow);
    }
    
    private JComponent createTablePanel()
    {
        this.table = new DocumentTable(this.tableModel);
        this.table.getTableHeader().setReorderingAllowed(false);
        JScrollPane tableScrollPane = new JScrollPane(this.table);
        // The preferred viewport height is five rows; the width of 1 leaves the real width to the
        // layout.
        this.table.setPreferredScrollableViewportSize(new Dimension(1,
                this.table.getRowHeight() * 5));
        this.table.adjustColumns();
        Color background = UIManager.getColor("window");
        tableScrollPane.getViewport().setOpaque(false);
        tableScrollPane.getViewport().setBackground(background);
        tableScrollPane.setOpaque(false);
        // Plain panels fill the scroll pane corners next to the column header and the scrollbar.
        tableScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
        tableScrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
        // A one-column GridLayout lets the scroll pane fill the whole themed panel.
        JPanel boxPane = new ThemedPanel2(this, new GridLayout(0, 1));
        boxPane.add(tableScrollPane);
        return boxPane;
    }
    
    private JComponent createExportPanel()
    {
        this.exportLabel = this.createLabel(ActionRegistry.get("exportData"), false);
        this.importLabel = this.createLabel(ActionRegistry.get("importData"), false);
        // The export and import labels sit side by side with a 4dlu gap.
        FormLayout layout = new FormLayout("pref, 4dlu, pref", "pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.getPanel().setOpaque(false);
        CellConstraints cc = new CellConstraints();
        builder.add(this.exportLabel, cc.xy(1, 1));
        builder.add(this.importLabel, cc.xy(3, 1));
        return builder.getPanel();
    }
    
    private JComponent createImportPanel()
    {
        this.importLastYearLabel = this.createLabel(ActionRegistry.get("importLastYear"), false);
        this.passwordLabel = this.createLabel(ActionRegistry.get("setPassword"), false);
        // The growing gap pushes the password label to the right edge. Each label is added only
        // when its condition holds, so the panel can be empty.
        FormLayout layout = new FormLayout("pref, 4dlu:grow, pref", "pref");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.getPanel().setOpaque(false);
        CellConstraints cc = new CellConstraints();
        if (AppController.getInstance().isPreloadDone())
            builder.add(this.importLastYearLabel, cc.xy(1, 1));
        if (AppConfig.getInstance().isPasswordEnabled())
            builder.add(this.passwordLabel, cc.xy(3, 1));
        return builder.getPanel();
    }
    
    @Override
    public void stateChanged(ChangeEvent e)
    {
        // Only events from a SeriesModel are handled. An empty model disables every button, and a
        // complete model also disables copy and empty copy. Example: a non-empty, complete model
        // leaves only open and delete enabled.
        if (e.getSource() instanceof SeriesModel)
        {
            boolean isLoading = this.model.isEmpty();
            boolean isLocked = this.model.isComplete();
            this.openButton.setEnabled(!isLoading);
            this.deleteButton.setEnabled(!isLoading);
            this.copyButton.setEnabled(!isLoading && !isLocked);
            this.emptyCopyButton.setEnabled(!isLoading && !isLocked);
            this.tableModel.fireTableDataChanged();
        }
    }
    
    /**
     * 国际化标签
     */
    protected static String localize(String key)
    {
        // Keys are looked up with the Framework argument as STEinDB.<key>.text, so Copy becomes
        // STEinDB.Copy.text.
        return Messages.getString("Framework", "STEinDB." + key + ".text");
    }
}
