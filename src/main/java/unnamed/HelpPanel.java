package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Helppage with buttons: Recent Docs, Online Support, TaxInstructions, About
 * dialog, exit
 */
public final class HelpPanel extends JPanel {

    /**
     * Shared background for the content area between the top image and the link panels.
     */
    private static Color background = new Color(235, 233, 237);
    private static Color foreground = Color.BLACK;
    private ActionLabel onlineSupportLabel, taxInstructionsLabel, exitLabel, remoteSupportLabel, aboutLabel;
    private boolean online = false;
    private RecentFilesPanel standardContent = null;
    private DocumentListPanel onlineContent = null;

    /**
     * Exactly one content panel is created; the other stays null, which refresh and getListPanel
     * rely on.
     */
    public HelpPanel(boolean online) {
        this.online = online;
        if (this.online) {
            onlineContent = new DocumentListPanel();
        } else {
            standardContent = new RecentFilesPanel();
        }
    }

    /**
     * Initialize all labels for the link buttons of the panel.
     */
    private void initLabels() {
        onlineSupportLabel = createLabel("helpOnlineSupport");
        taxInstructionsLabel = createLabel("helpTaxInstructions");
        exitLabel = createLabel("exitWithLabel");
        remoteSupportLabel = createLabel("helpRemoteSupport");
        aboutLabel = createLabel("helpAboutDialog");
    }

    private ActionLabel createLabel(String actionName) {
        ActionLabel label = new ActionLabel(ActionRegistry.get(actionName));
        label.setIcon(ActionRegistry.getBigIcon(actionName));
        // Keeps the label's font family and style, changing only the size to 12 points.
        label.setFont(label.getFont().deriveFont(12.0f));
        label.setForeground(foreground);
        return label;
    }

    /**
     * Build panel.
     */
    public JPanel buildPanel() {
        // The labels are created here, so initLabels must run before the link panels are built.
        // Each call creates new labels.
        initLabels();
        FormLayout layout = new FormLayout(
                "fill:pref:grow",
                "fill:pref, fill:pref:grow, fill:pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        JPanel recentFiles = null;
        if (online) {
            recentFiles = onlineContent;
        } else {
            recentFiles = standardContent.buildPanel();
        }
        // Opaque is needed for the background color to be painted.
        recentFiles.setOpaque(true);
        recentFiles.setBackground(background);
        recentFiles.setBorder(new PaddingBorder(8));
        recentFiles.validate();

        builder.add(createTopPanel(), cc.xy(1, 1));
        builder.add(recentFiles, cc.xy(1, 2));
        builder.add(createBottomPanel(), cc.xy(1, 3));
        return builder.getPanel();
    }

    /*
     * Returns the top panel for the help screen.
     */
    private JPanel createTopPanel() {
        // Online the image sits at the left with a 20 px inset; offline it is centered.
        if (online) {
            return createWestPanel();
        } else {
            return createCenterPanel();
        }
    }

    /*
     * Creates the top panel for the help screen, which has a west-aligned image (default or from branding)
     * and a link action.
     */
    private JPanel createWestPanel() {
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBackground(Color.WHITE);
        topPanel.add(new ActionIconLabel(this, loadTopImage(), createTopAction()), BorderLayout.WEST);
        topPanel.setBorder(BorderFactory.createEmptyBorder(2, 20, 2, 0));
        return topPanel;
    }

    /*
     * Creates the top panel for the help screen, which has a centered image (default or from branding)
     * and a link action.
     */
    private JPanel createCenterPanel() {
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBackground(Color.WHITE);
        topPanel.add(new ActionIconLabel(this, loadTopImage(), createTopAction()), BorderLayout.CENTER);
        return topPanel;
    }

    /**
     * Uses the branding image only when a form printer exists and supplies one; otherwise the
     * default icon.
     */
    private ImageIcon loadTopImage() {
        ImageIcon topImage = null;
        if (AppController.getInstance().hasFormPrinter()) {
            // Customer Image provided?
            FormPrinter branding = AppController.getInstance().getFormPrinter();
            ImageIcon imageIcon = branding.getStartPanelTopImage();
            if (imageIcon != null) {
                topImage = imageIcon;
            }
        }

        if (topImage == null) {
            // Take default image.
            return Messages.getIcon("start_panel_top.image");
        }
        return topImage;
    }

    /**
     * The top link points at the customer URL only when a form printer exists and its URL is not
     * blank; otherwise it falls back to the "helpSteueramt" action.
     */
    private Action createTopAction() {
        if (AppController.getInstance().hasFormPrinter()) {
            FormPrinter branding = AppController.getInstance().getFormPrinter();
            if (StringUtils.isNotBlank(branding.getCustomerUrl())) {
                return new UrlAction(this, branding.getCustomerName(), branding.getCustomerUrl());
            }
        }
        return ActionRegistry.get("helpSteueramt");
    }

    /**
     * Create the bottom of the help panel with the link texts.
     */
    private JPanel createBottomPanel() {
        // Two columns with a 10dlu minimum that share extra width equally.
        FormLayout layout = new FormLayout(
                "fill:10dlu:grow, fill:10dlu:grow",
                "fill:pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(createLeftLinksPanel(), cc.xy(1, 1));
        builder.add(createRightLinksPanel(), cc.xy(2, 1));
        return builder.getPanel();
    }

    /**
     * Create the left panel with two buttons (helpSupport, helpInstructions).
     */
    private JPanel createLeftLinksPanel() {
        // Labels go in column 2 of rows 2 and 4, behind a 40dlu indent. The two label rows split
        // extra height evenly, with 8dlu above and below.
        FormLayout layout = new FormLayout(
                "40dlu, pref, 8dlu, pref, 4dlu, left:pref:grow",
                "8dlu, fill:pref:grow(0.5), 4dlu, fill:pref:grow(0.5), 8dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        builder.add(onlineSupportLabel, cc.xy(2, 2));
        builder.add(taxInstructionsLabel, cc.xy(2, 4));

        builder.getPanel().setBackground(Color.WHITE);
        PaddingBorder paddingBorder = new PaddingBorder(2);
        Border emptyBorder = BorderFactory.createEmptyBorder(4, 0, 4, 0);
        Border compound = BorderFactory.createCompoundBorder(emptyBorder, paddingBorder);
        builder.getPanel().setBorder(compound);
        return builder.getPanel();
    }

    /**
     * Create the right panel with two buttons (helpRemoteSupport (type1) or helpAbout(type2), exitWithLabel).
     */
    private JPanel createRightLinksPanel() {
        FormLayout layout = new FormLayout(
                "40dlu, pref, 8dlu, pref, 4dlu, fill:pref:grow",
                "8dlu, fill:pref:grow(0.5), 4dlu, fill:pref:grow(0.5), 8dlu");

        /* Build linksPanel with gradient background image.
         * Use the TintedGradientPanel for this case. */
        PanelBuilder builder = new PanelBuilder(layout, new TintedGradientPanel((byte) 3, new Color(205, 217, 255)));

        CellConstraints cc = new CellConstraints();
        // Type one offers remote support in the top slot; all other types show the about dialog.
        if (AppConfig.getInstance().isAppTypeOne()) {
            builder.add(remoteSupportLabel, cc.xy(2, 2));
        } else {
            builder.add(aboutLabel, cc.xy(2, 2));
        }
        builder.add(exitLabel, cc.xy(2, 4));
        return builder.getPanel();
    }

    /**
     * @return the list of the declarations of the data file, <code>null</code>
     *         on the start page of the file based program
     */
    DocumentListPanel getListPanel() {
        return onlineContent;
    }

    /**
     * Only one content panel is non-null, so at most one branch runs.
     */
    public void refresh() {
        if (standardContent != null) {
            standardContent.refreshRecentFiles();
        } else if (onlineContent != null) {
            onlineContent.refresh();
        }
    }
}
