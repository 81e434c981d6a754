/*
 * Shows a FormView in a tool panel. The constructor builds the view, a header panel holding a
 * navigation bar, and a footer holding a centered tool bar that starts hidden. Activation turns on
 * the fit and print actions and then activates the view. scheduleRefresh records the current
 * keyboard focus owner so that refresh can later hand focus back to it. onClose disposes the view
 * and sets the view and both panels to null, so the getters return null afterwards.
 */
package unnamed;

import com.jgoodies.uif.component.UIFToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Displays a specific form in a FormView.
 */
public final class FormEditorPanel
    extends JPanel
    implements ToolPanel {

  private FormView formView;

  private JPanel centerPanel;
  private JPanel toolBarPanel;

  /**
   * Set by scheduleRefresh; stays null until then, or if nothing had focus when it ran.
   */
  private Component focusOwner;

  // Instance creation ****************************************************

  /**
   * Constructs a FormViewer on the specified Document2.
   */
  public FormEditorPanel(Document2 document) {
    formView = new FormView(AppController.getInstance(), document);
    centerPanel = createCenterPanel();
    toolBarPanel = createToolBarPanel();
  }

  // ToolPanel Implementation *********************************************

  public Component getComponent() {
    return formView;
  }

  public Component getFooterComponent() {
    return toolBarPanel;
  }

  public JPanel getHeaderPanel() {
    return centerPanel;
  }

  public Icon getIcon() {
    return IconLoader.getIcon("form_editor.icon");
  }

  public String getTitle() { return ""; }

  /**
   * A new close tool bar is built on every call rather than reused.
   */
  public JToolBar getToolBar() {
    return createCloseToolBar();
  }

  // Overriding *************************************************************

  /** Enables the fit and print actions and activates the form view. */
  public void onActivate() {
    AppController.getInstance().setUpdating(false);

    ActionRegistry.get("viewFitWindow").setEnabled(true);
    ActionRegistry.get("viewFitWidth").setEnabled(true);

    ActionRegistry.get("print").setEnabled(true);
    ActionRegistry.get("printCurrentForm").setEnabled(true);
    ActionRegistry.get("printFormOnOriginal").setEnabled(true);

    formView.activate();
  }

  public void onDeactivate() {
    formView.deactivate();

  }

  /**
   * Always returns true: a missing required value only triggers a warning and clears the
   * highlight. The warning is skipped when the check is disabled in the configuration or the view
   * is read-only.
   */
  public boolean canClose() {
    if (!AppConfig.getInstance().isRequiredCheckDisabled()) {
      if (formView.hasEmptyRequiredValues() && !formView.isReadOnly()) {
        MessageDialogs.showWarning(Messages.getString("Framework", "Message.EmptyRequiredValuesEasy.text"));
        formView.setHighlightRequired(false);
      }
    }
    return true;
  }

  public void scheduleRefresh() {
    focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().
        getFocusOwner();
  }

  public void refresh() {
    // Nothing happens unless scheduleRefresh has already recorded a non-null focus owner.
    if (focusOwner != null)
      focusOwner.requestFocusInWindow();
  }

  /**
   * Only the footer tool bar is toggled; it stays hidden until this is called with true.
   */
  public void setActive(boolean visible) {
    toolBarPanel.setVisible(visible);
  }

  public void onClose() {
    // The view is disposed before the fields are cleared, because it can no longer be reached once
    // formView is set to null.
    formView.dispose();
    formView = null;
    centerPanel = null;
    toolBarPanel = null;
  }

  // Helper Code **********************************************************

  /** Builds and answers the single button close tool bar. */
  private JToolBar createCloseToolBar() {
    JToolBar bar = new UIFToolBar("Close");
    bar.add(ActionRegistry.get("closeDocument"));
    return bar;
  }

  private JPanel createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new NavigationToolBar().createToolBar(), BorderLayout.CENTER);
    panel.setBorder(new HeaderEtchedBorder());
    return panel;
  }

  private JPanel createToolBarPanel() {
    JPanel panel = new JPanel(new BorderLayout());

    JToolBar bar = new KurslisteToolBarBuilder().createToolBar();
    // Glue on both sides of the bar keeps it horizontally centered as the panel widens.
    Box box = new Box(BoxLayout.X_AXIS);
    box.add(Box.createHorizontalGlue());
    box.add(bar);
    box.add(Box.createHorizontalGlue());
    panel.add(box);

    panel.setBorder(new BottomEtchedBorder());
    panel.setVisible(false);
    return panel;
  }

}
