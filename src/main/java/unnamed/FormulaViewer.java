package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.uif.component.UIFButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Der Formel-Viewer dient dem Anzeigen, wie ein Feld entstanden ist. Hierbei
 * wird die Formel in ihre Knoten aufgelöst und mit den jeweiligen Werten
 * angezeigt.
 * <p>
 * Der Viewer ist als Singleton implementiert.
 * </p>
 */
public class FormulaViewer implements ActionListener {
  private final static Logger LOGGER = Logger.getLogger(FormulaViewer.class
      .getName());
  /**
   * Created on the first getInstance call; all callers share this one panel and its displayed
   * item.
   */
  private static FormulaViewer instance = null;

  // Haupt-Panel
  private JComponent panel;

  // Komponenten aus der ersten Zeile
  private JTextField controlIdField;
  private JComboBox rowComboBox;
  /**
   * onRowChanged acts only while this is true. updateFormula sets it to false while it swaps the
   * row combo model, so the item events this causes do not recurse.
   */
  private boolean loading = true;
  private UIFButton visualizeButton;

  // Komponenten aus der zweiten Zeile
  private JTextArea formulaArea;
  private JRadioButton regularRadio;
  private JRadioButton initialValueRadio;
  private JRadioButton defaultValueRadio;
  private JRadioButton carryoverRadio;

  // Komponenten aus der dritten Zeile
  private JTable formulaTable;
  private ExpressionTableModel formulaTableModel;

  // weitere Komponenten
  private UIFButton closeButton;

  // Hilfsvariablen
  private Color headerColor = UIManager.getColor("info");

  // das angezeigte Element und ggf. die Tabellenzeile
  private Element2 dataItem;
  /**
   * Zero-based table row. The value -1 means no row has been chosen yet, and updateFormula turns
   * it into 0 for table items.
   */
  private int rowIndex = -1;

  // Die Formel, die mit diesem Viewer zu sehen ist
  private Argument formulaRoot;

  // das GlassPane, das benutzt wird, um die Formeln darzustellen
  private HighlightGlassPane visualizer;

  /**
   * Singleton-Implementierung
   */
  public static FormulaViewer getInstance() {
    if (instance == null)
      instance = new FormulaViewer();
    return instance;
  }

  private FormulaViewer() {
    super();
    createComponents();
    panel = createPanel();
    // initialisieren
    panel.setVisible(false);
  }

  /**
   * Setzt ein anderes Element, welches angezeigt werden soll.
   * 
   */
  public void setItem(Element2 item, int row) {
    this.dataItem = item;
    this.rowIndex = row;
    // und die Anzeige initialisieren
    refresh();
  }

  /**
   * Liefert das Haupt-Panel, das von der übergeordneten Logik anzuzeigen ist.
   */
  public JComponent getComponent() {
    return panel;
  }

  public void show() {
    panel.setVisible(true);
    panel.revalidate();
    refresh();
  }

  public void hide() {
    panel.setVisible(false);
    panel.revalidate();
  }

  private void refresh() {
    // Nothing is computed while the panel is hidden; show() calls refresh again, so an item set in
    // the meantime is picked up then.
    if (!panel.isVisible()) {
      return;
    }

    try {
      // Every result is cleared first, so a failure further down leaves an empty view rather than
      // the previous item's formula.
      formulaRoot = null;
      rowComboBox.setEnabled(false);
      // createRowModel(-1, -1) yields a model that holds only -1.
      rowComboBox.setModel(createRowModel(-1, -1));
      visualizeButton.setEnabled(false);
      formulaTableModel.setData(new ArrayList(), new ArrayList());

      controlIdField.setText(this.dataItem.getControlId());
      formulaArea.setText(this.dataItem.getFormula());
      formulaArea.setCaretPosition(0);
      // Regular is selected first. Because the buttons share a ButtonGroup, any flag set to true
      // below replaces it, and if several flags are true the last one set wins.
      regularRadio.setSelected(true);
      initialValueRadio.setSelected(dataItem.isInitialValue());
      defaultValueRadio.setSelected(dataItem.isDefaultValue());
      carryoverRadio.setSelected(dataItem.isCarryover());

      updateFormula();
    }
    catch (Exception ex) {
      LOGGER.log(Level.WARNING, "unexpected", ex);
      // The exception class and message become the single row of the table instead of propagating
      // to the caller.
      formulaTableModel.setData(Arrays.asList(new String[] {ex.getClass()
          .toString()}), Arrays.asList(new String[] {ex.getMessage()}));
    }
  }

  /**
   * Aktuelle Formel für das Item anzeigen. Hierbei wird berücksichtigt, das es
   * ggf. innerhalb einer Tabelle ist.
   * 
   */
  private void updateFormula() {
    // während des Updates werden keine Zeilen-Events verarbeitet
    loading = false;
    // Every early return below still runs the finally block, so row events are always re-enabled.
    try {
    // ggf. die Formel auflösen
    String formula = this.dataItem.getFormula();
    // An item without a formula keeps the cleared view and a disabled visualize button.
    if (formula == null || formula.length() == 0)
      return;

    AppController controller = AppController.getInstance();
    AbstractTaxData document = controller.getCurrentDocument();

    int taxYear = 0;
    if (controller.isFormMode()) {
      taxYear = document.getTaxYear();
    } else {
      taxYear = document.getTaxYear();
    }

    ValueModule valueModule = null;
    AbstractValue2 parent = null;

    // besteht überhaupt keine Beziehung zu einer Tabelle, dann ist die
    // Formel relativ zum aktuellen Steuer-Dokument
    PrintElement par = dataItem.getParentElement();
    // Without a parent element the formula is resolved against the whole document, and the row
    // combo shows only -1.
    if (par == null) {
      parent = document.findControl(dataItem.getControlId(), taxYear);
      valueModule = document.findModuleByControl(dataItem.getControlId(), taxYear);

      rowComboBox.setModel(new DefaultComboBoxModel(
          new Integer[] {new Integer(-1)}));
    }
    else {
      // The first display of a table cell starts at row 0 and enables row selection.
      if (rowIndex == -1) {
        // sollte es nicht gesetzt sein, dann zuerst initialisieren
        rowIndex = 0;
        rowComboBox.setEnabled(true);
      }

      // aktuelle Zelle des Control-Values anwählen
      AbstractValue2 tmp = document.findControl(par.getControlId(), taxYear);
      // The parent control must be a Table; any other type throws here and ends in the caller's
      // catch block.
      Table table = (Table) tmp;

      int colIndex = table.indexOfColumn(this.dataItem.getControlId());
      parent = table.getCell(rowIndex, colIndex);

      valueModule = document.findModuleByControl(par.getControlId(), taxYear);

      // The combo shows 1-based rows: for 3 rows it holds 1, 2 and 3, and row index 1 appears as
      // 2.
      rowComboBox.setModel(createRowModel(1, table.getRowCount()));
      rowComboBox.setSelectedItem(new Integer(rowIndex + 1));
    }

    // Jetzt wird FormulaEntry gesetzt
    String formulaEntry = FormulaEntry.buildFormula(parent,
        formula);

    // Hole entsprechenden Handler
    FormulaEntry handler = valueModule.getHandler(formulaEntry);

    // Hole entsprechenden Value
    ValueProvider valueProv = handler.getBinding();

    // The row index is handed to the binding before getValue is called.
    if (valueProv instanceof FormFieldBinding) {
      // ggf. den Zeilen-Index setzen, wenn es innerhalb einer Tabelle ist
      ((FormFieldBinding) valueProv).updateListeners(rowIndex);
    }

    // Value
    formulaRoot = valueProv.getValue();
    // Without a resolved value the visualize button stays disabled.
    if (formulaRoot == null) {
      return;
    }

    // Knoten auflösen
    List labels = new ArrayList();
    List nodes = new ArrayList();
    // Labels and nodes are filled in step, one entry each per displayed node, so the table pairs
    // them by index.
    collectFormulaNodes(formulaRoot, labels, nodes);

    formulaTableModel.setData(labels, nodes);
    visualizeButton.setEnabled(true);
    }
    finally {
      // wieder Events bearbeiten
      loading = true;
    }
  }

  /**
   * sammelt alle relevanten Formel-Knoten, mit denen die dargestellte Formel
   * dargestellt werden kann. Dabei werden alle Label und Werte in den übergeben
   * Listen ergänzt.
   */
  private void collectFormulaNodes(Argument node, List labels, List values) {
    // Walks the tree depth-first, visiting the parent before its children. Each visited node adds
    // exactly one label and one value, so their indexes match. Constants add nothing.
    if (node instanceof BooleanConstant || node instanceof NumberConstant
        || node instanceof StringConstant) {
      // keine Knoten mit Constanten darstellen
      return;
    }
    else if (node instanceof CellReference) {
      // hier gibt es einen Namen, der ggf. für die Darstellung
      // relevant ist
      CellReference referenceNode = (CellReference) node;
      // A cell reference is a leaf: it is listed but not descended into.
      labels.add(referenceNode.toString());
      values.add(referenceNode.evaluate());
    }
    else if (node instanceof BinaryOperation) {
      BinaryOperation opNode = (BinaryOperation) node;
      // Bezeichnung
      labels.add(opNode.toString());

      // Wert
      values.add(opNode.evaluate());

      // und jetzt wieder nach unten weiter auflösen
      collectFormulaNodes(opNode.getLeft(), labels, values);
      // The right operand may be null; in that case only the left side is walked.
      Argument rhs = opNode.getRight();
      if (rhs != null)
        collectFormulaNodes(rhs, labels, values);
    }
    else if (node instanceof FormulaFunction) {
      FormulaFunction refNode = (FormulaFunction) node;
      // Bezeichnung
      labels.add(refNode.toString());

      // Wert
      values.add(refNode.evaluate());

      // und jetzt wieder nach unten weiter auflösen
      Argument[] args = refNode.getArguments();
      for (int i = 0; i < args.length; i++) {
        collectFormulaNodes(args[i], labels, values);
      }
    }
    else {
      // Unknown node types still add one label and one value, so the two lists stay aligned.
      labels.add("Unhandled node class");
      values.add(node.getClass().getName());
      System.err.println("FormulaViewer.resolveFormulaNode(): unhandled node class: "
          + node.getClass());
    }
  }

  /**
   * Initialisiert die Komponenten
   * 
   */
  private void createComponents() {
    controlIdField = new JTextField();
    controlIdField.setEditable(false);
    controlIdField.setBackground(UIManager.getColor("window"));
    rowComboBox = new JComboBox();
    // Item events from the row combo reach onRowChanged through the forwarder.
    rowComboBox.addItemListener(new ItemStateForwarder(this));
    visualizeButton = new UIFButton("Visualize");
    visualizeButton.setOpaque(false);
    visualizeButton.addMouseListener(new PressReleaseAdapter(this));
    // zeichne den Button
    visualizeButton.setVisible(true);
    closeButton = new UIFButton("Close");
    closeButton.addActionListener(this);
    closeButton.setOpaque(false);
    // initialisieren der Optionen
    regularRadio = new JRadioButton("Regular");
    regularRadio.setOpaque(false);
    // The option buttons are for display only; refresh sets them from the item's flags.
    regularRadio.setEnabled(false);
    initialValueRadio = new JRadioButton("Initial value");
    initialValueRadio.setOpaque(false);
    initialValueRadio.setEnabled(false);
    defaultValueRadio = new JRadioButton("Default value");
    defaultValueRadio.setOpaque(false);
    defaultValueRadio.setEnabled(false);
    carryoverRadio = new JRadioButton("Carryover");
    carryoverRadio.setOpaque(false);
    carryoverRadio.setEnabled(false);
    // Buttons zurücksetzen
    regularRadio.setEnabled(false);
    initialValueRadio.setEnabled(false);
    defaultValueRadio.setEnabled(false);
    carryoverRadio.setEnabled(false);
    // und zur Gruppe hinzunehmen
    ButtonGroup group = new ButtonGroup();
    group.add(regularRadio);
    group.add(initialValueRadio);
    group.add(defaultValueRadio);
    group.add(carryoverRadio);
    // initialisiere die Textfläche
    formulaArea = new JTextArea();
    formulaArea.setLineWrap(true);
    formulaArea.setWrapStyleWord(true);
    formulaArea.setTabSize(2);
    formulaArea.setEditable(false);
    formulaArea.setOpaque(false);
    formulaArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // setze das TableModel
    formulaTableModel = new ExpressionTableModel();
    formulaTable = new JTable(formulaTableModel);
    // The preferred widths split the table roughly 4:1 between the node label and its value.
    formulaTable.getColumnModel().getColumn(0).setPreferredWidth(800);
    formulaTable.getColumnModel().getColumn(1).setPreferredWidth(200);
  }

  /**
   * liefert das Haupt-Panel
   */
  private JComponent createPanel() {
    JComponent panel = createMainPanel();
    panel.setOpaque(true);
    panel.setBackground(headerColor);
    panel.setBorder(BorderFactory.createTitledBorder("Formula viewer"));
    return panel;
  }

  /**
   * Liefert das Haupt-Panel bestehend aus dem Kontroll-Element sowie dem
   * Split-Pane.
   * 
   */
  private JComponent createMainPanel() {
    // A single full-width column. The rows are the control bar, a 1dlu gap, and the split pane,
    // which grows and is at least 80dlu high.
    FormLayout layout = new FormLayout("fill:1dlu:grow", "pref, 1dlu, fill:80dlu:grow");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.add(createControlPanel(), cc.xy(1, 1));
    builder.add(createSplitPane(), cc.xy(1, 3));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Erzeugt die erste Zeile für das Steuer-Element
   * 
   */
  private JComponent createControlPanel() {
    // Cells 1 to 12 hold a label, the id field, a label, the row combo, the visualize button, the
    // options and the close button. The growing column 10 pushes the close button to the right
    // edge.
    FormLayout layout = new FormLayout(
        "pref, 4dlu, max(80dlu;pref), 4dlu, pref, 4dlu, pref, 4dlu, pref, pref:grow, 8dlu, pref",
        "pref");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.addLabel("Control ID:", cc.xy(1, 1));
    builder.add(controlIdField, cc.xy(3, 1));
    builder.addLabel("Row:", cc.xy(5, 1));
    builder.add(rowComboBox, cc.xy(7, 1));
    builder.add(visualizeButton, cc.xy(9, 1));
    builder.add(createOptionsPanel(), cc.xy(10, 1, "right, fill"));
    builder.add(closeButton, cc.xy(12, 1));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Erzeugt einen SplitPane, damit mehrere Ansichten der Formel dargestellt
   * werden können.
   * 
   */
  private JComponent createSplitPane() {
    JPanel comp1 = TableScrollPanes.wrapScrollPanePlain(new JScrollPane(formulaArea));
    // beide Komponenten erhalten dieselbe bevorzugte Grösse
    comp1.setPreferredSize(new Dimension(1000, 300));
    JComponent comp2 = TableScrollPanes.wrapScrollPanePlain(new JScrollPane(formulaTable));
    comp2.setPreferredSize(new Dimension(1000, 300));

    JSplitPane splitPanel = UIFactory.a(JSplitPane.HORIZONTAL_SPLIT, comp1,
        comp2, 0.5);
    splitPanel.setOpaque(false);
    return splitPanel;
  }

  private JComponent createOptionsPanel() {
    FormLayout layout = new FormLayout("pref, 8dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref", "pref");
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.addLabel("Options:", cc.xy(1, 1));
    builder.add(regularRadio, cc.xy(3, 1));
    builder.add(defaultValueRadio, cc.xy(5, 1));
    builder.add(initialValueRadio, cc.xy(7, 1));
    builder.add(carryoverRadio, cc.xy(9, 1));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  // Interface: ActionListener
  // /////////////////////////////

  public void actionPerformed(ActionEvent e) {
    // Only the close button is handled; events from any other source are ignored.
    if (e.getSource().equals(closeButton)) {
      hide();
      return;
    }
  }

  // Interner Teil:
  // //////////////////

  final void openVisualizer() {
    // A new glass pane is built on each call from the current item and formula root; the visualize
    // button is enabled only once a formula root exists.
    visualizer = new HighlightGlassPane(dataItem, formulaRoot);
    // und jetzt den Visualizer starten
    visualizer.show();
  }

  final void closeVisualizer() {
    // Requires a preceding openVisualizer call; before that, the field is null.
    visualizer.hide();
  }

  /** Wird über das Item-Forwarding bei Auswahl einer anderen Zeile aufgerufen */
  final void onRowChanged(ItemEvent e) {
    try {
      if (loading) {
        // The combo holds 1-based row numbers, hence the minus one.
        rowIndex = ((Integer) rowComboBox.getSelectedItem()).intValue() - 1;
        updateFormula();
      }
    }
    catch (Throwable th) {
      // Errors are logged and swallowed here, so a failing formula does not propagate into event
      // handling.
      LOGGER.log(Level.WARNING, "unexpected", th);
    }
  }

  /**
   * erzeugt ein Modell, das die Auswahl für Zeilen darstellt (Werte von from
   * bis einschliesslich count)
   */
  private static final ComboBoxModel createRowModel(int from, int count) {
    // The range from..count is inclusive and gives count - from + 1 entries; for example, 1 to 4
    // gives 1, 2, 3, 4. count must be at least from - 1, which yields an empty model.
    Integer[] rowValues = new Integer[count - from + 1];
    for (int i = 0; i < rowValues.length; i++) {
      rowValues[i] = new Integer(from + i);
    }
    return new DefaultComboBoxModel(rowValues);
  }
}
