/*
 * Dialog that lets the user select rows from a LookupSpec source for a data transfer. The
 * constructor builds the form, attaches a TransferModel to a ResultTable, and registers a
 * ModelChangeListener on the model. Typing in the search field selects matching rows in the column
 * chosen in the combo box. validateInput and commit run either a size check or a FileLoadTask.
 * continueTransfer checks a count limit, then hands the source to DataTransferDialog2 and shows
 * this dialog again if that one is cancelled.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public final class DataTransferDialog extends BaseDialog {

  static final Logger logger = Logger.getLogger(DataTransferDialog.class.getName());
  /**
   * Package-visible, like model and pathLabel, so same-package helper classes that are given this
   * dialog can reach them.
   */
  LookupSpec source;
  private ResultTable resultTable;
  TransferModel model;

  private JPanel mainPanel;
  private InfoPanel header;
  private JPanel searchPanel;
  private IconTextLabel searchColumnLabel;
  private IconTextLabel searchLabel;
  private JComboBox columnCombo;
  private JTextField searchField;
  private BackgroundPanel resultPane;
  private JPanel pathPanel;
  private JButton browseButton;
  IconTextLabel pathLabel;
  private ButtonBar footer;
  private JButton selectAllButton;
  private JButton selectNoneButton;
  private JButton continueButton;
  private JButton cancelButton;

  public DataTransferDialog(LookupSpec source) {
    super(Preferences2.getMainFrame());
    this.source = source;
    initComponents();
    header.setTitle(localize("MainTitle"));
    header.setIcon(Messages.getIcon("Resource", "dlgDatauebername.icon"));
    // The model must exist before updateContinueState and the ResultTable, both of which read it.
    model = new TransferModel(this);
    ModelChangeListener changeListener = new ModelChangeListener(this);
    model.addTableModelListener(changeListener);
    updateContinueState();
    resultTable = new ResultTable(this, model);
    // The table is wrapped in a JScrollPane, then passed through TableScrollPanes, and placed in
    // the centre of resultPane.
    resultPane.add(TableScrollPanes.wrapScrollPane(new javax.swing.JScrollPane(resultTable)), "Center");
    searchColumnLabel.setText(localize("SuchenIn"));
    columnCombo.setModel(new DefaultComboBoxModel(model.getColumnNames()));
    // Preselects the last column name; applySearch adds 1 to the combo index, so with three names
    // the default searches table column 3.
    columnCombo.setSelectedIndex(columnCombo.getItemCount() - 1);
    searchLabel.setText(localize("SuchenNach"));
    searchField.getDocument().addDocumentListener(new SearchDocumentListener(this));
    pathLabel.setText("");
    browseButton.setText(localize("btnBrowse"));
    // The browse button and path label are shown only when the source is a DataImportModel.
    pathPanel.setVisible(this.source instanceof DataImportModel);
    selectAllButton.setText(localize("AlleMark"));
    selectNoneButton.setText(localize("MarkAufh"));
    continueButton.setText(localize("Weiter"));
    // Overrides the state set by updateContinueState above, so the button always starts disabled.
    continueButton.setEnabled(false);
    cancelButton.setText(localize("Abbrechen"));
    setDefaultButton2(continueButton);
    setFocusComponent(searchField);
    // 700 by 550 pixels.
    setPreferredSize(new Dimension(700, 550));
  }

  @Override
  protected Border createBorder() {
    return null;
  }

  @Override
  public JComponent createMainComponent() {
    return mainPanel;
  }

  /**
   * Enables Continue exactly when the model reports at least one selected row.
   */
  final void updateContinueState() {
    continueButton.setEnabled(model.hasSelection());
  }

  /**
   * Asks for confirmation only for a DataImportModel source and returns true when askConfirm
   * returns 0; any other source returns false without asking.
   */
  public boolean confirmNoData() {
    if (source instanceof DataImportModel) {
      return 0 == MessageDialogs.askConfirm(Messages.getString("Framework", "datauebername.NoData.text"), 0);
    }
    return false;
  }

  /**
   * A VBDataLoader source gets only the size check; any other source runs the load task without
   * commit.
   */
  public boolean validateInput() {
    return source instanceof VBDataLoader ? checkSizes() : runTransfer(false);
  }

  public void showNoDataMessage() {
    MessageDialogs.showWarning(localize("NoData"));
  }

  /**
   * The task is shown and waited on first, then runAndClose produces the result, and the task is
   * disposed before that result is returned.
   */
  private boolean runTransfer(boolean commit) {
    FileLoadTask task = new FileLoadTask(this, commit);
    task.showAndWait();
    boolean result = task.runAndClose();
    task.dispose();
    task = null;
    return result;
  }

  /**
   * Refreshes the table through fireTableDataChanged, then returns false only when the source
   * count is zero.
   */
  private boolean checkSizes() {
    source.isEnabled();
    model.fireTableDataChanged();
    if (source.getCount() == 0) {
      return false;
    }
    return true;
  }

  public boolean commit() {
    return runTransfer(true);
  }

  /**
   * A value of -1 for either count skips the limit check. Example: with a limit of 100, 95 used
   * and 10 selected, remaining is -5, so the warning is shown with "%" replaced by 100 and the
   * dialog stays open. Otherwise this dialog hides, and isCancelled is read after display returns:
   * success calls onOk, and cancellation shows this dialog again.
   */
  final void continueTransfer() {
    int limit = AppController.getInstance().getTotalCount();
    int used = AppController.getInstance().getCurrentCount();
    if (limit != -1 && used != -1) {
      int remaining = limit - used - model.getSelectedCount();
      if (remaining < 0) {
        String message = localize("OverLimit");
        message = message.replaceAll("%", String.valueOf(limit));
        MessageDialogs.showWarning(message);
        return;
      }
    }

    setVisible(false);
    DataTransferDialog2 nextDialog = new DataTransferDialog2(source);
    nextDialog.display();
    if (!nextDialog.isCancelled()) {
      onOk();
    } else {
      setVisible(true);
    }
  }

  /**
   * Looks up "dlgDatauebername.<key>.text" in the Framework bundle.
   */
  protected static String localize(String key) {
    return Messages.getString("Framework", "dlgDatauebername." + key + ".text");
  }

  /**
   * Blank text clears the selection; otherwise the combo index plus 1 gives the table column to
   * match against.
   */
  final void applySearch() {
    String text = searchField.getText();
    if (StringUtils.isBlank(text)) {
      resultTable.clearSelection();
    } else {
      int column = columnCombo.getSelectedIndex() + 1;
      resultTable.selectMatching(column, text);
    }

  }

  private void onDialogShown(ActionEvent event) {
    SwingUtilities.invokeLater(new UpdateRunnable2(this));
  }

  void onClose(ActionEvent event) {
    onCancel();
  }

  void onSelectAll(ActionEvent event) {
    model.setAllSelected(true);
  }

  void onSelectNone(ActionEvent event) {
    model.setAllSelected(false);
  }

  /**
   * Runs the load task with commit set, the same work as commit().
   */
  final void onContinue(ActionEvent event) {
    runTransfer(true);
  }

  /**
   * Selecting all text on focus lets new typing replace the previous search.
   */
  void onSearchFocus(FocusEvent event) {
    searchField.selectAll();
  }

  final void onSearch(ActionEvent event) {
    applySearch();
  }

  private void initComponents() {
    mainPanel = new JPanel();
    header = new InfoPanel();
    searchPanel = new JPanel();
    searchColumnLabel = new IconTextLabel();
    searchLabel = new IconTextLabel();
    columnCombo = new JComboBox();
    searchField = new JTextField();
    resultPane = new BackgroundPanel();
    pathPanel = new JPanel();
    browseButton = new JButton();
    pathLabel = new IconTextLabel();
    footer = new ButtonBar();
    selectAllButton = new JButton();
    selectNoneButton = new JButton();
    continueButton = new JButton();
    cancelButton = new JButton();

    CellConstraints constraints = new CellConstraints();

    mainPanel.setBorder(null);
    // Three rows: the header, the growing search area, and the footer.
    mainPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));

    header.setTitle("[Data transfer from previous year]");
    mainPanel.add(header, constraints.xy(1, 1));

    searchPanel.setBorder(Borders.DLU7_BORDER);
    // Column 1 holds the labels and combo box and column 5 the search field, with a 20dlu column
    // between them; row 5 (results) is the growing row and row 6 holds the path panel.
    searchPanel.setLayout(new FormLayout("pref, $lcgap, 20dlu, $lcgap, default:grow",
        "fill:default, $lgap, default, $lgap, fill:default:grow, default"));

    searchColumnLabel.setText("[searchColumnLabel]");
    searchPanel.add(searchColumnLabel, constraints.xy(1, 1));

    searchLabel.setText("[searchLabel]");
    searchPanel.add(searchLabel, constraints.xy(5, 1));

    columnCombo.addActionListener(new ColumnComboListener(this));
    searchPanel.add(columnCombo, constraints.xy(1, 3));

    searchField.addFocusListener(new OwnerFocusListener(this));
    searchPanel.add(searchField, constraints.xy(5, 3));

    resultPane.setLayout(new BorderLayout());
    // The result pane spans all five columns of the growing row.
    searchPanel.add(resultPane, constraints.xywh(1, 5, 5, 1));

    pathPanel.setLayout(new FormLayout("pref:grow, $lcgap, default", "$lgap, default"));

    browseButton.setText("[selectDataPathButton]");
    browseButton.addActionListener(new DelegatingActionListener(this));
    pathPanel.add(browseButton, constraints.xy(3, 2));

    pathLabel.setText("[dataPathLabel]");
    pathPanel.add(pathLabel, constraints.xywh(1, 2, 2, 1));

    searchPanel.add(pathPanel, constraints.xywh(1, 6, 5, 1));
    mainPanel.add(searchPanel, constraints.xy(1, 2));

    JPanel buttonPanel = footer.getContentPanel();
    // Two button-width columns for the select buttons, a growing filler, a column at least 100dlu
    // wide for Continue, then Cancel; grouping columns 1 and 3 gives both select buttons one
    // width.
    buttonPanel.setLayout(new FormLayout(
        "2*($button, $lcgap), default:grow, $lcgap, [100dlu,default], $lcgap, default",
        "default"));
    ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 3}});
    selectAllButton.setText("[selectAllButton]");
    selectAllButton.setOpaque(false);
    selectAllButton.addActionListener(new ActionDelegate4(this));
    buttonPanel.add(selectAllButton, constraints.xy(1, 1));

    selectNoneButton.setText("[selectNoneButton]");
    selectNoneButton.setOpaque(false);
    selectNoneButton.addActionListener(new DataTransferActionRelay(this));
    buttonPanel.add(selectNoneButton, constraints.xy(3, 1));

    continueButton.setText("[continueButton]");
    // ORing the style with 1 (Font.BOLD) keeps the existing style and makes it bold.
    continueButton.setFont(continueButton.getFont().deriveFont(continueButton.getFont().getStyle() | 1));
    continueButton.setOpaque(false);
    continueButton.addActionListener(new ContinueActionListener(this));
    buttonPanel.add(continueButton, constraints.xy(7, 1));

    cancelButton.setText("[cancelButton]");
    cancelButton.setOpaque(false);
    cancelButton.addActionListener(new ActionForwarder3(this));
    buttonPanel.add(cancelButton, constraints.xy(9, 1));
    mainPanel.add(footer, constraints.xy(1, 3));
  }
}
