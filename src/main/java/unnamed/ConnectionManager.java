/*
 * Runs the panel that lists validation problems for the current document, together with error and
 * warning counters and the status action's icons. A lazily created singleton builds the table,
 * close button and summary labels, and setValidationResult attaches a CaseProcessor whose change
 * events then refresh counts, table rows and visibility. When no problems remain the list is
 * hidden, and in offline mode a change with problems forces it open. show and hide toggle the
 * panel while suspending or resuming the Navigator, and the pin flag is read from and saved to
 * preferences. After dispose, getInstance builds a fresh manager.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.uif.component.UIFButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps track of the current document's errors.
 *
 */
public class ConnectionManager implements ActionListener, ChangeListener {

  /**
   * The logger of this class.
   */
  private static final Logger LOG = Logger.getLogger(ConnectionManager.class.getName());

  /**
   * The icon for status Ok.
   */
  private static final ImageIcon OK_ICON =
      IconLoader.getIcon("TaxChecker_OK.icon");

  /**
   * Menu-sized OK icon, stored as the status action's smallMenuIcon; the error and warning menu
   * icons fill the same role and also decorate the two summary labels.
   */
  private static final ImageIcon OK_MENU_ICON =
      IconLoader.getIcon("TaxChecker_OK_menu.icon");

  /**
   * The icon for status ERROR.
   */
  private static final ImageIcon ERR_ICON =
      IconLoader.getIcon("TaxChecker_ERR.icon");

  private static final ImageIcon ERR_MENU_ICON =
      IconLoader.getIcon("TaxChecker_ERR_menu.icon");

  /**
   * The icon for status WARN.
   */
  private static final ImageIcon WARN_ICON =
      IconLoader.getIcon("TaxChecker_WARN.icon");

  private static final ImageIcon WARN_MENU_ICON =
      IconLoader.getIcon("TaxChecker_WARN_menu.icon");


  /**
   * Icon of the button that hides the list.
   */
  private static final ImageIcon CLOSE_ICON =
      IconLoader.getIcon("CloseTaxChecker.icon");

  static final ImageIcon PIN_ERROR_ICON =
      IconLoader.getIcon("TaxChecker_PinError.icon");

  static final ImageIcon UNPIN_ERROR_ICON =
      IconLoader.getIcon("TaxChecker_UnpinError.icon");


  /**
   * the singleton instance
   */
  private static ConnectionManager instance = null;

  /**
   * Returns the singleton instance.
   */
  public static ConnectionManager getInstance() {
    // A new manager is built on first use and whenever the held one was disposed; since dispose
    // also clears instance, a call after disposal normally arrives here with instance null.
    if (instance == null || instance.disposed) {
      if (isDisposed()) {
        LOG.log(Level.WARNING, "Unexpected.", new Error("TaxChecker should not be used after disposal."));
      }
      instance = new ConnectionManager();
    }
    return instance;
  }

  /**
   * True only while the static reference still points to a manager whose dispose has run.
   */
  public static boolean isDisposed() {
    return instance != null && instance.disposed;
  }

  /**
   * plugin root panel
   */
  private JComponent panel;

  /**
   * the button for collapsing the list
   */
  private UIFButton closeButton;

  private Element2 activeElement = null;

  /**
   * The list of errors found on validation.
   */
  private CaseProcessor validationResult = null;

  /**
   * the table showing the errors
   */
  ResultTable table;

  /**
   * the model for the result table
   */
  private ListTableModel2 tableModel;

  /**
   * summary panel for the error list
   */
  private JComponent summaryPanel;

  /**
   * label for the number of errors
   */
  private ActionLabel errorsLabel;

  /**
   * label for the number of warnings
   */
  private ActionLabel warningsLabel;

  /**
   * compact flag
   */
  private boolean compact;

  /**
   * Status action
   */
  private Action statusAction;

  /**
   * error action handler
   */
  private ErrorNavigationListener actionHandler;

  /**
   * state flags
   */
  private boolean shown = false;
  /**
   * Set only by dispose; getInstance replaces a manager with this flag set.
   */
  private boolean disposed;
  /**
   * Pin flag: loaded from preferences in the constructor and saved on hide. When set, show and
   * refreshAll schedule a scroll to the first row, and refreshAll leaves a suspended Navigator
   * suspended.
   */
  boolean pinErrorList = true;

  /**
   * error rows
   */
  private List errorRows = null;

  /**
   * constructor
   */
  private ConnectionManager() {
    disposed = false;
    // The compact summary layout is used when the application has no document manager.
    compact = !AppController.getInstance().isDocumentManagerSet();
    // Pin state is read before anything is built, so the first show already uses the stored value.
    loadPinState();
    // createActions must run before buildPanel, which places the table and close button created
    // there.
    createActions();
    panel = buildPanel();
    // The panel starts hidden and becomes visible only through show().
    panel.setVisible(false);
  }

  public JComponent getComponent() {
    return panel;
  }

  /**
   * Shows the error list.
   */
  public void show() {
    // When attachments are enabled and their panel is showing, it is hidden first, so opening this
    // list closes that one.
    if (AppConfig.getInstance().isAttachmentsEnabled() &&
        AttachmentsManager.getInstance().isShown()) {
      AttachmentsManager.getInstance().hide();
    }
    panel.setVisible(true);
    panel.revalidate();
    // The Navigator stays suspended while the list is visible; hide resumes it.
    Navigator.getInstance().suspend();
    if (pinErrorList) {
      scrollLaterToFirstRow();
    }
    shown = true;
  }

  /**
   * Hides the error list.
   */
  public void hide() {
    shown = false;
    panel.setVisible(false);
    panel.revalidate();
    Navigator.getInstance().resume();
    // Hiding also clears the table selection and writes the current pin flag to preferences.
    table.clearSelection();
    savePinState();
  }

  public boolean isShown() {
    return shown;
  }

  private void scrollLaterToFirstRow() {
    if (table != null) {
      // Queued with invokeLater so the scroll runs after the current event has been handled; the
      // work itself is done by FocusTableTask.
      SwingUtilities.invokeLater(new FocusTableTask(this));
    }
  }

  private void createActions() {
    // May be null when nothing was registered under this id, in which case ActionRegistry.get logs
    // a severe message; updateActionIcons checks for null.
    statusAction = ActionRegistry.get("taxCheckerStatus");
    tableModel = new ListTableModel2();
    table = new ResultTable(tableModel);
    actionHandler = new ErrorNavigationListener(this, table);

    // create button: close the list
    closeButton = new UIFButton(CLOSE_ICON);
    closeButton.setToolTipText(localize("ButtonCloseTooltip"));
    closeButton.addActionListener(this);
    closeButton.setOpaque(false);
    // Fixes the close button at 14 by 14 pixels by setting its minimum, preferred and maximum size
    // alike.
    setFixedSize(closeButton);

    // create summary
    errorsLabel = new ActionLabel(localize("Word_Errors") + "00");
    errorsLabel.setIcon(ERR_MENU_ICON);
    errorsLabel.a(this);

    warningsLabel = new ActionLabel(localize("Word_Warnings") + "00");
    warningsLabel.setIcon(WARN_MENU_ICON);
    warningsLabel.a(this);
    // Built last because it lays out both labels created just above.
    summaryPanel = buildSummary();
  }

  /**
   * set comp fixed size
   *
   * @param component the component to resize
   */
  private void setFixedSize(JComponent component) {
    Dimension size = new Dimension(14, 14);
    component.setMinimumSize(size);
    component.setPreferredSize(size);
    component.setMaximumSize(size);
  }

  /**
   * localize a given pattern
   *
   * @param key  the key to localize
   */
  static String localize(String key) {
    // Keys are looked up in the Framework bundle as TaxChecker.<key>.text, so ButtonCloseTooltip
    // becomes TaxChecker.ButtonCloseTooltip.text.
    return Messages.getString("Framework", "TaxChecker." + key + ".text");
  }

  /**
   * build box panel
   */
  private JComponent buildPanel() {
    // One growing column and one growing row, so the table panel with its close button fills the
    // whole area.
    FormLayout fl = new FormLayout("fill:1dlu:grow", "fill:pref:grow");
    PanelBuilder pb = new PanelBuilder(fl);
    CellConstraints cc = new CellConstraints();
    pb.add(table.buildPanel(closeButton), cc.xy(1, 1));
    // color
    pb.getPanel().setOpaque(false);
    pb.getPanel().setBorder(new AccentLineBorder());
    return pb.getPanel();
  }

  public void actionPerformed(ActionEvent event) {

    // Any other source toggles the list between shown and hidden.
    if (event.getSource().equals(closeButton)) // close action
    {
      hide();
    }
    else // expand list action
    {
      if (!isShown()) {
        show();
      } else {
        hide();
      }

    }
  }

  public void setValidationResult(CaseProcessor validationResult) {
    // The previous processor is detached first so it stops sending change events here.
    if (this.validationResult != null) {
      this.validationResult.removeChangeListener(this);
    }
    this.validationResult = validationResult;
    tableModel.setList(this.validationResult);
    // The argument must not be null, since it is dereferenced right away; the processor is
    // refreshed before this manager subscribes, and the icons and labels are then updated directly
    // rather than through stateChanged.
    this.validationResult.refresh(true);
    this.validationResult.addChangeListener(this);
    // update status icon
    updateActionIcons();
    // update summary
    refreshLabels();
  }

  public void stateChanged(ChangeEvent event) {
    refreshLabels();
    refreshAll();
    // Zero problems cancels pending navigation and hides an open list; with problems, the list is
    // forced open only in offline mode.
    if (validationResult.getProblemCount() == 0) {
      Navigator.getInstance().cancelPending();
      if (isShown()) {
        hide();
      }
    } else if (AppConfig.getInstance().isOffline()) {
      show();
    }
  }

  private void refreshLabels() {
    // Nothing changes until a processor is set; with 2 errors and 0 warnings the labels read the
    // localized words followed by " 2" and " 0", and the summary shows only when at least one
    // problem exists.
    if (validationResult != null) {
      errorsLabel.setText(
          localize("Word_Errors") + " " + validationResult.getErrorCount()
      );
      warningsLabel.setText(
          localize("Word_Warnings") + " " + validationResult.getWarningCount()
      );
      summaryPanel.setVisible(validationResult.getProblemCount() > 0);
    }
  }

  final void refreshAll() {
    // An unpinned list does not keep the Navigator suspended, so it is resumed on every refresh.
    if (!pinErrorList && Navigator.getInstance().isSuspended()) {
      Navigator.getInstance().resume();
    }
    tableModel.fireTableDataChanged();
    if (isShown()) {
      // Repaints row 0 at once and, when pinned, also schedules a later scroll to it.
      scrollToFirstRow();
      if (pinErrorList) {
        scrollLaterToFirstRow();
      }
    }
  }

  void scrollToFirstRow() {
    try {
      // An empty table has no row to repaint; any exception from the repaint is printed to
      // standard error and swallowed.
      if (tableModel.getRowCount() > 0) {
        TableRowUtil.repaintRow(table, 0);
      }
    }
    catch (Exception ignored) {
      System.err.println("TaxChecker.scrollToFirstRow. Error: " + ignored);
    }
  }

  /**
   * Updates the status action icons.
   */
  public void updateActionIcons() {

    if (statusAction != null) {
      // Errors take precedence over warnings, and with no processor or no problems the OK icons
      // are used. Both SMALL_ICON and the smallMenuIcon key read first by
      // ActionRegistry.getSmallIcon are updated.
      if (validationResult != null && validationResult.hasErrors()) {
        statusAction.putValue(Action.SMALL_ICON, ERR_ICON);
        statusAction.putValue("smallMenuIcon", ERR_MENU_ICON);
      } else if (validationResult != null && validationResult.hasWarnings()) {
        statusAction.putValue(Action.SMALL_ICON, WARN_ICON);
        statusAction.putValue("smallMenuIcon", WARN_MENU_ICON);
      } else {
        statusAction.putValue(Action.SMALL_ICON, OK_ICON);
        statusAction.putValue("smallMenuIcon", OK_MENU_ICON);
      }
    }
  }

  public CaseProcessor getValidationResult() {
    return validationResult;
  }

  /**
   * Shows the description of the given problem, titled by its severity.
   */
  void showErrorDescription(ItemSource problem) {
    if (problem != null) {
      String title = localize("ErrorDescription");
      // A size of 3 adds the error word to the title and 2 the warning word; any other size keeps
      // the plain title.
      if (problem.getSize() == 3) {
        title = title + " - " + localize("Word_Error");
      } else if (problem.getSize() == 2) {
        title = title + " - " + localize("Word_Warning");
      }
      AppController.getInstance().getActionsPanelBuilder().showDescription(title, problem.getTitle());
    }
  }

  /**
   * Returns the name of the given value, warning if it has no namespace.
   */
  public static String getQualifiedName(AbstractValue2 value) {
    String name = value.getName();
    // A name without a namespace is still returned; the attached exception records the caller's
    // stack in the log.
    if (Element2.getNamespace(name).length() == 0) {
      LOG.log(Level.WARNING, "Value does not have a namespace: " + value.getName(), new Exception());
    }
    return name;
  }

  /**
   * build the summary panel
   */
  private JComponent buildSummary() {
    FormLayout fl = new FormLayout("1dlu:grow, pref, 4dlu, pref, 4dlu", "");
    PanelBuilder pb = new PanelBuilder(fl);
    CellConstraints cc = new CellConstraints();
    pb.getPanel().setOpaque(false);
    // Compact layout: a single row with errors in column 2 and warnings in column 4, both beside
    // the growing first column.
    if (compact) {
      pb.appendRow("fill:pref");
      pb.add(errorsLabel, cc.xy(2, 1));
      pb.add(warningsLabel, cc.xy(4, 1));
      pb.getPanel().setBorder(new SpacingBorder(2));
    } else {
      // Full layout: a 2dlu gap, a separator row, a 3dlu gap, the label row and a final 3dlu gap,
      // built row by row.
      pb.appendRow("2dlu");
      pb.nextRow();
      pb.appendRow("pref");
      pb.addSeparator("");
      pb.nextRow();
      pb.appendRow("3dlu");
      pb.nextRow();
      pb.appendRow("fill:pref");
      // From column 1, one step puts errors in column 2 and two more steps put warnings in column
      // 4, matching the compact layout.
      pb.nextColumn();
      pb.add(errorsLabel);
      pb.nextColumn(2);
      pb.add(warningsLabel);
      pb.nextRow();
      pb.appendRow("3dlu");
      pb.nextRow();
    }
    return pb.getPanel();
  }

  public Component getSummaryPanel() {
    return summaryPanel;
  }

  ItemSource getErrorAt(int rowIndex) {
    // Row -1 or a missing processor yields null instead of a lookup.
    if (validationResult == null || rowIndex == -1) {
      return null;
    }
    return validationResult.getCase(rowIndex);
  }

  public List getErrorRows() {
    return errorRows;
  }

  void setErrorRows(List errorRows) {
    this.errorRows = errorRows;
  }


  /**
   * dispose
   */
  public void dispose() {
    // Listeners are removed before the references are dropped, so the processor and close button
    // stop calling back into this manager.
    if (validationResult != null) {
      validationResult.removeChangeListener(this);
    }
    statusAction = null;
    tableModel = null;
    table = null;
    // Call dispose only once: these fields are null afterwards, so a second call would fail here.
    actionHandler.dispose();
    actionHandler = null;
    closeButton.removeActionListener(this);
    closeButton = null;
    errorsLabel.b(this);
    errorsLabel = null;
    warningsLabel.b(this);
    warningsLabel = null;
    summaryPanel = null;
    errorRows = null;
    // Clearing the static reference makes the next getInstance call build a new manager.
    instance = null;
    disposed = true;
  }

  final void savePinState() {
    Preferences2.getPreferences().putBoolean("TaxChecker.Key_PinErrorList", pinErrorList);
  }

  private void loadPinState() {
    // Defaults to unpinned when no preference has been stored.
    pinErrorList = Preferences2.getPreferences().getBoolean("TaxChecker.Key_PinErrorList", false);
  }

}
