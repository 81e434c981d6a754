/*
 * Shows the form items that can be transferred from the previous year in a checkbox table,
 * together with two option check boxes, and runs the transfer for every visible source row. The
 * constructor reads the items and option state from a new tax data object, builds the widgets, and
 * then fills in texts, the table and its listener, in that order. Any table change re-evaluates
 * which buttons are enabled. On confirm, a progress task is shown and the dialog closes;
 * transferData turns autosave off while it opens, imports into and saves each declaration.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

/**
 * Dialog that lets the user select the forms whose data is transferred
 * from the previous year.
 */
public final class DataTransferDialog2 extends BaseDialog {
    /**
     * Main application session.
     */
    private AppController session;
    /**
     * Will give access to any available forms information to process.
     */
    private LookupSpec source;

    /**
     * Form items offered for the data transfer.
     */
    Item[] items;

    /**
     * Contains the state of the model needed by this dialog.
     */
    private ModelState settings;

    // Variables declaration - do not modify
    private ListTable model;
    /**
     * Despite the names, this is the table model: it supplies row counts, checked state and change
     * events, while model is the view component placed in the scroll pane.
     */
    private CheckboxTableModel table;
    private JPanel mainPanel;
    private InfoPanel titleLabel;
    private JPanel lowerPanel;
    private JPanel optionsPanel;
    private JComponent optionsSeparator;
    private JCheckBox revenueCheckBox;
    private JCheckBox debtCheckBox;
    private JComponent formsSeparator;
    private BackgroundPanel tablePanel;
    private ButtonBar buttonBar;
    private JButton selectAllButton;
    private JButton selectNoneButton;
    private JButton continueButton;
    private JButton cancelButton;
    // End of variables declaration


    /**
     * Creates the form.
     *
     * @param source the model containing imported forms information
     */
    public DataTransferDialog2(LookupSpec source) {
        // The application's main frame is the dialog's parent.
        super(Preferences2.getMainFrame());

        this.source = source;

        session = AppController.getInstance();

        // Items and settings are assigned only when the factory returns a form; items are the
        // formulas for the source's option codes and settings is a new ModelState run through
        // preprocess.
        AbstractTaxData form = TaxDataFactory.instantiateTaxData();

        if (form != null) {
            items = form.getFormulasFor(this.source.getOptionCodes());
            settings = form.preprocess(new ModelState());
        }

        // Must run before the following setters, because it creates every widget field they use.
        initComponents();

        titleLabel.setTitle(localize("MainTitle"));
        titleLabel.setIcon(Messages.getIcon("Resource", "dlgDatauebername.icon"));

        revenueCheckBox.setText(localize("HC_Ertrag"));
        // Each check box copies the selected flag of its option and is visible only when that
        // option is enabled.
        revenueCheckBox.setSelected(settings.getPrimary().isSelected());
        revenueCheckBox.setVisible(settings.getPrimary().isEnabled());
        debtCheckBox.setText(localize("SV_Betrag"));
        debtCheckBox.setSelected(settings.getSecondary().isSelected());
        debtCheckBox.setVisible(settings.getSecondary().isEnabled());

        Messages.setSeparatorTitle(optionsSeparator, localize("Optionen"));
        // The options panel is shown only when the settings themselves report not enabled.
        optionsPanel.setVisible(!settings.isEnabled());

        Messages.setSeparatorTitle(formsSeparator, localize("Formulare"));
        table = new CheckboxTableModel(this);
        model = new ListTable(this, table);
        tablePanel.add(TableScrollPanes.createScrollableTable(model, 100), BorderLayout.CENTER);
        // From here on every table change calls updateButtonStates, so check marks keep the
        // continue button current.
        table.addTableModelListener(new TableChangeListener(this));

        // Sets the initial state, because the listener only reacts to later changes.
        updateButtonStates();

        selectAllButton.setText(localize("AlleMark"));
        selectNoneButton.setText(localize("MarkAufh"));
        continueButton.setText(localize("Weiter"));
        cancelButton.setText(localize("Abbrechen"));

        setDefaultButton2(continueButton);
        setFocusComponent(continueButton);
        setPreferredSize(new Dimension(700, 550));
    }

    @Override
    protected Border createBorder() {
        // Returns no border; mainPanel also sets its own border to null.
        return null;
    }

    @Override
    public JComponent createMainComponent() {
        return mainPanel;
    }

    protected static String localize(String key) {
        // Builds the resource key from the short key, e.g. "Weiter" becomes
        // "dlgDatauebername.Weiter.text" in the "Framework" bundle.
        return Messages.getString("Framework", "dlgDatauebername." + key + ".text");
    }

    /**
     * Updates the button panel's states.
     */
    final void updateButtonStates() {
        // Select buttons need at least one row; continue also needs a checked row, so 3 rows with
        // none checked leave only the two select buttons enabled.
        boolean tableFilled = table.getRowCount() > 0;

        selectAllButton.setEnabled(tableFilled);
        selectNoneButton.setEnabled(tableFilled);

        // enable Weiter button?
        continueButton.setEnabled(tableFilled && table.hasCheckedRows());
    }

    /**
     * Transfer the data.
     */
    void transferData(final JProgressBar progressComponent) {

        // Autosave stays off during the whole transfer; the finally block turns it back on even if
        // an exception escapes.
        session.setAutoSave(false);

        try {
        // When the source is not required, nothing is imported and only the autosave flag is
        // toggled.
        if (source.isRequired()) {
            // store the option check box states
            settings.getPrimary().setSelected(revenueCheckBox.isSelected());
            settings.getSecondary().setSelected(debtCheckBox.isSelected());

            // First pass counts the checked items to size the array; the second pass fills it,
            // e.g. items 0 and 2 of 3 checked give a two-element array with their codes in item
            // order.
            int selectedRows = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i].isChecked()) {
                    selectedRows++;
                }
            }

            byte[] index = new byte[selectedRows];

            for (int i = 0, j = 0; i < items.length; i++) {
                if (items[i].isChecked()) {
                    index[j++] = items[i].getCode();
                }
            }

            AbstractTaxData form = null;

            // Starts from the session's current type, so the form list is loaded and calculations
            // run only when a row's form type differs from the one handled before it.
            int currentGroup = session.getSteType();

            for (int i = 0; i < this.source.getCount(); i++) {
                if (this.source.isVisible(i)) {
                    // Two source kinds: loader entries are marked as imported, while other sources
                    // are treated as DataImportModel and their row is hidden after import.
                    if (this.source instanceof VBDataLoader) {
                        if (session.openDeclaration(((VBDataLoader) source).getByIndex(i).getFormType(), true)) {
                            form = session.getCurrentDocument();

                            // perform previous year's data transfer
                            if (currentGroup != form.getFormType()) {
                                currentGroup = form.getFormType();

                                session.loadFormList(form.getMinIndex());
                                form.runCalculations();
                            }

                            // Forms are preloaded, marked complete and fully loaded before the
                            // import writes into them.
                            session.preloadForms(form);
                            form.markAllComplete();
                            form.loadAll();
                            form.importFromVB(index, ((VBDataLoader) source).getByIndex(i), settings);

                            ((VBDataLoader) source).getByIndex(i).markImported();
                        }
                    } else {
                        if (session.openDeclaration(((DataImportModel) source).getRow(i).getFormType(), true)) {
                            form = session.getCurrentDocument();

                            // perform previous year's data transfer
                            if (currentGroup != form.getFormType()) {
                                currentGroup = form.getFormType();

                                session.loadFormList(form.getMinIndex());
                                form.runCalculations();
                            }

                            session.preloadForms(form);

                            form.markAllComplete();
                            form.loadAll();
                            // Hiding the row makes isVisible false for it afterwards, so a
                            // repeated run skips rows already imported.
                            form.importLastYear(index, ((DataImportModel) source).getRow(i), settings);
                            ((DataImportModel) source).setVisible(i, false);
                        }
                    }
                    // After each import the charset is applied and the editor redone; a snapshot
                    // is taken only when the controller reports changes, then the declaration is
                    // saved.
                    if (form != null) {
                        session.applyFormCharset(form);
                        session.redoEditor();
                        if (session.getController().isModified()) {
                            form.takeSnapshot();
                        }
                        // stored like an imported declaration (DataExchange.importEntries)
                        session.getController().save();
                    }

                    // Advances one step per visible row, which matches the maximum that confirm
                    // counts.
                    if (progressComponent != null) {
                        progressComponent.setValue(progressComponent.getValue() + 1);
                    }
                }
            }
            // After all rows the current declaration is reset and the editor change undone.
            session.resetDeclaration();
            session.undoEditor();

            session.setAutoSave(true);
        }
        } finally {
            session.setAutoSave(true);
        }

    }

    void selectAll(ActionEvent e) {
        table.setAllChecked(true);
    }

    void deselectAll(ActionEvent e) {
        table.setAllChecked(false);
    }

    void confirm(ActionEvent e) {
        JProgressBar progressComponent = null;

        // A progress bar is built only for more than one visible row; e.g. 3 rows with 2 visible
        // give a bar from 0 to 2, while a single visible row passes null.
        if (source.getCount() > 1) {
            int rowsChecked = 0;

            for (int i = 0; i < source.getCount(); i++) {
                if (source.isVisible(i)) {
                    rowsChecked++;
                }
            }

            if (rowsChecked > 1) {
                progressComponent = new JProgressBar();
                progressComponent.setMinimum(0);
                progressComponent.setMaximum(rowsChecked);
            }
        }

        // The task shows the success text and the optional bar; after it is displayed and
        // disposed, onOk closes the dialog.
        ProgressTask progressTask = new ProgressTask(this, localize("Success"), progressComponent);
        progressTask.display();
        progressTask.dispose();
        progressTask = null;

        onOk();
    }

    void onCancel(final ActionEvent e) {
        onCancel();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        mainPanel = new JPanel();
        titleLabel = new InfoPanel();
        lowerPanel = new JPanel();
        optionsPanel = new JPanel();
        optionsSeparator = compFactory.createSeparator("[optionsSeparator]");
        revenueCheckBox = new JCheckBox();
        debtCheckBox = new JCheckBox();
        formsSeparator = compFactory.createSeparator("[formsSeparator]");
        tablePanel = new BackgroundPanel();
        buttonBar = new ButtonBar();
        selectAllButton = new JButton();
        selectNoneButton = new JButton();
        continueButton = new JButton();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== mainPanel ========
        {
            mainPanel.setBorder(null);
            // Three rows: the title, the lower panel that takes the extra height, and the button
            // bar.
            mainPanel.setLayout(new FormLayout(
                    "default:grow",
                    "default, fill:default:grow, default"));

            //---- titleLabel ----
            titleLabel.setTitle("[Data transfer from previous year]");
            mainPanel.add(titleLabel, cc.xy(1, 1));

            //======== lowerPanel ========
            {
                lowerPanel.setBorder(Borders.DLU7_BORDER);
                // Rows hold the options panel, the forms separator, a gap and the growing table
                // panel.
                lowerPanel.setLayout(new FormLayout(
                        "pref:grow",
                        "2*(default), $lgap, fill:default:grow"));

                //======== optionsPanel ========
                {
                    // Rows hold the separator, the two check boxes with small gaps, and a
                    // paragraph gap below them.
                    optionsPanel.setLayout(new FormLayout(
                            "pref:grow",
                            "default, $lgap, fill:default, $nlgap, default, $pgap"));
                    optionsPanel.add(optionsSeparator, cc.xy(1, 1));

                    //---- revenueCheckBox ----
                    revenueCheckBox.setText("[importLiegenschaftenErtraegeCheckBox]");
                    optionsPanel.add(revenueCheckBox, cc.xy(1, 3));

                    //---- debtCheckBox ----
                    debtCheckBox.setText("[importSchuldbetragCheckBox]");
                    optionsPanel.add(debtCheckBox, cc.xy(1, 5));
                }
                lowerPanel.add(optionsPanel, cc.xy(1, 1));
                lowerPanel.add(formsSeparator, cc.xy(1, 2));

                //======== tablePanel ========
                {
                    tablePanel.setLayout(new BorderLayout());
                }
                lowerPanel.add(tablePanel, cc.xy(1, 4));
            }
            mainPanel.add(lowerPanel, cc.xy(1, 2));

            //======== buttonBar ========
            {

                //---- buttonBar ----
                Container buttonBarPane = buttonBar.getContentPanel();
                // Columns 1 and 3 hold the select buttons, column 5 absorbs spare width, column 7
                // holds continue at least 100dlu wide and column 9 holds cancel.
                buttonBarPane.setLayout(new FormLayout("2*($button, $lcgap), default:grow, $lcgap, [100dlu,default], $lcgap, default", "default"));
                ((FormLayout) buttonBarPane.getLayout()).setColumnGroups(new int[][]{{1, 3}});

                //---- selectAllButton ----
                selectAllButton.setText("[selectAllButton]");
                selectAllButton.setOpaque(false);
                selectAllButton.addActionListener(new SelectAllListener(this));
                buttonBarPane.add(selectAllButton, cc.xy(1, 1));

                //---- selectNoneButton ----
                selectNoneButton.setText("[selectNoneButton]");
                selectNoneButton.setOpaque(false);
                selectNoneButton.addActionListener(new ActionRelay3(this));
                buttonBarPane.add(selectNoneButton, cc.xy(3, 1));

                //---- continueButton ----
                continueButton.setText("[continueButton]");
                // Keeps the current font style and adds bold, marking continue as the main action.
                continueButton.setFont(continueButton.getFont().deriveFont(continueButton.getFont().getStyle() | Font.BOLD));
                continueButton.setOpaque(false);
                continueButton.addActionListener(new SecondActionRelay(this));
                buttonBarPane.add(continueButton, cc.xy(7, 1));

                //---- cancelButton ----
                cancelButton.setText("[cancelButton]");
                cancelButton.setOpaque(false);
                cancelButton.addActionListener(new ThirdActionRelay(this));
                buttonBarPane.add(cancelButton, cc.xy(9, 1));
            }
            mainPanel.add(buttonBar, cc.xy(1, 3));
        }
    }
}
