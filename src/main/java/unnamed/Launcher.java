/*
 * Dialog for choosing a security from a course list and linking it to the holding of the current
 * tax document. The constructor settles the mode and the holding, then loads the list for the tax
 * year, and in grouped mode the previous year's list as well; if that fails, no widgets are built
 * and display cancels. The user searches by text or valor number, optionally filtered by group and
 * type. The chosen title drives the valor lookup, the chosen valor drives the distribution lookup,
 * and each lookup refreshes the holding table. Accept applies the withholding-tax rules for the
 * mode and releases the lists before closing.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.beltavia.tm.model.CH.AusschuettungEntry;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.KLUtil;
import com.beltavia.tm.model.CH.ListEntry;
import com.beltavia.tm.model.CH.TitelEntry;
import com.beltavia.tm.model.CH.ValorEntry;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

/**
 * Acts as the action listener for every button and both combos; actionPerformed dispatches by
 * event source.
 */
public final class Launcher extends BaseDialog implements ActionListener {

    // widgets
    private UIFButton searchButton, infoButton;
    UIFButton acceptButton;
    private UIFButton cancelButton;
    private JTextField searchField;
    private JComboBox groupCombo, typeCombo;

    // state
    private CourseListMode bestandKey;
    private ICHKursliste kursliste;
    private ICHKursliste previousKursliste;
    /**
     * groups and titleTypes run parallel to the combo entries; where a combo starts with an All
     * entry, combo index i maps to list index i - 1.
     */
    private List groups, titleTypes, titles, valors, ausschuettungen;

    // tables
    private SelectableTable titleTable;
    SecondPanel valorTable;
    private ThirdPanel ausschuettungTable;
    private CalculationTable bestandTable;

    // result
    private Holding bestand;
    /**
     * Set only by a successful loadKursliste; display opens the dialog only when it is true.
     */
    private boolean loaded = false;

    public Launcher() {
        super(Preferences2.getMainFrame());
        setVisible(false);
        setTitle(translate("MainTitle")
                + " " + AppConfig.getInstance().getTaxYear());

        // Starts from the editor state; a non-default mode on the configured course-list table
        // overrides it.
        bestandKey = AppController.getInstance().getEditorState();
        try {
            AbstractTaxData data = AppController.getInstance().getCurrentDocument();
            String kurslistenBestand = AppController.getInstance().getKurslisteTable();
            if (StringUtils.isNotBlank(kurslistenBestand)) {
                Table item = (Table) data.findControl(kurslistenBestand, -1);
                CourseListMode key = item.getCourseListMode();
                if (!key.isDefault()) {
                    bestandKey = key;
                }
            }
            // The holding is read only when the document provides holdings; otherwise it stays
            // null and fillFromBestand does nothing.
            if (data instanceof HoldingsProvider) {
                bestand = ((HoldingsProvider) data).getValue(bestandKey);
            }
        } catch (Throwable t) {
            // Any failure during the lookup, such as a missing control or a failed cast, falls
            // back to an empty holding.
            System.err.println("dlgKursliste()"
                    + " catching throwable from getKurslisteBestand: " + t.toString());
            t.printStackTrace();
            bestand = new Holding();
        }

        // Runs after bestandKey is settled because loadKursliste checks isFirstYear.
        initComponents();
    }

    private void initComponents() {

        // On failure the widgets stay null and loaded stays false, so display cancels instead of
        // showing the dialog.
        if (!loadKursliste()) {
            return;
        }

        // searchField with searchButton
        searchField = new JTextField(40);
        searchButton = new UIFButton(translate("btnSearch"));
        searchButton.addActionListener(this);
        setDefaultButton2(searchButton);

        // infoButton, acceptButton, cancelButton
        infoButton = new UIFButton(translate("btnInfo"));
        infoButton.addActionListener(this);
        infoButton.setEnabled(false);

        acceptButton = new UIFButton(translate("btnAccept"));
        acceptButton.setFont(acceptButton.getFont().deriveFont(Font.BOLD));
        acceptButton.addActionListener(this);
        // The bold font is set first, so the doubled preferred width is measured with it.
        Dimension prefSize = acceptButton.getPreferredSize();
        prefSize.width *= 2;
        acceptButton.setPreferredSize(prefSize);
        acceptButton.setEnabled(false);

        cancelButton = new UIFButton(translate("btnCancel"));
        cancelButton.addActionListener(this);

        // getGroupNames needs the loaded list and also fills groups, which the combo handler
        // indexes later.
        groupCombo = new JComboBox(getGroupNames());
        groupCombo.addActionListener(this);

        typeCombo = new JComboBox();
        typeCombo.addActionListener(this);
        // Stays disabled until a group with at least two types is chosen.
        typeCombo.setEnabled(false);

        titleTable = ModelFactory.createTitelPanel(this);
        valorTable = ModelFactory.createSecondPanel(this);
        ausschuettungTable = ModelFactory.createThirdPanel(this);
        bestandTable = ModelFactory.createFourthPanel(this);

        TableModelListener lsnr = new RowCountListener(this);
        valorTable.getModel().addTableModelListener(lsnr);
    }

    @Override
    public void display() {
        // Without a loaded list the dialog is closed through the parent's cancel, which bypasses
        // this class's onCancel.
        if (loaded) {
            super.display();
        } else {
            super.onCancel();
        }
    }

    public boolean loadKursliste() {
        kursliste = KurslisteFactory.getKursliste(
                AppConfig.getInstance().getModuleType(),
                AppConfig.getInstance().getTaxYear());
        // In grouped (first-year) mode the previous year's list must also pass isValid; otherwise
        // the call fails. loaded is set only when every required list passed.
        if (kursliste != null
                && kursliste.isValid(Preferences2.getMainFrame()) == true) {
            if (isFirstYear()) {
                previousKursliste = KurslisteFactory.getKursliste(
                        AppConfig.getInstance().getModuleType(),
                        AppConfig.getInstance().getTaxYear() - 1);
                if (previousKursliste != null
                        && previousKursliste.isValid(Preferences2.getMainFrame()) == true) {
                } else {
                    return false;
                }
            }
            loaded = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Disposes and nulls both lists, so a second call does nothing; onCancel and accept each call
     * it before closing.
     */
    private void releaseKursliste() {
        if (previousKursliste != null) {
            previousKursliste.dispose();
            previousKursliste = null;
        }
        if (kursliste != null) {
            kursliste.dispose();
            kursliste = null;
        }
    }

    private void resetTitleFilters() {
        // Listeners are detached while the combos are changed in code, so these changes fire no
        // actionPerformed that would rerun the search or re-enter this method; index 0 is the All
        // entry.
        groupCombo.removeActionListener(this);
        typeCombo.removeActionListener(this);
        groupCombo.setSelectedIndex(0);
        typeCombo.removeAllItems();
        typeCombo.setEnabled(false);
        titleTypes = null;
        typeCombo.addActionListener(this);
        groupCombo.addActionListener(this);
    }

    @Override
    protected void prepare() {
        super.prepare();
        // Restores the stored size before pack recomputes the layout.
        setSize(originalSize);
        pack();
    }

    @Override
    public JComponent createMainComponent() {
        JPanel pane = new JPanel(new BorderLayout());

        pane.add(createContentPanel(), BorderLayout.CENTER);
        pane.add(createButtonPanel(), BorderLayout.SOUTH);

        // Runs only after the panels exist, since fillFromBestand writes into searchField and the
        // tables.
        fillFromBestand();

        return pane;
    }

    private JComponent createButtonPanel() {
        ButtonBarBuilder builder = new ButtonBarBuilder();

        builder.addFixed(infoButton);
        builder.addUnrelatedGap();
        builder.addGlue();

        builder.addFixed(acceptButton);
        builder.addUnrelatedGap();
        builder.addFixed(cancelButton);

        return builder.getPanel();
    }

    private JComponent createContentPanel() {
        // Odd rows hold content and even rows are gaps: 1 criteria, 3 titles, 5 valors, 7
        // distributions, 9 holding, 11 separator; only the three table rows grow.
        FormLayout layout = new FormLayout(
                "fill:pref:grow", // columns
                "fill:pref, 4dlu, "
                + "fill:pref:grow, 4dlu, "
                + "fill:pref:grow, 4dlu, "
                + "fill:pref:grow, 4dlu, "
                + "fill:pref, 8dlu, " // rows
                + "fill:pref, 4dlu");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(createCriteriaPanel(), cc.xy(1, 1));
        builder.add(TableScrollPanes.createScrollableTable(titleTable, 65), cc.xy(1, 3));
        builder.add(TableScrollPanes.createScrollableTable(valorTable, 65), cc.xy(1, 5));
        builder.add(TableScrollPanes.createScrollableTable(ausschuettungTable, 65), cc.xy(1, 7));
        builder.add(createBestandPanel(), cc.xy(1, 9));
        builder.addSeparator("", cc.xy(1, 11));

        return builder.getPanel();
    }

    private JComponent createCriteriaPanel() {
        // Label in column 1, inputs in columns 3 and 5, button in column 7; the search field spans
        // columns 3 to 5, with the group and type combos side by side below it.
        FormLayout layout = new FormLayout(
                "pref, 4dlu, 150dlu:grow, 2dlu, 100dlu:grow, 4dlu, pref",
                "pref, 2dlu, pref, 2dlu, pref, 4dlu");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(translate("SearchCriteria"), cc.xyw(1, 1, 7));
        builder.addLabel(translate("lblCriteria"), cc.xy(1, 3));
        builder.add(searchField, cc.xyw(3, 3, 3));
        builder.add(searchButton, cc.xy(7, 3));

        builder.addLabel(translate("lblFilter"), cc.xy(1, 5));
        builder.add(groupCombo, cc.xy(3, 5));
        builder.add(typeCombo, cc.xy(5, 5));

        return builder.getPanel();
    }

    private JComponent createBestandPanel() {
        FormLayout layout = new FormLayout(
                "fill:pref:grow",
                "pref, 2dlu, fill:pref");

        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(translate("IhrBestand"), cc.xy(1, 1));
        builder.add(TableScrollPanes.createScrollableTable(bestandTable,
                bestandTable.getExtraHeight()), cc.xy(1, 3));

        return builder.getPanel();
    }

    private static String translate(String key) {
        // Example: translate("btnSearch") looks up "dlgKursliste.btnSearch.text" in the Framework
        // bundle.
        return Messages.getString("Framework", "dlgKursliste." + key + ".text");
    }

    public void actionPerformed(ActionEvent ev) {
        // Info and search work is deferred with invokeLater, so it runs after the current event
        // has been handled.
        if (ev.getSource().equals(infoButton)) {
            SwingUtilities.invokeLater(new ModelUpdateTask(this));
        } else if (ev.getSource().equals(acceptButton)) {
            accept();
        } else if (ev.getSource().equals(searchButton)) {
            SwingUtilities.invokeLater(new ModelRefreshTask(this));
        } else if (ev.getSource().equals(cancelButton)) {
            onCancel();
        } else if (ev.getSource().equals(groupCombo)) {
            int index = groupCombo.getSelectedIndex();
            // Index 0 is All and clears the type filter. Any other index i selects groups.get(i -
            // 1), and the type combo is enabled only when it holds more than one entry, that is
            // All plus at least two types.
            if (index == 0) {
                resetTitleFilters();
            } else {
                Object[] tmp = getTitleArtNames(
                        ((ListEntry) groups.get(index - 1)).getId());
                if (tmp != null) {
                    typeCombo.setModel(new DefaultComboBoxModel(tmp));
                    typeCombo.setEnabled(tmp.length > 1);
                } else {
                    typeCombo.removeAllItems();
                    typeCombo.setEnabled(false);
                }
            }
            // Every group change reruns the title search with the current text.
            checkSizes();
        } else if (ev.getSource().equals(typeCombo)) {
            checkSizes();
        }
    }

    @Override
    public void onCancel() {
        releaseKursliste();
        super.onCancel();
    }

    void checkSizes() {
        String criteria = searchField.getText();

        // Empty text clears the title table and returns before the wait cursor is set.
        if (criteria.length() == 0) {
            titles = null;
            titleTable.setItems(titles);
            return;
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        int titleGroupId = 0;
        int titleArtId = 0;
        // A valor-number search ignores the filters: they are reset and both ids stay 0.
        if (KLUtil.isValorNumber(criteria) == true) {
            resetTitleFilters();
        } else {
            // Nur gesetzte Werte (id>0) uebergeben
            int groupIndex = groupCombo.getSelectedIndex();
            int typeIndex = typeCombo.getSelectedIndex();

            // A 0 id means no filter. With several types the combo starts with All, so typeIndex 2
            // with types [A, B] picks B; a single type has no All entry and is always applied.
            if (groupIndex > 0) {
                titleGroupId = ((ListEntry) groups.get(groupIndex - 1)).getId();
            }
            if (titleTypes != null) {
                if (titleTypes.size() > 1) {
                    if (typeIndex > 0) {
                        titleArtId = ((ListEntry) titleTypes.get(typeIndex - 1)).getId();
                    }
                } else if (titleTypes.size() > 0) {
                    titleArtId = ((ListEntry) titleTypes.get(0)).getId();
                }
            }
        }

        titles = kursliste.getTitelList(criteria, titleGroupId, titleArtId);
        titleTable.setItems(titles);
        // The first match is preselected whenever there is one.
        if (titleTable.getRowCount() > 0) {
            titleTable.setRowSelectionInterval(0, 0);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void searchValors() {
        String criteria = searchField.getText();

        int index = titleTable.getSelectedRow();
        // Needs a selected title row that lies within the current titles list; otherwise the valor
        // table is cleared.
        if (index >= 0
                && titles != null
                && index < titles.size()) {
        } else {
            // Kein Eintrag gefunden
            valors = null;
            valorTable.setItems(valors);
            return;
        }

        // A valor number fetches that valor directly, without using the selected title or the
        // filters.
        if (KLUtil.isValorNumber(criteria) == true) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            valors = kursliste.getOneValor(criteria);
            valorTable.setItems(valors);
            if (valorTable.getRowCount() > 0) {
                valorTable.setRowSelectionInterval(0, 0);
            }
            bestandTable.refresh();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Nur gesetzte Werte (id>0) uebergeben
            int titleGroupId = 0;
            int titleArtId = 0;
            // Same filter ids as in checkSizes, combined below with the id of the selected title.
            int groupIndex = groupCombo.getSelectedIndex();
            int typeIndex = typeCombo.getSelectedIndex();

            if (groupIndex > 0) {
                titleGroupId = ((ListEntry) groups.get(groupIndex - 1)).getId();
            }
            if (titleTypes != null) {
                if (titleTypes.size() > 1) {
                    if (typeIndex > 0) {
                        titleArtId = ((ListEntry) titleTypes.get(typeIndex - 1)).getId();
                    }
                } else if (titleTypes.size() > 0) {
                    titleArtId = ((ListEntry) titleTypes.get(0)).getId();
                }
            }

            int titelId = ((TitelEntry) titles.get(index)).getId();
            valors = kursliste.getValoren(titelId, titleGroupId, titleArtId);
            valorTable.setItems(valors);
            if (valorTable.getRowCount() > 0) {
                valorTable.setRowSelectionInterval(0, 0);
            }
            bestandTable.refresh();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    void loadAusschuettungen() {
        int index = valorTable.getSelectedRow();
        // Needs a selected valor row within valors; otherwise the distributions are cleared and
        // info is disabled.
        if (index >= 0
                && valors != null
                && index < valors.size()) {
        } else {
            // Kein Eintrag gefunden
            infoButton.setEnabled(false);
            ausschuettungen = null;
            ausschuettungTable.setItems(ausschuettungen);
            return;
        }
        infoButton.setEnabled(true);

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Distributions are looked up by the valor's number together with its sequence number.
        int valornr = ((ValorEntry) valors.get(index)).getValornummer();
        int seqnr = ((ValorEntry) valors.get(index)).getSequenznummer();
        ausschuettungen = kursliste.getAusschuettung(valornr, seqnr);
        ausschuettungTable.setItems(ausschuettungen);
        if (ausschuettungTable.getRowCount() > 0) {
            ausschuettungTable.setRowSelectionInterval(0, 0);
        }
        bestandTable.refresh();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private Object[] getGroupNames() {
        groups = kursliste.getTitleGruppen();
        // Slot 0 holds the localized All entry and group i goes to slot i + 1, so 3 groups give 4
        // names; groups is also stored for later index lookups.
        String names[] = new String[groups.size() + 1];
        names[0] = translate("WordAll");
        for (int i = 0; i < groups.size(); ++i) {
            ListEntry group = ((ListEntry) groups.get(i));
            names[i + 1] = group.getText().trim();
        }
        return names;
    }

    private Object[] getTitleArtNames(int group) {
        titleTypes = kursliste.getTitleArten(group);

        // Returns null for no types, the lone name without an All entry for one type, and All plus
        // the names for several; checkSizes and searchValors rely on this shape when mapping
        // typeIndex back to titleTypes.
        if (titleTypes.size() > 0) {
            if (titleTypes.size() > 1) {
                String names[] = new String[titleTypes.size() + 1];
                names[0] = translate("WordAll");
                for (int i = 0; i < titleTypes.size(); ++i) {
                    ListEntry type = (ListEntry) titleTypes.get(i);
                    names[i + 1] = type.getText().trim();
                }
                return names;
            } else {
                return new String[]{
                    ((ListEntry) titleTypes.get(0)).getText().trim()
                };
            }
        } else {
            return null;
        }
    }

    void showTitleInfo() {
        int titleIndex = titleTable.getSelectedRow();
        int valorIndex = valorTable.getSelectedRow();
        int ausschutIndex = ausschuettungTable.getSelectedRow();

        // Returns unless both a title and a valor are selected; the distribution remark is added
        // only when a distribution row is selected too.
        if (titleIndex >= 0 && valorIndex >= 0) {
        } else {
            return;
        }

        ValorEntry entryV = (ValorEntry) valors.get(valorIndex);
        TitelEntry entryT = (TitelEntry) titles.get(titleIndex);

        String title = translate("InfoValor") + " " + entryV.getValornummer();

        StringBuffer msg = new StringBuffer();
        msg.append("\n");
        msg.append(translate("Kategory")).append(": ").append(entryV.getTitelgruppe()).append("\n");
        msg.append(translate("Titel")).append(": ").append(entryT.getBezeichnung());
        // The sub-fund is appended to the title only when present.
        if (entryT.getSubFonds() != null) {
            msg.append(" - ").append(entryT.getSubFonds());
        }
        msg.append("\n");

        // check for various messages
        if (ausschutIndex >= 0) {
            AusschuettungEntry ausschuettung = (AusschuettungEntry) ausschuettungen.get(ausschutIndex);
            String note;
            // General information
            if ((note = ausschuettung.getBemerkung()) != null) {
                msg.append(note).append("\n");
            }
        }

        msg.append("\n");
        JOptionPane.showMessageDialog(this, msg.toString(), title, JOptionPane.INFORMATION_MESSAGE);
    }

    public int getSelectedValorType() {
        int index = valorTable.getSelectedRow();
        if (index >= 0
                && valors != null
                && index < valors.size()) {
        } else {
            // -1 marks no valid selection, so isType0 and isType1 both return false then.
            return -1;
        }
        return ((ValorEntry) valors.get(index)).getType();
    }

    public boolean isType1() {
        return getSelectedValorType() == 1;
    }

    public boolean isType0() {
        return getSelectedValorType() == 0;
    }

    public boolean hasWithholdingTax() {
        int index = ausschuettungTable.getSelectedRow();
        if (index >= 0
                && ausschuettungen != null
                && index < ausschuettungen.size()) {
            return ((AusschuettungEntry) ausschuettungen.get(index)).isWithHoldingTax();
        } else {
            return false;
        }
    }

    public boolean isFirstYear() {
        return bestandKey.isGrouped();
    }

    public boolean isLastYear() {
        return bestandKey.isSpecial();
    }

    /**
     * @return how the holding is valued: 0 with all distributions (single
     *         row forms), 1 with the distributions with withholding tax, 3
     *         with those without (series, summary and flagged forms)
     */
    public int getCalculationMode() {
        // The last-year check comes first, so a special mode that is also single-row yields 3.
        if (isLastYear()) {
            return 3;
        }
        if (!bestandKey.isSingleRow()) {
            return 1;
        }
        return 0;
    }

    public ValorEntry getSelectedValor() {
        int index = valorTable.getSelectedRow();
        if (index >= 0
                && valors != null
                && index < valors.size()) {
            return (ValorEntry) valors.get(index);
        }
        return null;
    }

    public List getAusschuettungen() {
        return ausschuettungen;
    }

    public String getSelectedTitleInfo() {
        return titleTable.getSelectedName();
    }

    public void accept() {
        bestandTable.refresh();
        // Last year accepts only a distribution without withholding tax. Other non-single-row
        // modes need a selected distribution with withholding tax, and hasWithholdingTax is false
        // when nothing is selected. Single-row modes outside the last year always pass. Only a
        // passing case releases the lists and closes with OK.
        if (hasWithholdingTax() && isLastYear()) {
            MessageDialogs.showWarning(translate("NurOhne"));
        } else if (bestandKey.isSingleRow() == false
                && hasWithholdingTax() == false && isLastYear() == false) {
            MessageDialogs.showWarning(translate("NurMit"));
        } else {
            releaseKursliste();
            onOk();
        }
    }

    public Holding getBestand() {
        return bestand;
    }

    public void fillFromBestand() {
        if (bestand != null) {
            // copy data into tables
            WaitCursorManager.showWaitCursor();
            titleTable.setListening(false);
            valorTable.setListening(false);
            ausschuettungTable.setListening(false);

            String symbol = bestand.formatQuantity();
            // The formatted quantity is used as the search text; when it is empty, the holding's
            // symbol is used.
            if (symbol.length() == 0) {
                symbol = bestand.getSymbol();
            }
            searchField.setText(symbol);
            checkSizes();

            titleTable.setListening(true);
            valorTable.setListening(true);
            ausschuettungTable.setListening(true);
            WaitCursorManager.hideWaitCursor();
        }
    }

    static void openBestand() {
        // Only in mode 2, and only when there is a current target, the target is reactivated at
        // the current page, its entry is applied to the current data, and the menus are
        // revalidated.
        if (AppController.getInstance().getMode() == 2) {
            FieldTarget oldTarget = Navigator.getInstance().getCurrentTarget();
            int oldTargetRow = Navigator.getInstance().getCurrentPage();
            if (oldTarget != null) {
                oldTarget.activate(oldTargetRow);
                AppController.getInstance().getCurrentData().applyEntry(oldTarget, oldTargetRow);
                AppController.getInstance().revalidateMenus();
            }
        }
    }

    public void discardBestand() {
        // Stores the holding back into the document under the current mode before clearing the
        // field, then schedules StaticInvoker on the event thread.
        AbstractTaxData data = AppController.getInstance().getCurrentDocument();
        if (data instanceof HoldingsProvider) {
            ((HoldingsProvider) data).setValue(bestandKey, bestand);
        }
        bestand = null;

        SwingUtilities.invokeLater(new StaticInvoker(this));
    }

}
