package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.undo.UndoManager;

/**
 * This is the panel that contains the context help editor.
 */
public class ContextHelpEditor implements ActionListener {

  // -----------------------------------------------------------------------
  // Instance Variables.
  // -----------------------------------------------------------------------

  /** Holds the one and only instance of the help editor panel. */
  private static ContextHelpEditor instance = null;

  /** Contains the main help editor panel. */
  private JComponent panel;

  /** Contains the file name of the current context help entry. */
  private JTextField fileNameField;

  /** Contains the context help id of the current context help entry. */
  private JTextField helpIdField;

  /** Contains the header of the current context help entry. */
  private JTextArea headerArea;

  /** Contains the body of the current context help entry. */
  private JTextArea bodyArea;

  /** Contains all new added help-ids. */
  private MinWidthComboBox helpIdCombo;

  /** Contains the button that takes over the selected help-id. */
  private UIFButton prevButton;

  /** Contains the add button. */
  private UIFButton addButton;

  /** Contains the delete button. */
  private UIFButton deleteButton;

  /** Contains the save button. */
  private UIFButton saveButton;

  /** Contains the close button. */
  private UIFButton closeButton;

  /** Defines an undo action. */
  UndoAction undoAction;

  /** Defines an redo action. */
  RedoAction redoAction;

  /**
   * This is the manager for all undo/redo actions that are performed in a text
   * area or field.
   */
  UndoManager undoManager;

  /**
   * Listens to undoable edits of the text components.
   */
  UndoableEditHandler undoListener;

  /**
   * Holds the last language to detect language changes by comparing.
   */
  private String lastKey = "";

  /** Set if the form of the current script is open; selects the help-id list. */
  private boolean byCategory = false;

  /** Contains the border of this panel. */
  private TitledBorder border;

  /** Holds the current registered component. */
  private ViewStateCallback currentComponent = null;

  // -----------------------------------------------------------------------
  // Static Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns the one and only instance of this class.
   * 
   * @return the help view panel.
   */
  public static ContextHelpEditor getInstance() {
    // Created lazily on first request. The constructor is private, so this is the only way to get
    // an editor.
    if (instance == null) {
      instance = new ContextHelpEditor();
    }
    return instance;
  }

  // -----------------------------------------------------------------------
  // Public Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns the main user interface panel of this class.
   */
  public JComponent getPanel() {
    return panel;
  }

  /**
   * Hides the checker panel and makes this panel visible.
   */
  public void show() {
    // The connection manager is hidden first, so the two panels are never shown together.
    ConnectionManager.getInstance().hide();
    panel.setVisible(true);
    panel.revalidate();
    // refresh() loads only while the panel is visible, so it has to come after setVisible(true).
    refresh();
    if (currentComponent != null) {
      repaintPanel();
    }
  }

  /**
   * Returns <code>true</code> if the panel is visible.
   */
  public boolean isShowing() {
    return panel.isVisible();
  }

  /**
   * Hides the panel if the user allows it.
   */
  public void hide() {
    // If the user cancels the save prompt, the panel stays visible.
    if (canLeave()) {
      if (currentComponent != null) {
        repaintPanel();
      }
      panel.setVisible(false);
      panel.revalidate();
    }
  }

  /**
   * Reloads the information about the current script.
   */
  public void refresh() {
    if (panel.isVisible()) {
      // Nothing reloads while hidden. Unsaved changes are offered for saving first, and a cancel
      // keeps the current contents.
      if (canLeave()) {
        loadCurrent();
      }
    }
  }

  // -----------------------------------------------------------------------
  // Helper Methods.
  // -----------------------------------------------------------------------

  /**
   * Returns <code>true</code> if the current entry can be saved or the changes
   * could be ignored.
   */
  boolean canLeave() {
    if (isSaveEnabled()) {
      return askSaveChanges();
    }
    return true;
  }

  /**
   * Returns <code>true</code> if the editor panel has unsaved changes.
   */
  boolean isSaveEnabled() {
    // The save button's enabled state is the only dirty flag. loadCurrent and clearFields disable
    // it.
    return getSaveButton().isEnabled();
  }

  /**
   * Asks the user whether to save the unsaved changes. Returns
   * <code>false</code> if the user cancels.
   */
  boolean askSaveChanges() {
    int opt = MessageDialogs.askConfirm("Context help editor has unsaved changes."
        + "\n\nDo you want to save these changes?",
        1);
    // 0 leaves only if the save succeeds, 1 discards the changes, and 2 keeps the user in the
    // editor. Any other result lets the user leave.
    switch (opt) {
      case 0:
        return save();
      case 1:
        clearFields();
        return true;
      case 2:
        return false;
    }
    return true;
  }

  /**
   * Creates a new context help editor management.
   */
  private ContextHelpEditor() {
    // Create components.
    undoAction = new UndoAction(this);
    // The undo actions and the listener must exist before createButtons, which registers them on
    // the text components.
    redoAction = new RedoAction(this);
    undoManager = new UndoManager();
    undoListener = new UndoableEditHandler(this);

    // createButtons must run before createPanel, because the layout builders add these components.
    createButtons();
    panel = createPanel();
    // The panel starts hidden; show() makes it visible.
    panel.setVisible(false);
  }

  /**
   * Creates the buttons, text components and the help-id combo box.
   */
  private void createButtons() {
    closeButton = new UIFButton("Close");
    closeButton.addActionListener(this);
    closeButton.setOpaque(false);
    saveButton = new UIFButton("Save");
    saveButton.addActionListener(this);
    // Starts disabled, because a disabled save button means there are no unsaved changes.
    saveButton.setEnabled(false);
    saveButton.setOpaque(false);
    deleteButton = new UIFButton("Delete");
    deleteButton.addActionListener(this);
    deleteButton.setOpaque(false);

    // Create text components.
    fileNameField = new JTextField();
    // The file name and help id are read-only; loadCurrent keeps them that way.
    fileNameField.setEditable(false);
    fileNameField.addActionListener(this);
    fileNameField.setOpaque(false);
    helpIdField = new JTextField();
    helpIdField.setEditable(false);
    helpIdField.setOpaque(false);
    // setText also produces undoable edits, which is why loadCurrent and clearFields discard all
    // edits after filling the fields.
    helpIdField.getDocument().addUndoableEditListener(undoListener);
    bindUndoKeys(helpIdField);

    headerArea = new JTextArea();
    headerArea.setLineWrap(true);
    headerArea.setWrapStyleWord(true);
    headerArea.setTabSize(2);
    headerArea.getDocument().addUndoableEditListener(undoListener);
    bindUndoKeys(headerArea);

    bodyArea = new JTextArea();
    bodyArea.setLineWrap(true);
    bodyArea.setWrapStyleWord(true);
    bodyArea.setTabSize(2);
    bodyArea.getDocument().addUndoableEditListener(undoListener);
    bindUndoKeys(bodyArea);

    prevButton = new UIFButton("<-");
    prevButton.addActionListener(this);
    prevButton.setOpaque(false);
    addButton = new UIFButton("+");
    addButton.addActionListener(this);
    addButton.setOpaque(false);

    helpIdCombo = new MinWidthComboBox(this);
    helpIdCombo.setMaximumRowCount(30);
  }

  /**
   * Creates the main panel for the help view.
   */
  private JComponent createPanel() {
    border = BorderFactory.createTitledBorder("Context help editor");
    JComponent component = buildMainLayout();
    component.setOpaque(true);
    component.setBackground(UIManager.getColor("info"));
    component.setBorder(border);
    return component;
  }

  /**
   * Builds the main layout for the help view panel.
   */
  private JComponent buildMainLayout() {
    // Two equal growing columns with a 10dlu gap: fields on the left, body on the right.
    String columns = "fill:1dlu:grow, 10dlu, fill:1dlu:grow";
    String rows = "fill:80dlu:grow";
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.add(buildLeftPanel(), cc.xy(1, 1));
    builder.add(buildBodyPanel(), cc.xy(3, 1));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Builds the left panel with file name, help-id, header and the button bar.
   */
  private JComponent buildLeftPanel() {
    String columns = "pref, 2dlu, 1dlu:grow";
    // Row 5 (the header) is the only growing row, which keeps the button bar at the bottom.
    String rows = "pref, 4dlu, pref, 4dlu, fill:20dlu:grow, 4dlu, pref";
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.addLabel("File name", cc.xy(1, 1));
    builder.add(fileNameField, cc.xy(3, 1));
    builder.addLabel("Help ID", cc.xy(1, 3));
    builder.add(buildIdRow(), cc.xy(3, 3));
    builder.addLabel("Header", cc.xy(1, 5, "left, top"));
    builder.add(new JScrollPane(headerArea), cc.xy(3, 5));
    builder.add(buildButtonBar(), cc.xy(3, 7, "fill, bottom"));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Creates the help-id row.
   */
  private JComponent buildIdRow() {
    // Order is id field, take-over button, id combo, add button.
    String columns = "fill:1dlu:grow, 4dlu, pref, 4dlu, fill:1dlu:grow, 4dlu, pref";
    String rows = "pref";
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.add(helpIdField, cc.xy(1, 1));
    builder.add(prevButton, cc.xy(3, 1));
    builder.add(helpIdCombo, cc.xy(5, 1));
    builder.add(addButton, cc.xy(7, 1));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Builds the panel that contains the body area.
   */
  private JComponent buildBodyPanel() {
    String columns = "fill:1dlu:grow";
    String rows = "fill:1dlu:grow";
    FormLayout layout = new FormLayout(columns, rows);
    PanelBuilder builder = new PanelBuilder(layout);
    CellConstraints cc = new CellConstraints();
    builder.add(new JScrollPane(bodyArea), cc.xy(1, 1));
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  /**
   * Creates a button bar with the delete, save and close buttons.
   * 
   * @return the button bar.
   */
  private JComponent buildButtonBar() {
    ButtonBarBuilder builder = new ButtonBarBuilder();
    builder.addGridded(deleteButton);
    // The glue keeps delete on the left and pushes save and close to the right.
    builder.addGlue();
    builder.addRelatedGap();
    builder.addGridded(saveButton);
    builder.addRelatedGap();
    builder.addGridded(closeButton);
    builder.getPanel().setOpaque(false);
    return builder.getPanel();
  }

  // -----------------------------------------------------------------------
  // Implementation of the ActionListener Interface.
  // -----------------------------------------------------------------------

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource().equals(closeButton)) {
      hide();
    } else if (evt.getSource().equals(saveButton)) {
      save();
    } else if (evt.getSource().equals(deleteButton)) {
      deleteCurrent();
    } else if (evt.getSource().equals(prevButton)) {
      String helpId = (String) helpIdCombo.getSelectedItem();
      TranslationRegistry tr = TranslationRegistry.getInstance();
      // If the registry's id list for this mode already holds the current resolved key,
      // deleteCurrent removes it before the selected id is taken over.
      if (StringUtils.isNotBlank(tr.getResolvedKey())
          && tr.containsEntry(tr.getResolvedKey(), byCategory)) {
        deleteCurrent();
      }
      loadHelpId(helpId);
    } else if (evt.getSource().equals(addButton)) {
      addNewId();
    }
  }

  /**
   * Returns the save button.
   */
  JButton getSaveButton() {
    return saveButton;
  }

  /**
   * Returns the delete button.
   */
  JButton getDeleteButton() {
    return deleteButton;
  }

  /**
   * Bind the undo and redo action to key stroke of the given component.
   * 
   * @param ta
   */
  private void bindUndoKeys(JComponent ta) {
    InputMap map = ta.getInputMap();
    // Bound in the default input map, so the keys act only while the component has focus.
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
        undoAction);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
        redoAction);
    // The action objects also serve as the action map keys, matching the values put in the input
    // map.
    ta.getActionMap().put(undoAction, undoAction);
    ta.getActionMap().put(redoAction, redoAction);
  }

  /**
   * Fills the help-id combo box from the registry.
   */
  private void refreshHelpIds() {
    TranslationRegistry tr = TranslationRegistry.getInstance();
    DefaultComboBoxModel model;
    if (byCategory) {
      // byCategory selects the secondary name list; otherwise the primary names are shown.
      model = new DefaultComboBoxModel(tr.getSecondaryNames());
    } else {
      model = new DefaultComboBoxModel(tr.getPrimaryNames());
    }
    helpIdCombo.setModel(model);
    // An empty list disables both the combo and the take-over button, so the take-over never reads
    // an empty selection.
    helpIdCombo.setEnabled(model.getSize() > 0);
    prevButton.setEnabled(helpIdCombo.isEnabled());
  }

  /**
   * Fills the components with the current entry.
   */
  void loadCurrent() {
    TranslationRegistry tr = TranslationRegistry.getInstance();
    // Without a country, the title, the language and the id list all keep their previous state.
    if (tr.getCountry() != null) {
      border.setTitle(" Context help editor: " + tr.getCountry() + " ");
      panel.invalidate();
      panel.repaint();
      // lastKey starts empty, so the first call counts as a change. byCategory is recomputed only
      // when the language changes (ignoring case).
      boolean languageChanged = !lastKey.equalsIgnoreCase(tr.getLanguage());
      lastKey = tr.getLanguage();
      if (languageChanged) {
        byCategory = AppController.getInstance().isFormOpen(tr.getScript());
      }
      refreshHelpIds();
    }
    // Selecting or adding ids is possible only while no variant is set.
    boolean valid = TranslationRegistry.isNotBlank(tr.getVariant());
    if (!valid) {
      boolean available = helpIdCombo.getModel().getSize() > 0;
      prevButton.setEnabled(available);
      helpIdCombo.setEnabled(available);
      addButton.setEnabled(true);
    } else {
      prevButton.setEnabled(false);
      helpIdCombo.setEnabled(false);
      addButton.setEnabled(false);
    }
    String key = tr.getResolvedKey();
    HelpItem entry = tr.getResolvedEntry();
    XmlItemStore data = tr.findGroup(key);
    // Three cases. An existing entry fills everything. A country without an entry gives empty
    // texts under the looked-up group. Otherwise everything is cleared and read-only.
    if (data != null && entry != null) {
      fileNameField.setText(data.getName());
      helpIdField.setText(key);
      headerArea.setText(entry.getHeader());
      bodyArea.setText(entry.getText());
      fileNameField.setEditable(false);
      helpIdField.setEditable(false);
      headerArea.setEditable(true);
      bodyArea.setEditable(true);
    } else if (tr.getCountry() != null) {
      String groupName = tr.lookupGroup(lastKey, byCategory);
      fileNameField.setText(groupName);
      helpIdField.setText(key);
      headerArea.setText("");
      bodyArea.setText("");
      fileNameField.setEditable(false);
      helpIdField.setEditable(false);
      headerArea.setEditable(true);
      bodyArea.setEditable(true);
    } else {
      System.err.println("Empty editor");
      fileNameField.setText("");
      helpIdField.setText("");
      headerArea.setText("");
      bodyArea.setText("");
      fileNameField.setEditable(false);
      helpIdField.setEditable(false);
      headerArea.setEditable(false);
      bodyArea.setEditable(false);
    }
    // setText leaves the caret at the end; resetting it shows the text from the top.
    headerArea.setCaretPosition(0);
    bodyArea.setCaretPosition(0);

    // Reset undo stack.
    undoManager.discardAllEdits();

    // Set button state.
    getSaveButton().setEnabled(false);
    // Delete is enabled only when an entry was resolved.
    getDeleteButton().setEnabled(entry != null);
  }

  /**
   * Clears all input fields.
   */
  void clearFields() {
    fileNameField.setText("");
    helpIdField.setText("");
    headerArea.setText("");
    bodyArea.setText("");

    // Reset undo stack.
    undoManager.discardAllEdits();

    // Set button state.
    getSaveButton().setEnabled(false);
  }

  /**
   * Checks if help-id, header and body are filled.
   */
  boolean isComplete() {
    // Help id, header and body are required; the file name is not checked.
    if (!TranslationRegistry.isNotBlank(helpIdField.getText()))
      return false;
    if (!TranslationRegistry.isNotBlank(headerArea.getText()))
      return false;
    if (!TranslationRegistry.isNotBlank(bodyArea.getText()))
      return false;
    return true;
  }

  /**
   * Saves the current entry and returns <code>true</code> on success.
   */
  boolean save() {
    return saveEntry(true);
  }

  /**
   * Saves the current entry and returns <code>true</code> on success. If
   * <code>checkComplete</code> is set, an incomplete entry is not saved.
   * 
   * @param checkComplete
   */
  boolean saveEntry(boolean checkComplete) {
    // loadHelpId passes false, so a taken-over id is stored even with an empty header and body.
    if (checkComplete && !isComplete()) {
      MessageDialogs
          .showError("Information is not complete. Unable to save.");
      return false;
    }
    // Values are trimmed before they are stored.
    String fileName = fileNameField.getText().trim();
    String helpId = helpIdField.getText().trim();
    String header = headerArea.getText().trim();
    String body = bodyArea.getText().trim();

    TranslationRegistry tr = TranslationRegistry.getInstance();
    // The group is looked up in order: the group already holding the id, then a fallback by file
    // name, then a new group registered under the file name.
    XmlItemStore data = tr.findGroup(helpId);
    if (data == null) {
      data = tr.findFallbackGroup(fileName);
      if (data == null) {
        data = new XmlItemStore(fileName);
        tr.registerGroup(data);
      }
    }
    data.putItem(helpId, new HelpItem(header, body));
    // On failure the item stays in the in-memory group, the registry is not reloaded, and the
    // fields keep their text.
    if (!data.save()) {
      return false;
    }
    // Reloading before loadCurrent makes the editor show the stored state and disables save again.
    tr.loadDefault();
    tr.saveLocale();
    loadCurrent();
    return true;
  }

  /**
   * Removes the current entry from the context help file and returns
   * <code>true</code> on success.
   */
  boolean deleteCurrent() {
    TranslationRegistry tr = TranslationRegistry.getInstance();
    String helpKey = tr.getResolvedKey();
    // Ids in the registry's list for this mode go through applyValue with no confirmation. Other
    // ids need a confirmation and are removed from their group file.
    if (tr.containsEntry(helpKey, byCategory)) {
      if (tr.applyValue(helpKey, byCategory)) {
        tr.loadDefault();
        tr.saveLocale();
        loadCurrent();
        return true;
      }
    } else {
      XmlItemStore data = tr.findGroup(helpKey);
      if (data != null) {
        int opt = MessageDialogs.askConfirm(
            "Do you want to detele context help for '" + helpKey + "'?",
            0);
        // Only option 0 confirms the deletion.
        if (opt == 0) {
          data.removeItem(helpKey);
          if (!data.save()) {
            return false;
          }
          tr.loadDefault();
          tr.saveLocale();
          loadCurrent();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Load help text for a given help id.
   * 
   * @param helpId
   */
  private void loadHelpId(String helpId) {
    TranslationRegistry tr = TranslationRegistry.getInstance();
    tr.updateEntry(byCategory, helpId);
    helpIdField.setText(helpId);
    HelpItem entry = tr.getEntry(helpId, helpId);
    // Without an entry for the id, the previous header and body stay in the fields and are saved
    // under the new id.
    if (entry != null) {
      headerArea.setText(entry.getHeader());
      bodyArea.setText(entry.getText());
    }
    // The completeness check is skipped, so the id is stored even if header or body are empty.
    saveEntry(false);
    repaintPanel();
  }

  /**
   * Asks for a new help-id and adds it to the combo box.
   */
  private void addNewId() {
    GroupNameDialog dialog = new GroupNameDialog();
    dialog.display();
    if (!dialog.isCancelled()) {
      String groupName = dialog.getGroupName();
      TranslationRegistry.getInstance().addEntry(byCategory, groupName);
      refreshHelpIds();
      // The new id is only selected; it is loaded when the take-over button is pressed.
      helpIdCombo.setSelectedItem(groupName);
    }
  }

  /**
   * Registers the given form component and repaints the previous one.
   * 
   * @param component
   */
  public void setComponent(FormComponent2 component) {
    // Components that do not implement ViewStateCallback are ignored, and the current registration
    // is kept.
    if (component instanceof ViewStateCallback) {
      ViewStateCallback lastComponent = currentComponent;
      currentComponent = (ViewStateCallback) component;
      // Both the previous and the new component are repainted.
      if (lastComponent != null) {
        ((Component) lastComponent).invalidate();
        ((Component) lastComponent).repaint();
      }
      if (isShowing()) {
        repaintPanel();
      }
    }
  }

  /**
   * Repaints the underlying form component.
   */
  private void repaintPanel() {
    // The registered callback must also be a Component, or the cast throws ClassCastException.
    if (currentComponent != null) {
      ((Component) currentComponent).invalidate();
      ((Component) currentComponent).repaint();
    }
  }
  
  /**
   * Returns the text of the current component, or an empty string if there is
   * none or it fails.
   */
  public String getCurrentText() {
    if( currentComponent != null) {
      // Any Throwable from getText is swallowed and reported as an empty string.
      try {
        return ((FormComponent2) currentComponent).getText();
      } catch( Throwable thr) {
        /* Do nothing. */
      }
    }
    return "";
  }
}
