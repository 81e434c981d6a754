/*
 * Builds the main window body and rearranges it on request: a toolbar on top, a split with the
 * folders/actions stack on one side and the editor area on the other, and a status bar unless a
 * document manager is set. The editor area is the editor alone or, while the frame reports the
 * checker shown, a split with the editor above the checker pane. Frame property events registered
 * in the constructor drive the rearranging, mostly through tasks posted with invokeLater.
 * buildContent must run before the sizing, toggle and show methods, which use the splits and
 * content it creates.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.uif.component.UIFToolBar;
import com.jgoodies.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public final class MainPage implements PropertyChangeListener {
   /**
    * Minimum size given to every pane and split side; toggleTreePosition also uses its width as
    * the smallest side it keeps. Static, so shared by all pages.
    */
   private static Dimension minPaneSize = new Dimension(220, 200);

   private AppController frame;
   private UiRefreshPanel content;

   private Document2 foldersPane;
   private Document2 actionsPane;
   private Document2 checkerPane;

   JSplitPane mainSplit;
   private JSplitPane toolsSplit;
   private JSplitPane topSplit;
   /**
    * Divider position of topSplit remembered while the checker is hidden; zero or less means none,
    * and showChecker then falls back to a default.
    */
   private int savedDividerLocation;

   private ActionButtonFactory headerPanel;
   private EditorPane editorPane;
   private NavigationPanel foldersView;
   private HelpViewer actionsView;
   private CheckerView checkerView;
   private FormEditorPanel vectorFormPanel;
   private DocumentViewPanel assistantPanel;

   public MainPage(AppController frame) {
      this.frame = frame;
      this.frame.addPropertyChangeListener("toggle_tree_position", this);
      this.frame.addPropertyChangeListener("show_steuer_checker", this);
      this.frame.addPropertyChangeListener("hide_steuer_checker", this);
      this.frame.addPropertyChangeListener("attachments_manager_open", this);
      this.frame.addPropertyChangeListener("attachments_manager_close", this);
   }

   /**
    * Creates all three side panes, the editor pane and both inner splits; createMainSplit reads
    * these fields, so this runs first in buildContent.
    */
   private void createPanes() {
      this.foldersPane = new Document2("");
      this.foldersPane.setIcon(IconLoader.getIcon("FolderForms.icon"));
      this.foldersView = new NavigationPanel(this.foldersPane);
      this.foldersPane.setContent(this.foldersView.createComponent());
      this.foldersPane.setCollapsible(true);
      this.foldersPane.setMinimumSize(MainPage.minPaneSize);
      this.foldersPane.setPreferredSize(new Dimension(160, 200));
      this.foldersPane.setFocusable(true);
      this.actionsPane = new Document2(MainPage.localize("ActionsPane"));
      this.actionsPane.setIcon(IconLoader.getIcon("ActionsPane.icon"));
      this.actionsView = new HelpViewer(this.actionsPane);
      this.actionsPane.setContent(this.actionsView.buildComponent());
      this.frame.setActionsPanelBuilder(this.actionsView);
      this.actionsPane.setCollapsible(true);
      this.actionsPane.setMinimumSize(MainPage.minPaneSize);
      this.actionsPane.setPreferredSize(new Dimension(160, 200));
      this.actionsPane.setFocusable(true);
      this.checkerPane = new Document2(MainPage.localize("Checker"));
      this.checkerPane.setIcon(IconLoader.getIcon("CheckerPane.icon"));
      this.checkerView = new CheckerView();
      this.checkerPane.setContent(UIFactory.a(this.checkerView.getComponent()));
      this.checkerPane.setToolBar(this.createCheckerToolBar());
      this.checkerPane.setCollapsible(true);
      this.checkerPane.setMinimumSize(MainPage.minPaneSize);
      this.checkerPane.setPreferredSize(new Dimension(120, 100));
      this.checkerPane.setFocusable(true);
      // createEditorPane sets a 200x100 minimum; the next line replaces it with the shared
      // 220x200.
      this.createEditorPane();
      this.editorPane.setMinimumSize(MainPage.minPaneSize);
      this.topSplit = this.createTopSplit();
      this.toolsSplit = this.createToolsSplit();
   }

   /**
    * Lays out toolbar, main split and status bar in a BorderLayout; createPanes has to run first
    * because createMainSplit places the splits it makes.
    */
   JComponent buildContent() {
      this.createPanes();
      this.content = new UiRefreshPanel(this);
      this.content.setLayout(new BorderLayout());
      this.headerPanel = new ActionButtonFactory();
      this.content.add(this.headerPanel.createToolBar(), "North");
      this.content.add(this.createMainSplit(), "Center");
      if (!AppController.getInstance().isDocumentManagerSet()) {
         this.content.add(this.createStatusBar(), "South");
      }

      // Moves keyboard focus from the editor pane on to the next focusable component.
      this.editorPane.transferFocus();
      return this.content;
   }

   /**
    * The tools split and the editor area trade sides with the tree position; the last argument
    * uses the same 0.0 or 1.0 that toggleTreePosition passes to setResizeWeight.
    */
   private JSplitPane createMainSplit() {
      JComponent editorStack = this.getEditorArea();
      boolean treeLeft = this.frame.isTreeAtLeft();
      this.mainSplit = UIFactory.a(1, treeLeft ? this.toolsSplit : editorStack, treeLeft ? editorStack : this.toolsSplit, treeLeft ? 0.0 : 1.0);
      this.mainSplit.setDividerSize(2);
      this.mainSplit.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
      return this.mainSplit;
   }

   /**
    * Editor above the checker; showChecker swaps the editor in and out of this split's top slot.
    */
   private JSplitPane createTopSplit() {
      JSplitPane split = UIFactory.a(0, this.editorPane, this.checkerPane, 1.0);
      split.setDividerSize(2);
      return split;
   }

   private JSplitPane createToolsSplit() {
      JSplitPane split = UIFactory.a(0, this.foldersPane, this.actionsPane, 1.0);
      split.setDividerSize(2);
      return split;
   }

   /**
    * Registers both editor panels under string keys and shows the vector form panel first; the
    * frame gets the pane before the panels exist and is told to refresh afterwards.
    */
   private EditorPane createEditorPane() {
      this.editorPane = new EditorPane();
      this.editorPane.setMinimumSize(new Dimension(200, 100));
      this.editorPane.setPreferredSize(new Dimension(400, 200));
      this.editorPane.setFocusable(true);
      this.frame.setUiState(this.editorPane);
      this.vectorFormPanel = new FormEditorPanel(this.editorPane);
      this.assistantPanel = new DocumentViewPanel(this.editorPane);
      this.editorPane.addPanel("editor_vector_form_panel", this.vectorFormPanel);
      this.editorPane.addPanel("editor_assistent_panel", this.assistantPanel);
      this.editorPane.showPanel("editor_vector_form_panel");
      this.frame.refreshUiState();
      return this.editorPane;
   }

   /**
    * Only dev mode adds the memory monitor and only an enabled tax checker adds the connection
    * summary; the version link and label are always present. The info panel takes the growing
    * first column, the box the third after a 4dlu gap.
    */
   private JPanel createStatusBar() {
      Box memInfoPanel = new Box(0);
      if (AppConfig.getInstance().isDevMode()) {
         memInfoPanel.add(Box.createHorizontalStrut(10));
         memInfoPanel.add(new MemoryMonitorPanel());
      }

      if (AppConfig.getInstance().isTaxCheckerEnabled()) {
         memInfoPanel.add(Box.createHorizontalStrut(10));
         memInfoPanel.add(ConnectionManager.getInstance().getSummaryPanel());
      }

      memInfoPanel.add(Box.createHorizontalStrut(10));
      memInfoPanel.add(createVersionLink(localize("Version")));
      memInfoPanel.add(Box.createHorizontalStrut(10));
      memInfoPanel.add(new VersionLabel());
      FormLayout layout = new FormLayout("fill:pref:grow, 4dlu, pref", "pref");
      PanelBuilder builder = new PanelBuilder(layout);
      CellConstraints cc = new CellConstraints();
      builder.add(this.createInfoPanel(), cc.xy(1, 1));
      builder.add(memInfoPanel, cc.xy(3, 1));
      builder.getPanel().setBorder(BorderFactory.createCompoundBorder(new ShadowLineBorder(), BorderFactory.createEmptyBorder(4, 0, 4, 0)));
      return builder.getPanel();
   }

   /**
    * The link text is the given label, a space and the application name, so a label "Version"
    * gives "Version " followed by the name.
    */
   public static ActionLabel createVersionLink(String label) {
      return new ActionLabel(new LaunchAction(label + " " + AppConfig.getInstance().getName()));
   }

   private JComponent createInfoPanel() {
      PanelBuilder builder;
      CellConstraints cc;
      FormLayout layout;
      if (AppConfig.getInstance().isOffline()) {
         layout = new FormLayout("4dlu, pref, 4dlu, pref, 4dlu, fill:1dlu:grow, 4dlu", "center:pref");
         builder = new PanelBuilder(layout);
         cc = new CellConstraints();
         builder.add(new JLabel(IconLoader.getIcon("data_disk.icon")), cc.xy(2, 1));
         builder.add(UIFactory.a(localize("DataFolder") + ": "), cc.xy(4, 1));
         builder.add(createFolderLabel(), cc.xy(6, 1));
         builder.getPanel().setOpaque(false);
         return builder.getPanel();
      } else {
         layout = new FormLayout("4dlu, pref, 4dlu", "4px, center:pref, 4px");
         builder = new PanelBuilder(layout);
         cc = new CellConstraints();
         builder.addLabel("Copyright " + Preferences2.getSession().getVersion(), cc.xy(2, 2));
         builder.getPanel().setOpaque(false);
         return builder.getPanel();
      }
   }

   /**
    * Starts from the frame's title label; only when a controller exists and Utilities.a or
    * Utilities.b is set is it replaced by an ActionLabel with the same text, given a
    * DispatchActionListener built from the data folder path. If resolving that path throws, the
    * trace is printed and the ActionLabel is returned without the listener. The tooltip repeats
    * the text either way.
    */
   public static JLabel createFolderLabel() {
      JLabel label = AppController.getInstance().getTitleLabel();
      if (AppController.getInstance().getController() != null) {
         if (Utilities.a || Utilities.b) {
            ActionLabel fl = new ActionLabel(label.getText());

            try {
               File dataDir = new File(AppController.getInstance().getController().getFolder());
               // For a TaxDeclarationStorage controller the data folder is the parent of the
               // controller's folder.
               if (AppController.getInstance().getController() instanceof TaxDeclarationStorage) {
                  dataDir = dataDir.getParentFile();
               }

               String dataFolder = dataDir.getAbsolutePath();
               fl.a(new DispatchActionListener(dataFolder));
            } catch (Exception ex) {
               ex.printStackTrace(System.err);
            }

            label = fl;
         }
      }

      label.setToolTipText(label.getText());
      return label;
   }

   /**
    * Swaps the tools split and the editor area between left and right. The width of the current
    * right side becomes the new divider location, so that side keeps its width on the left.
    * Example: split width 1000, divider 840 gives 160. If either side is under 220, as with
    * divider 900 (right side 100), 160 is used instead.
    */
   void toggleTreePosition() {
      this.editorPane.beginUpdate();
      int oldZ = MainPage.minPaneSize.width;
      int oldDividerSize = this.mainSplit.getSize().width - this.mainSplit.getDividerLocation();
      // fall back to a default width when either side would get smaller than the minimum
      if (oldDividerSize < oldZ || this.mainSplit.getSize().width - oldDividerSize < oldZ) {
         oldDividerSize = 160;
      }

      boolean treeLeft = this.frame.isTreeAtLeft();
      JComponent editorStack = this.getEditorArea();
      JComponent leftComponent = treeLeft ? this.toolsSplit : editorStack;
      JComponent rightComponent = treeLeft ? editorStack : this.toolsSplit;
      double resizeWeight = treeLeft ? 0.0 : 1.0;
      leftComponent.setMinimumSize(MainPage.minPaneSize);
      rightComponent.setMinimumSize(MainPage.minPaneSize);
      // Both slots are cleared first so neither component is still held in its old slot when added
      // to the other.
      this.mainSplit.setLeftComponent(null);
      this.mainSplit.setRightComponent(null);
      this.mainSplit.setLeftComponent(leftComponent);
      this.mainSplit.setRightComponent(rightComponent);
      this.mainSplit.setResizeWeight(resizeWeight);
      this.mainSplit.setDividerLocation(oldDividerSize);
      this.editorPane.endUpdate();
   }

   /**
    * A new toolbar is built on every call, and showChecker installs a fresh one each time.
    */
   private JToolBar createCheckerToolBar() {
      UIFToolBar checkerToolBar = new UIFToolBar("CloseChecker");
      checkerToolBar.add(ActionRegistry.get("hideSteuerChecker"));
      return checkerToolBar;
   }

   /**
    * Brings the layout in line with the frame's checker flag. While the flag says hidden, the
    * topSplit divider is saved and the split is taken apart so the editor goes straight into
    * mainSplit; when shown, the editor returns to the top slot at the saved position. The
    * mainSplit divider is put back after the swap.
    */
   void showChecker() {
      this.editorPane.beginUpdate();
      this.checkerPane.setToolBar(this.createCheckerToolBar());
      int oldDividerSize = this.mainSplit.getDividerLocation();
      if (!this.frame.isSteuerCheckerShown()) {
         this.savedDividerLocation = this.topSplit.getDividerLocation();
      }

      // No saved position falls back to three quarters of the main split height, e.g. 800 gives
      // 600.
      if (this.savedDividerLocation <= 0) {
         this.savedDividerLocation = (int)((double)this.mainSplit.getSize().height * 0.75);
      }

      if (this.frame.isSteuerCheckerShown()) {
         this.topSplit.setTopComponent(this.editorPane);
         this.topSplit.setResizeWeight(1.0);
         this.topSplit.setDividerLocation(this.savedDividerLocation);
      } else {
         this.topSplit.setTopComponent(null);
         this.mainSplit.remove(this.topSplit);
      }

      if (this.frame.isTreeAtLeft()) {
         this.mainSplit.setRightComponent(this.getEditorArea());
      } else {
         this.mainSplit.setLeftComponent(this.getEditorArea());
      }

      this.mainSplit.setDividerLocation(oldDividerSize);
      this.editorPane.endUpdate();
   }

   // the attachments take the checker's place below the editor
   void showAttachments() {
      this.checkerPane.setViewTitle(AttachmentsManager.localize("MainTitle"));
      // When the checker is already shown, only the title changes.
      if (!this.frame.isSteuerCheckerShown()) {
         this.frame.showSteuerChecker();
      }
   }

   // the pane below the editor closes with the attachments, unless the checker's list took their place
   void hideAttachments() {
      // While the attachments are still shown, title and pane stay as they are.
      if (AttachmentsManager.getInstance().isShown()) {
         return;
      }
      this.checkerPane.setViewTitle(localize("Checker"));
      // The frame is asked to hide the pane only if it is shown and the connection manager is not.
      if (this.frame.isSteuerCheckerShown() && !ConnectionManager.getInstance().isShown()) {
         this.frame.hideSteuerChecker();
      }
   }

   // the editor alone, or the editor stacked over the checker when the checker is shown
   private JComponent getEditorArea() {
      // Creates the editor pane and topSplit on demand, so this works before createPanes has run.
      if (this.editorPane == null) {
         this.createEditorPane();
      }

      if (this.topSplit == null) {
         this.topSplit = this.createTopSplit();
      }

      if (this.frame.isSteuerCheckerShown()) {
         return this.topSplit;
      } else {
         return this.editorPane;
      }
   }

   /**
    * Needs buildContent first. A missing width or height, read as -1, makes the content as large
    * as the screen. The right side of mainSplit then gets preferred width Properties-Width and the
    * left side zero, and resetToPreferredSizes places the divider from them; the bottom of
    * toolsSplit gets Tools-Height the same way. Stored values below 1 fall back to 300 and 150.
    */
   public void restoreSizes(Preferences prefs) {
      int xDim = prefs.getInt(getWidthKey(), -1);
      int yDim = prefs.getInt(getHeightKey(), -1);
      Dimension dim;
      if (xDim != -1 && yDim != -1) {
         dim = new Dimension(xDim, yDim);
         this.content.setPreferredSize(dim);
         this.content.setSize(dim);
      } else {
         dim = Toolkit.getDefaultToolkit().getScreenSize();
         this.content.setPreferredSize(dim);
         this.content.setSize(dim);
      }

      // Lays out the content at its new size before the divider positions are derived from it.
      this.content.validate();
      int defaultLocation = prefs.getInt("Properties-Width", 300);
      if (defaultLocation < 1) {
         defaultLocation = 300;
      }

      JComponent firstComponent = (JComponent)this.mainSplit.getLeftComponent();
      firstComponent.setPreferredSize(new Dimension(0, 0));
      JComponent secondComponent = (JComponent)this.mainSplit.getRightComponent();
      secondComponent.setPreferredSize(new Dimension(defaultLocation, 0));
      this.mainSplit.resetToPreferredSizes();
      defaultLocation = prefs.getInt("Tools-Height", 150);
      if (defaultLocation < 1) {
         defaultLocation = 150;
      }

      JComponent topComponent = (JComponent)this.toolsSplit.getTopComponent();
      topComponent.setPreferredSize(new Dimension(0, 0));
      JComponent bottomComponent = (JComponent)this.toolsSplit.getBottomComponent();
      bottomComponent.setPreferredSize(new Dimension(0, defaultLocation));
      this.toolsSplit.resetToPreferredSizes();
   }

   /**
    * Writes the keys restoreSizes reads: content size, the current width of whichever component is
    * right of mainSplit, and the height of the bottom of toolsSplit.
    */
   public void saveSizes(Preferences prefs) {
      prefs.putInt(getWidthKey(), this.content.getSize().width);
      prefs.putInt(getHeightKey(), this.content.getSize().height);
      prefs.putInt("Properties-Width", this.mainSplit.getRightComponent().getWidth());
      prefs.putInt("Tools-Height", this.toolsSplit.getBottomComponent().getHeight());
   }

   /**
    * Looks up "MainPage.<key>.text" in the Framework messages, e.g. "Checker" becomes
    * "MainPage.Checker.text".
    */
   protected static String localize(String key) {
      return Messages.getString("Framework", "MainPage." + key + ".text");
   }

   protected static String getWidthKey() {
      return "MainPageWidth";
   }

   protected static String getHeightKey() {
      return "MainPageHeight";
   }

   /**
    * Only attachments_manager_open is handled at once; the other events post a task built on this
    * page to the event queue. Hiding the checker first hides a shown attachments manager when
    * attachments are enabled.
    */
   public void propertyChange(PropertyChangeEvent evt) {
      String key = evt.getPropertyName();
      if ("toggle_tree_position".equals(key)) {
         SwingUtilities.invokeLater(new DelegatingRunnableC(this));
      } else if ("show_steuer_checker".equals(key)) {
         SwingUtilities.invokeLater(new DelegatingRunnableD(this));
      } else if ("hide_steuer_checker".equals(key)) {
         if (AppConfig.getInstance().isAttachmentsEnabled() && AttachmentsManager.getInstance().isShown()) {
            AttachmentsManager.getInstance().hide();
         }
         SwingUtilities.invokeLater(new DelegatingRunnableD2(this));
      } else if ("attachments_manager_open".equals(key)) {
         this.showAttachments();
      } else if ("attachments_manager_close".equals(key)) {
         SwingUtilities.invokeLater(new HideAttachmentsTask(this));
      }
   }

   /**
    * Listeners are removed only while frame is still set, so a second call skips that step; the
    * panels are closed or disposed before their fields are cleared.
    */
   public void dispose() {
      if (this.frame != null) {
         this.frame.removePropertyChangeListener("toggle_tree_position", this);
         this.frame.removePropertyChangeListener("show_steuer_checker", this);
         this.frame.removePropertyChangeListener("hide_steuer_checker", this);
         this.frame.removePropertyChangeListener("attachments_manager_open", this);
         this.frame.removePropertyChangeListener("attachments_manager_close", this);
      }
      this.frame = null;
      this.content = null;
      this.editorPane = null;
      if (this.vectorFormPanel != null) {
         this.vectorFormPanel.onClose();
      }

      this.vectorFormPanel = null;
      if (this.assistantPanel != null) {
         this.assistantPanel.onClose();
      }

      this.assistantPanel = null;
      if (this.headerPanel != null) {
         this.headerPanel.dispose();
      }

      this.headerPanel = null;
      if (this.foldersView != null) {
         this.foldersView.dispose();
      }

      this.foldersView = null;
   }
}
