package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;
import com.jgoodies.swing.util.TableUtilities;
import com.jgoodies.swing.util.UIFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

public final class AboutDialog extends BaseDialog {

  /**
   * Logger named after this class; here it records a failure to resolve the error log's canonical
   * path.
   */
  static final Logger LOG = Logger.getLogger(AboutDialog.class.getName());

  private JPanel contentPanel;
  private InfoPanel headerPanel;
  private JTabbedPane tabbedPane;
  private JPanel productPanel;
  private JLabel productLabel;
  private JLabel copyrightLabel;
  /**
   * This field and the other link labels are declared as JLabel but assigned ActionLabel instances
   * in createActionLabels; the casts in createMainComponent depend on that.
   */
  private JLabel vendorLink;
  private JPanel legalPanel;
  private JLabel poweredByLabel;
  private JPanel logPanel;
  private JLabel showLogLink;
  private JTextField logPathField;
  private JLabel remoteSupportLink;
  private JPanel systemPanel;
  private JScrollPane systemScrollPane;
  private JTable systemTable;
  private ButtonBar buttonBar;
  private JButton closeButton;

  /**
   * Parents the dialog to the main frame returned by Preferences2.
   */
  public AboutDialog() {
    super(Preferences2.getMainFrame());
  }

  /**
   * Returns no border; the visible margins come from the DLU7 borders that checkSizes puts on the
   * tab pane and the product panel.
   */
  protected Border createBorder() {
    return null;
  }

  protected JComponent createMainComponent() {
    // Must come first because it creates every component the following lines fill; any setter
    // called before it would hit a null field.
    checkSizes();

    setTitle(Preferences2.getSession().getTitle());

    // The title is the localized about text plus the session name; the description swaps each '#'
    // in the header text for that name, so 'Welcome to #' with name 'Foo' becomes 'Welcome to
    // Foo'.
    headerPanel.setTitle(getDialogText("about") + " " + Preferences2.getSession().getName());
    headerPanel.setDescription(getDialogText("header").replaceAll("#", Preferences2.getSession().getName()));
    headerPanel.setIcon(Messages.getIcon("Resource", "aboutDialog.icon"));

    // Index 0 is the product tab because checkSizes adds it before the System tab; this replaces
    // the '[product name]' placeholder.
    tabbedPane.setTitleAt(0, Preferences2.getSession().getName());

    productLabel.setText(Preferences2.getSession().getFullVersion());
    copyrightLabel.setText(Preferences2.getSession().getCopyright() + getDialogText("copyrightPostfix"));
    ((ActionLabel) vendorLink).a(ActionRegistry.get("helpVendor"));
    // Clears any icon on the vendor link so that it shows only the vendor text.
    vendorLink.setIcon(null);
    vendorLink.setText(Preferences2.getSession().getVendor());
    ((ActionLabel) poweredByLabel).a(new WebsiteLinkListener(this));

    String legalDisclaimer = getDialogText("legalDisclaimer");
    // The legal panel stays empty unless the localized disclaimer is non-blank. In that case the
    // text goes into an editor pane inside a scroll pane, both made non-opaque so the panel
    // background shows through.
    if (StringUtils.isNotBlank(legalDisclaimer)) {
      JEditorPane textArea = UIFactory.a(false, false);
      textArea.setText(legalDisclaimer);
      JScrollPane scrollPane = new JScrollPane(textArea);
      scrollPane.setOpaque(false);
      scrollPane.getViewport().setOpaque(false);
      legalPanel.add(scrollPane, BorderLayout.CENTER);
    }

    // Hidden by default and shown only when AppConfig is initialized and reports offline mode; the
    // short-circuit keeps getInstance from being reached while isNotInitialized is true.
    logPanel.setVisible(false);
    if (!AppConfig.isNotInitialized() && AppConfig.getInstance().isOffline()) {
      logPanel.setVisible(true);
      ((ActionLabel) showLogLink).a(ActionRegistry.get("helpShowLog"));
      try {
        // Canonical path resolution can throw; on any exception the warning is logged and the
        // absolute path is shown instead.
        logPathField.setText(AppConfig.getInstance().getErrorLog().getCanonicalPath());
      } catch (Exception e) {
        LOG.log(Level.WARNING, "unexpected", e);
        logPathField.setText(AppConfig.getInstance().getErrorLog().getAbsolutePath());
      }
      ((ActionLabel) remoteSupportLink).a(ActionRegistry.get("helpRemoteSupport"));
    }

    // A white viewport makes the empty area below the last table row white as well.
    systemScrollPane.getViewport().setBackground(Color.WHITE);
    systemTable.setModel(new PropertiesTableModel(this));
    TableUtilities.a(systemTable);

    closeButton.setText(getDialogText("btnClose"));
    // Close becomes the default button and receives initial focus; 500x500 is the dialog's
    // preferred size, larger than the 410x370 set on contentPanel in checkSizes.
    setDefaultButton2(closeButton);
    setFocusComponent(closeButton);
    setPreferredSize(new Dimension(500, 500));
    return contentPanel;
  }

  /**
   * Looks up a text in the Framework bundle under dlgAbout.<key>.text, so key 'btnClose' reads
   * 'dlgAbout.btnClose.text'.
   */
  private String getDialogText(String key) {
    return Messages.getString("Framework", "dlgAbout." + key + ".text");
  }


  /**
   * Ignores the event itself and delegates to onClose.
   */
  void onCloseAction(ActionEvent e) {
    onClose();
  }


  /**
   * Called at the start of checkSizes so these labels exist before their texts are set and before
   * they are added to panels.
   */
  private void createActionLabels() {
    vendorLink = new ActionLabel("");
    poweredByLabel = new ActionLabel("");
    showLogLink = new ActionLabel("");
    remoteSupportLink = new ActionLabel("");
  }

  /**
   * Creates and lays out the whole component tree; every text set here is a placeholder that
   * createMainComponent overwrites.
   */
  private void checkSizes() {
    createActionLabels();

    contentPanel = new JPanel();
    headerPanel = new InfoPanel();
    tabbedPane = new JTabbedPane();
    productPanel = new JPanel();
    productLabel = new JLabel();
    copyrightLabel = new JLabel();
    legalPanel = new JPanel();
    logPanel = new JPanel();
    logPathField = new JTextField();
    systemPanel = new JPanel();
    systemScrollPane = new JScrollPane();
    systemTable = new JTable();
    buttonBar = new ButtonBar();
    closeButton = new JButton();

    CellConstraints cc = new CellConstraints();

    contentPanel.setBorder(null);
    contentPanel.setPreferredSize(new Dimension(410, 370));
    // One column with three rows: header at 1,1, tab pane at 1,2 and button bar at 1,3. Only the
    // tab pane row grows and takes the extra height.
    contentPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));
    contentPanel.add(headerPanel, cc.xy(1, 1));

    tabbedPane.setBorder(Borders.DLU7_BORDER);
    tabbedPane.setBackground(Color.white);

    productPanel.setBorder(Borders.DLU7_BORDER);
    productPanel.setOpaque(false);
    productPanel.setLayout(
        new FormLayout(
            "left:default:grow",
            "default, $pgap, default, $lgap, default, $pgap, fill:default, "
                + "$pgap, default, default:grow, default"));

    productLabel.setText("productLabel");
    // OR-ing BOLD into the current style keeps any existing italic, and deriveFont(int) keeps the
    // size.
    productLabel.setFont(productLabel.getFont().deriveFont(productLabel.getFont().getStyle() | Font.BOLD));
    productPanel.add(productLabel, cc.xy(1, 1));

    copyrightLabel.setText("copyrightLabel");
    productPanel.add(copyrightLabel, cc.xy(1, 3));

    vendorLink.setText("vendorLink");
    productPanel.add(vendorLink, cc.xy(1, 5));

    legalPanel.setLayout(new BorderLayout());
    productPanel.add(legalPanel, cc.xy(1, 7, CellConstraints.FILL, CellConstraints.DEFAULT));

    poweredByLabel.setText("Powered by Ledgerline");
    poweredByLabel.setFont(poweredByLabel.getFont().deriveFont(poweredByLabel.getFont().getStyle() | Font.ITALIC));
    productPanel.add(poweredByLabel, cc.xy(1, 9));

    logPanel.setOpaque(false);
    // The link sits in column 1 and the log path in column 3, which takes the remaining width; the
    // remote support link goes below in row 3.
    logPanel.setLayout(new FormLayout("left:default, $lcgap, default:grow", "default, $lgap, default"));

    showLogLink.setText("showLogLink");
    logPanel.add(showLogLink, cc.xy(1, 1));

    // Non-editable and non-opaque, so the path can be selected and copied but looks like plain
    // text.
    logPathField.setEditable(false);
    logPathField.setOpaque(false);
    logPanel.add(logPathField, cc.xy(3, 1));

    remoteSupportLink.setText("remoteSupportLink");
    logPanel.add(remoteSupportLink, cc.xy(1, 3));
    productPanel.add(logPanel, cc.xy(1, 11, CellConstraints.FILL, CellConstraints.DEFAULT));

    tabbedPane.addTab("[product name]", productPanel);

    systemPanel.setBorder(null);
    systemPanel.setOpaque(false);
    systemPanel.setLayout(new BorderLayout());
    systemScrollPane.setBorder(BorderFactory.createEmptyBorder());
    systemTable.setOpaque(false);
    systemTable.setBorder(BorderFactory.createEmptyBorder());
    // Columns keep their widths instead of shrinking to fit, so wide rows scroll horizontally
    // inside the scroll pane.
    systemTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    systemScrollPane.setViewportView(systemTable);
    systemPanel.add(systemScrollPane, BorderLayout.CENTER);

    tabbedPane.addTab("System", systemPanel);

    contentPanel.add(tabbedPane, cc.xy(1, 2));

    Container bar = buttonBar.getContentPanel();
    // The growing first column pushes the close button to the right edge.
    bar.setLayout(new FormLayout("default:grow, $lcgap, $button", "default"));

    closeButton.setText("[closeButton]");
    closeButton.setOpaque(false);
    closeButton.addActionListener(new DialogActionListener(this));
    bar.add(closeButton, cc.xy(3, 1));
    contentPanel.add(buttonBar, cc.xy(1, 3));
  }

}
