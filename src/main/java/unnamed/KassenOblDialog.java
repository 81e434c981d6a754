/*
 * Dialog for entering one bond holding against the Kursliste of the current module and tax year.
 * The constructor picks the Holding for the active course-list mode from the current document and
 * builds the components, but only if the Kursliste loads; otherwise display cancels instead of
 * showing. Each edit reaches actionPerformed, which writes all fields into the Holding, lets it
 * recalculate and reads the results back, while the updating flag drops events raised by that
 * reading. Accepting writes the fields, disposes the Kursliste and closes; finishDialog stores the
 * Holding back into the document.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.Waehrung;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public final class KassenOblDialog extends BaseDialog implements ActionListener {

  private UIFButton btnAccept;
  private UIFButton btnCancel;

  private InputField nennwert;
  private ComboBoxField waehrung;
  private InputField kurs;
  private InputField chf;
  private RequiredTextField valor;
  private RequiredTextField titel;
  private InputField laufzeitVon;
  private InputField laufzeitBis;
  private ValueContainer termin;
  private ComboBoxField zinssatz;
  private ValueContainer kauf;
  private ValueContainer verkauf;
  private JRadioButton mitVerrSteuer;
  private JRadioButton ohneVerrSteuer;
  private InputField prozent1;
  private InputField total1;
  private InputField ertrag1;
  private InputField prozent2;
  private InputField total2;
  private InputField ertrag2;
  private SelectionTable table;
  /**
   * Holding edited by the dialog; replaced by an empty Holding when reading from the document
   * fails, and null after finishDialog.
   */
  private Holding dialogModel;
  /**
   * Course-list mode under which the holding is read and stored: the editor state, unless the
   * Kursliste table has a non-default mode.
   */
  private CourseListMode bestand;

  private boolean updating = false; // means currently loading data, do not process change events
  private ICHKursliste kursliste;
  /**
   * Set only by a successful loadKursliste; display shows the dialog only when it is true.
   */
  private boolean kurslisteValid = false;

  public KassenOblDialog() {
    super(Preferences2.getMainFrame());
    setTitle(localize("MainTitle") + " " + String.valueOf(AppConfig.getInstance().getTaxYear()));
    bestand = AppController.getInstance().getEditorState();
    try {
      AbstractTaxData document = AppController.getInstance().getCurrentDocument();
      String kursliste = AppController.getInstance().getKurslisteTable();
      // With no Kursliste table name configured, the editor state stays the mode.
      if (StringUtils.isNotBlank(kursliste)) {
        Table kursModel = (Table) document.findControl(kursliste, -1);
        CourseListMode courseList = kursModel.getCourseListMode();
        if (!courseList.isDefault()) {
          bestand = courseList;
        }
      }
      // For other documents dialogModel stays null, and readFromModel then leaves the fields at
      // their defaults.
      if (document instanceof HoldingsProvider) {
        dialogModel = ((HoldingsProvider) document).getValue(bestand);
      }
    } catch (Throwable t) {
      dialogModel = new Holding();
    }
    buildUi(); // must call after the new bestand is set
  }

  @Override public void display() {
    // Without a valid Kursliste, buildUi returned early and none of the components exist, so the
    // dialog is cancelled instead of shown.
    if (kurslisteValid) {
      super.display();
    } else {
      super.onCancel();
    }
  }

  @Override public void onCancel() {
    // Releases the Kursliste before closing; this path is also taken by the cancel button.
    disposeKursliste();
    super.onCancel();
  }

  /**
   * Loads the Kursliste for the current module type and tax year. Sets kurslisteValid to true on success.
   *
   * @return true if the Kursliste could be loaded and is valid, false otherwise
   */
  public boolean loadKursliste() {
    kursliste = KurslisteFactory.getKursliste(AppConfig.getInstance().getModuleType(), AppConfig.getInstance().getTaxYear());
    // A null Kursliste or a failed validity check returns false and leaves kurslisteValid as it
    // was.
    if ((kursliste != null) && kursliste.isValid(Preferences2.getMainFrame())) {
      kurslisteValid = true;
      return true;
    } else {
      return false;
    }
  }

  private void disposeKursliste() {
    if (kursliste != null) {
      // The reference is cleared after dispose, so a second call does nothing.
      kursliste.dispose();
      kursliste = null;
    }
  }

  private void buildUi() {
    // Without a valid Kursliste no components are created, so createMainComponent, which uses
    // them, may only run after this succeeded.
    if (!loadKursliste()) {
      return;
    }

    btnAccept = new UIFButton(localize("btnAccept"));
    btnAccept.setFont(btnAccept.getFont().deriveFont(Font.BOLD));
    btnAccept.addActionListener(this);
    Dimension size = btnAccept.getPreferredSize();
    // Doubles the accept button's preferred width, e.g. 80 pixels becomes 160.
    size.width *= 2;
    btnAccept.setPreferredSize(size);

    btnCancel = new UIFButton(localize("btnCancel"));
    btnCancel.addActionListener(this);

    table = new SelectionTable(this, new MaturityTableModel(this));
    nennwert = new InputField("Nennwert", (byte) 4);
    nennwert.setHorizontalAlignment(JTextField.RIGHT);
    // The currency combo is filled from the Kursliste, so it can only be built after loadKursliste
    // has succeeded.
    waehrung = createWaehrungCombo();
    // Text fields get a CommitOnFocusLost listener bound to this dialog, while combos and radio
    // buttons send their action events straight to actionPerformed.
    nennwert.addFocusListener(new CommitOnFocusLost(this, nennwert));
    waehrung.addActionListener(this);

    kurs = new InputField("Kurs_2", (byte) 0);
    // kurs and chf start read-only; updateEditable unlocks both whenever a currency other than CHF
    // is selected.
    kurs.setEditable(false);
    kurs.setHorizontalAlignment(JTextField.RIGHT);
    chf = new InputField("CHF_2", (byte) 3);
    chf.setEditable(false);
    chf.setHorizontalAlignment(JTextField.RIGHT);
    kurs.addFocusListener(new CommitOnFocusLost(this, kurs));
    chf.addFocusListener(new CommitOnFocusLost(this, chf));

    valor = new RequiredTextField("Valor");
    titel = new RequiredTextField("Titel");
    laufzeitVon = new InputField("LaufzeitVon", (byte) 4, 4);
    laufzeitVon.setHorizontalAlignment(JTextField.CENTER);
    laufzeitBis = new InputField("LaufzeitBis", (byte) 4, 4);
    laufzeitBis.setHorizontalAlignment(JTextField.CENTER);
    termin = new ValueContainer("Termin", "dd.MM");
    termin.setHorizontalAlignment(JTextField.CENTER);
    zinssatz = new ComboBoxField("Zinssatz", ModelFactory.fractionLabels);
    kauf = new ValueContainer("Kauf");
    kauf.setHorizontalAlignment(JTextField.CENTER);
    verkauf = new ValueContainer("Verkauf");
    verkauf.setHorizontalAlignment(JTextField.CENTER);
    laufzeitVon.addFocusListener(new CommitOnFocusLost(this, laufzeitVon));
    laufzeitBis.addFocusListener(new CommitOnFocusLost(this, laufzeitBis));
    termin.addFocusListener(new CommitOnFocusLost(this, termin));
    zinssatz.addActionListener(this);
    kauf.addFocusListener(new CommitOnFocusLost(this, kauf));
    verkauf.addFocusListener(new CommitOnFocusLost(this, verkauf));

    prozent1 = new InputField("Prozent_1", (byte) 6);
    prozent1.setHorizontalAlignment(JTextField.RIGHT);
    total1 = new InputField("TotalCHF_1", (byte) 1);
    total1.setHorizontalAlignment(JTextField.RIGHT);
    ertrag1 = new InputField("Ertrag_1", (byte) 3);
    ertrag1.setHorizontalAlignment(JTextField.RIGHT);
    prozent1.addFocusListener(new CommitOnFocusLost(this, prozent1));
    total1.addFocusListener(new CommitOnFocusLost(this, total1));
    ertrag1.addFocusListener(new CommitOnFocusLost(this, ertrag1));
    prozent2 = new InputField("Prozent_2", (byte) 6);
    prozent2.setHorizontalAlignment(JTextField.RIGHT);
    total2 = new InputField("TotalCHF_2", (byte) 1);
    total2.setHorizontalAlignment(JTextField.RIGHT);
    ertrag2 = new InputField("Ertrag_2", (byte) 3);
    ertrag2.setHorizontalAlignment(JTextField.RIGHT);
    prozent2.addFocusListener(new CommitOnFocusLost(this, prozent2));
    total2.addFocusListener(new CommitOnFocusLost(this, total2));
    ertrag2.addFocusListener(new CommitOnFocusLost(this, ertrag2));
    mitVerrSteuer = new JRadioButton(localize("MitVerrSteuer"));
    ohneVerrSteuer = new JRadioButton(localize("OhneVerrSteuer"));
    mitVerrSteuer.addActionListener(this);
    ohneVerrSteuer.addActionListener(this);
    ButtonGroup bg = new ButtonGroup();
    bg.add(mitVerrSteuer);
    bg.add(ohneVerrSteuer);
    // The withholding choice is visible only in single-row mode, and createDetailPanel places it
    // in the layout only in that mode too.
    mitVerrSteuer.setVisible(bestand.isSingleRow());
    ohneVerrSteuer.setVisible(bestand.isSingleRow());
    ohneVerrSteuer.setSelected(true);

    // CHF and the no-withholding choice are defaults that readFromModel replaces from the holding;
    // the two 100 percent values are read from no holding entry, so they stay until the user or
    // the table changes them.
    waehrung.setSelectedItem("CHF");
    prozent1.setModelValue(new Double(100.0d));
    prozent2.setModelValue(new Double(100.0d));

    // The table gets the term end, rate and both percent fields; updateProzent selects the cell
    // for the current term end and rate.
    table.setListeners(laufzeitBis, zinssatz, prozent1, prozent2);
  }

  private ComboBoxField createWaehrungCombo() {
    // Values are the currency codes, texts the rate with the unit count added when it exceeds one,
    // e.g. rate 1.52 per 100 shows "1.52 (100)" and rate 0.91 per 1 shows "0.91".
    List sortedList = kursliste.getWaehrungSortedList();
    String[] values = new String[sortedList.size()];
    String[] texts = new String[sortedList.size()];
    for (int i = 0; i < sortedList.size(); i++) {
      Waehrung entry = (Waehrung) sortedList.get(i);
      values[i] = entry.getCode();
      StringBuffer b = new StringBuffer();
      b.append(entry.getRate());
      if (entry.getPro() > 1) {
        b.append(" (");
        b.append(entry.getPro());
        b.append(")");
      }
      texts[i] = b.toString();
    }
    return new ComboBoxField("Waehrung", texts, values, true);
  }

  /**
   * Grouped mode shows two tax-value lines, the previous year and the tax year; otherwise only the
   * tax-year line with prozent2, total2 and ertrag2 appears.
   */
  public boolean hasSteuerwert() {
    return bestand.isGrouped();
  }

  protected void prepare() {
    super.prepare();
    setupFocusKeys();
    setSize(originalSize);
    // pack runs last, so the dialog ends at the layout's preferred size rather than originalSize.
    pack();
  }

  public JComponent createMainComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(createContentPanel(), BorderLayout.CENTER);
    panel.add(createButtonBar6(), BorderLayout.SOUTH);
    // Fields are filled only after the panels exist; updateChfValue then recomputes chf from
    // nominal value and rate, replacing the CHF price read from the holding.
    readFromModel();
    updateChfValue();
    return panel;
  }

  private JComponent createButtonBar6() {
    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.addGlue();
    builder.addFixed(btnAccept);
    builder.addUnrelatedGap();
    builder.addFixed(btnCancel);
    JPanel panel = builder.getPanel();
    return panel;
  }

  private JComponent createContentPanel() {
    // One growing column at least 500 dlu wide; its rows hold the table, the holding panel and a
    // closing separator, with gaps between them.
    FormLayout layout = new FormLayout(
        "fill:max(500dlu;pref):grow", // columns
        "fill:pref:grow, 4dlu, fill:pref, 8dlu, fill:pref, 4dlu"); // rows
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints constraints = new CellConstraints();
    builder.add(createTable(), constraints.xy(1, 1));
    builder.add(createBestandPanel(), constraints.xy(1, 3));
    builder.addSeparator("", constraints.xy(1, 5));
    return builder.getPanel();
  }

  private JComponent createTable() {
    JScrollPane scrollPane = new JScrollPane(table);
    table.configureColumns();
    // The viewport's preferred height is the table's total row height; the width of 1 leaves the
    // width to the layout.
    Dimension size = new Dimension(1, table.getTotalRowHeight());
    table.setPreferredScrollableViewportSize(size);
    return TableScrollPanes.wrapScrollPane(scrollPane);
  }

  private JComponent createBestandPanel() {
    FormLayout layout = new FormLayout(
        "fill:pref:grow", // columns
        "pref, 2dlu, fill:pref"); // rows
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints constraints = new CellConstraints();
    builder.addSeparator(localize("IhrBestand"), constraints.xy(1, 1));
    builder.add(createDetailPanel(), constraints.xy(1, 3));
    return builder.getPanel();
  }

  private JComponent createDetailPanel() {
    // Labels sit in the right-aligned columns 1, 5, 9, 13 and 17 with their fields in 3, 7, 11, 15
    // and 19; rows 1, 5 and 7 carry the holding data, row 9 the tax-value separator spanning all
    // 20 columns, and rows 11 and 13 the tax-value lines.
    FormLayout layout = new FormLayout(
        "r:pref, 2dlu, 60dlu, 1dlu, r:pref, 2dlu, 40dlu, 8dlu, " +
            "r:pref, 2dlu, 60dlu, 8dlu, r:pref, 2dlu, 60dlu, 8dlu, " +
            "r:pref, 2dlu, 60dlu, 8dlu:grow", // columns
        "pref, 2dlu, pref, 8dlu, pref, 2dlu, pref, 6dlu, pref, 2dlu, pref, 2dlu, pref"); // rows
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints constraints = new CellConstraints();
    builder.addLabel(localize("Nennwert"), constraints.xy(1, 1));
    builder.add(nennwert, constraints.xy(3, 1));
    builder.addLabel(localize("Waehrung"), constraints.xy(5, 1));
    builder.add(waehrung, constraints.xy(7, 1));
    builder.addLabel(localize("Kurs"), constraints.xy(9, 1));
    builder.add(kurs, constraints.xy(11, 1));
    builder.addLabel(localize("inCHF"), constraints.xy(13, 1));
    builder.add(chf, constraints.xy(15, 1));
    builder.addLabel(localize("Valor"), constraints.xy(1, 5));
    builder.add(valor, constraints.xyw(3, 5, 5));
    builder.addLabel(localize("Titel"), constraints.xy(1, 7));
    builder.add(titel, constraints.xyw(3, 7, 5));
    builder.addLabel(localize("LaufzeitVon"), constraints.xy(9, 5));
    builder.add(laufzeitVon, constraints.xy(11, 5));
    builder.addLabel(localize("LaufzeitBis"), constraints.xy(9, 7));
    builder.add(laufzeitBis, constraints.xy(11, 7));
    builder.addLabel(localize("Zinstermin"), constraints.xy(13, 5));
    builder.add(termin, constraints.xy(15, 5));
    builder.addLabel(localize("Zinssatz"), constraints.xy(13, 7));
    builder.add(zinssatz, constraints.xy(15, 7));
    builder.addLabel(localize("Kauf"), constraints.xy(17, 5));
    builder.add(kauf, constraints.xy(19, 5));
    builder.addLabel(localize("Verkauf"), constraints.xy(17, 7));
    builder.add(verkauf, constraints.xy(19, 7));

    builder.addSeparator(localize("Steuerwert"), constraints.xyw(1, 9, 20));

    // In grouped mode row 11 is the previous year (prozent1, total1, ertrag1) and row 13 the tax
    // year; otherwise the tax-year line moves up to row 11 and the first set of fields stays out
    // of the layout.
    if (hasSteuerwert()) {
      builder.add(createJahrLabel(true), constraints.xy(3, 11));
      builder.addLabel(localize("SteuerwertProz"), constraints.xy(5, 11));
      builder.add(prozent1, constraints.xy(7, 11));
      builder.addLabel(localize("TotalCHF"), constraints.xy(9, 11));
      builder.add(total1, constraints.xy(11, 11));
      builder.addLabel(localize("Bruttoertrag"), constraints.xy(13, 11));
      builder.add(ertrag1, constraints.xy(15, 11));
      builder.add(createJahrLabel(false), constraints.xy(3, 13));
      builder.addLabel(localize("SteuerwertProz"), constraints.xy(5, 13));
      builder.add(prozent2, constraints.xy(7, 13));
      builder.addLabel(localize("TotalCHF"), constraints.xy(9, 13));
      builder.add(total2, constraints.xy(11, 13));
      builder.addLabel(localize("Bruttoertrag"), constraints.xy(13, 13));
      builder.add(ertrag2, constraints.xy(15, 13));
    } else {
      builder.add(createJahrLabel(false), constraints.xy(3, 11));
      builder.addLabel(localize("SteuerwertProz"), constraints.xy(5, 11));
      builder.add(prozent2, constraints.xy(7, 11));
      builder.addLabel(localize("TotalCHF"), constraints.xy(9, 11));
      builder.add(total2, constraints.xy(11, 11));
      builder.addLabel(localize("Bruttoertrag"), constraints.xy(13, 11));
      builder.add(ertrag2, constraints.xy(15, 11));
    }
    // Each radio button spans columns 17 to 20, beside one of the tax-value rows.
    if (bestand.isSingleRow()) {
      builder.add(mitVerrSteuer, constraints.xyw(17, 11, 4));
      builder.add(ohneVerrSteuer, constraints.xyw(17, 13, 4));
    }
    return builder.getPanel();
  }

  private JLabel createJahrLabel(boolean rechnungsjahr) {
    StringBuffer b = new StringBuffer();
    b.append(localize("Jahr"));
    b.append(" ");
    // For tax year N, true labels the line with N-1 and false with N.
    int year = AppConfig.getInstance().getTaxYear() - (rechnungsjahr ? 1 : 0);
    b.append(year);
    JLabel label = new JLabel(b.toString());
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    return label;
  }

  /**
   * Looks up a localized text of this dialog.
   */
  static String localize(String key) {
    // Keys are wrapped into the Framework bundle's naming, e.g. "Kauf" looks up
    // "dlgKassenObl.Kauf.text".
    return Messages.getString("Framework", "dlgKassenObl." + key + ".text");
  }

  /**
   * In editor mode, selects the current page of the current target and applies it to the current data.
   */
  static void checkSizes() {
    if (AppController.getInstance().getMode() == 2) {
      FieldTarget target = Navigator.getInstance().getCurrentTarget();
      int page = Navigator.getInstance().getCurrentPage();
      if (target != null) {
        target.activate(page);
        AppController.getInstance().getCurrentData().applyEntry(target, page);
        AppController.getInstance().revalidateMenus();
      }
    }
  }

  /**
   * Stores the dialog's holding in the current document and schedules the remaining work on the event thread.
   */
  public void finishDialog() {
    AbstractTaxData document = AppController.getInstance().getCurrentDocument();
    if (document instanceof HoldingsProvider) {
      ((HoldingsProvider) document).setValue(bestand, dialogModel);
    }
    // updating is never reset after this, so actionPerformed ignores every later event, which
    // matters because dialogModel is null from here on.
    updating = true;
    dialogModel = null;
    SwingUtilities.invokeLater(new KassenOblFinishRunnable(this));
  }

  public void actionPerformed(ActionEvent e) {
    // Drops events raised while readFromModel fills the fields, so loading triggers no writes and
    // no recalculation.
    if (updating) {
      return;
    }
    if (e.getSource().equals(btnAccept)) {
      onAccept();
    } else if (e.getSource().equals(btnCancel)) {
      onCancel();
    } else if (e.getSource().equals(mitVerrSteuer) || e.getSource().equals(ohneVerrSteuer)) {
      dialogModel.setTaxWithheld(mitVerrSteuer.isSelected());
    } else if (e.getSource().equals(zinssatz)
        || e.getSource().equals(laufzeitVon)
        || e.getSource().equals(laufzeitBis)) {
      // A change of term or rate reselects the matching table cell before the totals are
      // recomputed.
      updateProzent();
      refreshTotals();
    } else if (e.getSource().equals(waehrung)) {
      Waehrung selected = KurslisteFactory.getKursliste(AppConfig.getInstance().getModuleType(), AppConfig.getInstance().getTaxYear()).getWaehrung((String) waehrung.getSelectedItem());
      // kurs holds the rate per single unit, i.e. the rate divided by its unit count, e.g. 1.52
      // per 100 gives 0.0152.
      kurs.setValue(new Double(selected.getRate() / selected.getPro()));
      updateEditable();
      updateChfValue();
      refreshTotals();
    } else if (e.getSource().equals(nennwert) || e.getSource().equals(kurs)) {
      updateChfValue();
      refreshTotals();
    } else if (e.getSource().equals(chf)
        || e.getSource().equals(kauf)
        || e.getSource().equals(verkauf)) {
      // These fields change no CHF amount, so only a recalculation is needed.
      refreshTotals();
    }
  }

  private void updateEditable() {
    // Compares case-insensitively; for CHF the rate and CHF amount stay read-only, for any other
    // currency both can be edited.
    boolean chfSelected = "CHF".equalsIgnoreCase((String) waehrung.getSelectedItem());
    kurs.setEditable(!chfSelected);
    chf.setEditable(!chfSelected);
  }

  public void onAccept() {
    // The fields are written into the holding first, before the Kursliste is released and onOk
    // closes the dialog.
    writeToModel();
    disposeKursliste();
    onOk();
  }

  private void updateProzent() {
    // Selects the table cell given by the term-end value and the rate's combo index; without both,
    // the first row is selected.
    if (laufzeitBis.getModelValue() != null
        && zinssatz.getSelectedIndex() >= 0) {
      table.selectCell(((Number) laufzeitBis.getValue()).intValue(), zinssatz.getSelectedIndex());
    } else {
      table.selectFirstRow();
    }
  }

  private void updateChfValue() {
    // A missing nominal value clears the CHF amount.
    if (nennwert.getModelValue() == null) {
      chf.setModelValue(null);
      return;
    }
    double nennwertFl = ((Number) nennwert.getModelValue()).doubleValue();
    double kursFl = ((Number) kurs.getModelValue()).doubleValue();
    // The CHF amount is nominal times rate, e.g. 10000 at 0.92 gives 9200; kurs has to hold a
    // number whenever nennwert does.
    double chfFl = nennwertFl * kursFl;
    chf.setModelValue(new Double(chfFl));
  }

  /**
   * Writes the current input to the holding, recalculates it and reads the results back.
   */
  private void refreshTotals() {
    // Without a nominal value all computed amounts are cleared and the holding is left untouched.
    if (nennwert.getModelValue() == null) {
      chf.setModelValue(null);
      total1.setModelValue(null);
      ertrag1.setModelValue(null);
      total2.setModelValue(null);
      ertrag2.setModelValue(null);
      return;
    }
    // The round trip writes every field, lets the holding recalculate and reads the results back;
    // readFromModel raises updating, so its field updates don't come back through actionPerformed.
    writeToModel();
    dialogModel.recalculateAll();
    readFromModel();
  }

  private void setupFocusKeys() {
    Container c = getContentPane();
    // first add ENTER as accelerator for forward focus
    Set keys = c.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
    // Copied into a HashSet, since the set Swing returns cannot be modified.
    Set keys2 = new HashSet(keys);
    KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    keys2.add(tab);
    keys2.add(enter);
    c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys2);

    // also add SHIFT+TAB for backward focus (moves focus to previous field)
    keys = c.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
    keys2 = new HashSet(keys);
    tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
    keys2.add(tab);
    c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys2);
  }

  private void writeToModel() {
    // Valor goes to the symbol, Titel to the comment and the generated description to the ISIN.
    dialogModel.setBond(true);
    dialogModel.setTaxWithheld(mitVerrSteuer.isSelected());
    dialogModel.setCurrency((String) waehrung.getSelectedItem());
    dialogModel.setSymbol(valor.getText());
    dialogModel.setComment(titel.getText());
    dialogModel.setIsin(buildDescription());
    // The name keeps the term as start, "/" and end, with an empty side when that field is empty;
    // getNameParts in readFromModel splits it back into the two fields.
    StringBuffer b = new StringBuffer();
    if (laufzeitVon.getModelValue() != null) {
      b.append(laufzeitVon.getText());
    }
    b.append("/");
    if (laufzeitBis.getModelValue() != null) {
      b.append(laufzeitBis.getText());
    }
    dialogModel.setName(b.toString());
    dialogModel.setDate(termin.getModelValue());
    // Entry 0 is the tax-year line from prozent2, total2 and ertrag2 and also carries the price,
    // CHF price and rate; nominal value and dates go into both entries.
    if (dialogModel.getEntryCount() > 0) {
      Amounts entry = dialogModel.getEntry(0);
      // currentChf is reused for each number: a missing kurs stores price 0, and a rate label that
      // doesn't parse leaves the stored rate unchanged.
      double currentChf = 0.0d;
      entry.setNominal(nennwert.getModelValue());
      if (kurs.getModelValue() != null) {
        currentChf = ((Number) kurs.getModelValue()).doubleValue();
      }
      entry.setPrice(currentChf);
      if (chf.getModelValue() != null) {
        currentChf = ((Number) chf.getModelValue()).doubleValue();
      }
      entry.setPriceChf(currentChf);
      Double interestRate = DateTaxTools.parseAmount((String) zinssatz.getSelectedItem());
      if (interestRate != null) {
        currentChf = interestRate.doubleValue();
        entry.setRate(currentChf);
      }
      entry.setBuyDate(kauf.getModelValue());
      entry.setSellDate(verkauf.getModelValue());
      // Reset so that a missing prozent2 stores 0 percent instead of the number left over from
      // above.
      currentChf = 0.0d;
      if (prozent2.getModelValue() != null) {
        currentChf = ((Number) prozent2.getModelValue()).doubleValue();
      }
      entry.setPercent(currentChf);
      entry.setTaxValue(total2.getModelValue());
      entry.setYield(ertrag2.getModelValue());
    }
    // Entry 1 exists only when the holding has two entries; it is the previous-year line from
    // prozent1, total1 and ertrag1, with both prices set to 0.
    if (dialogModel.getEntryCount() > 1) {
      Amounts entry = dialogModel.getEntry(1);
      double currentChf = 0.0d;
      entry.setNominal(nennwert.getModelValue());
      entry.setPrice(currentChf);
      entry.setPriceChf(currentChf);
      entry.setBuyDate(kauf.getModelValue());
      entry.setSellDate(verkauf.getModelValue());
      if (prozent1.getModelValue() != null) {
        currentChf = ((Number) prozent1.getModelValue()).doubleValue();
      }
      entry.setPercent(currentChf);
      entry.setTaxValue(total1.getModelValue());
      entry.setYield(ertrag1.getModelValue());
    }
  }

  private void readFromModel() {
    // Without a holding the fields keep their defaults.
    if (dialogModel == null) {
      return;
    }
    WaitCursorManager.showWaitCursor();
    // Raised for the whole load so the setter calls below don't feed back through actionPerformed.
    updating = true;
    if (dialogModel.isTaxWithheld()) {
      mitVerrSteuer.setSelected(true);
    } else {
      ohneVerrSteuer.setSelected(true);
    }
    waehrung.setSelectedItem(dialogModel.getCurrency());
    // Called directly, since the currency combo's own event is ignored while updating is set.
    updateEditable();
    valor.setText(dialogModel.getSymbol());
    titel.setText(dialogModel.getComment());
    String[] nameParts = dialogModel.getNameParts();
    if (nameParts.length > 0) {
      laufzeitVon.setText(nameParts[0]);
    }
    if (nameParts.length > 1) {
      laufzeitBis.setText(nameParts[1]);
    }
    termin.setModelValue(dialogModel.getDate());
    if (dialogModel.getEntryCount() > 0) {
      Amounts entry = dialogModel.getEntry(0);
      // Only entry 0 supplies prices, nominal value, rate and dates; entry 1 gives only its tax
      // value and yield.
      kurs.setModelValue(new Double(entry.getPrice()));
      chf.setModelValue(new Double(entry.getPriceChf()));
      nennwert.setModelValue(entry.getNominal());
      zinssatz.setSelectedItem(entry.getRateLabel());
      kauf.setModelValue(entry.getBuyDate());
      verkauf.setModelValue(entry.getSellDate());
      total2.setModelValue(entry.getTaxValue());
      ertrag2.setModelValue(entry.getYield());
    }
    if (dialogModel.getEntryCount() > 1) {
      Amounts entry = dialogModel.getEntry(1);
      total1.setModelValue(entry.getTaxValue());
      ertrag1.setModelValue(entry.getYield());
    }
    // Selects the table cell for the term end and rate just loaded, before updating is cleared.
    updateProzent();
    updating = false;
    WaitCursorManager.hideWaitCursor();
  }

  private String buildDescription() {
    StringBuffer b = new StringBuffer();
    // Built as a space, the localized prefix, a start date, " - " and the term end text; the start
    // date is the interest date moved into the start year, e.g. interest date 30.06 with start
    // year Y gives 30.06.Y. Each part is left out when its input is missing, but the dash is
    // always added.
    b.append(" ");
    b.append(localize("LPrefix"));
    if (laufzeitVon.getModelValue() != null
        && termin.getModelValue() != null) {
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime((Date) termin.getModelValue());
      gc.set(Calendar.YEAR, ((Number) laufzeitVon.getModelValue()).intValue());
      SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
      b.append(sdf.format(gc.getTime()));
    }
    b.append(" - ");
    if (laufzeitBis.getModelValue() != null) {
      b.append(laufzeitBis.getText());
    }
    return b.toString();
  }

}
