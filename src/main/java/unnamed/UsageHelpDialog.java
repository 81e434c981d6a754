/*
 * Help dialog listing the application's features and navigation controls, each as a label with a
 * 16 by 16 icon and a short description. initControls builds placeholder labels and the form grid.
 * The constructor then gives every label the icon and text of its registered action or component
 * constant, and hides feature rows whose feature the configuration disables. A skip checkbox,
 * shown only when requested, is saved under the preference dlgUsageHelp.skip on close.
 * showIfNeeded reads the same key to decide whether to display the dialog.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class UsageHelpDialog extends BaseDialog {
    private static final Logger LOG = Logger.getLogger(UsageHelpDialog.class.getName());

    /**
     * Specifies if the skip checkbox is shown.
     */
    private boolean showSkipOption;

    private JPanel contentPanel;
    private InfoPanel helpPane;
    private JPanel listPanel;

    private JLabel efilingLabel;
    private JLabel taxCheckerLabel;
    private JLabel notesLabel;
    private JLabel attachmentLabel;
    private JLabel wegleitungLabel;
    private JLabel linkLabel;
    private JLabel openPopupLabel;
    private JLabel overwrittenLabel;
    private JLabel navigatePreviousPageLabel;
    private JLabel navigateNextPageLabel;
    private JLabel navigateFirstPageLabel;
    private JLabel navigateLastPageLabel;
    private JLabel navigateBackLabel;
    private JLabel navigateForwardLabel;

    private ButtonBar buttonPanel;
    private JCheckBox skipCheckBox;
    private JButton closeButton;

    /**
     * Creates a new dialog instance.
     */
    public UsageHelpDialog(boolean showSkipOption) {
        super(Preferences2.getMainFrame());
        this.showSkipOption = showSkipOption;

        // initControls must run first, because the help pane, every label, the checkbox and the
        // close button are used right after it.
        initControls();
        setTitle(Preferences2.getSession().getTitle());

        helpPane.setTitle(getHelpText("title"));
        helpPane.setDescription(getHelpText("description"));
        // The icon comes from the Resource bundle, while the titles and texts come from the
        // Framework bundle through getHelpText.
        helpPane.setIcon(Messages.getIcon("Resource", "dlgUsageHelp.icon"));

        // Each action's small icon is passed to ScaledIcon with 16 by 16, the size used for every
        // row.
        efilingLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("eFiling").getValue(Action.SMALL_ICON), 16, 16));
        efilingLabel.setText((String) ActionRegistry.get("eFiling").getValue(Action.SHORT_DESCRIPTION));
        // E-filing, tax checker, notes and attachment rows are shown only when the configuration
        // enables their feature. The rows from wegleitungLabel onward get no visibility call and
        // stay visible.
        efilingLabel.setVisible(AppConfig.getInstance().isEfilingEnabled());

        taxCheckerLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("taxCheckerStatus").getValue(Action.SMALL_ICON), 16, 16));
        taxCheckerLabel.setText((String) ActionRegistry.get("taxCheckerStatus").getValue(Action.SHORT_DESCRIPTION));
        taxCheckerLabel.setVisible(AppConfig.getInstance().isTaxCheckerEnabled());

        notesLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("insertNote").getValue(Action.SMALL_ICON), 16, 16));
        notesLabel.setText((String) ActionRegistry.get("insertNote").getValue(Action.SHORT_DESCRIPTION));
        notesLabel.setVisible(AppConfig.getInstance().isDocumentAssistantEnabled());

        attachmentLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("attachmentAdd").getValue(Action.SMALL_ICON), 16, 16));
        attachmentLabel.setText((String) ActionRegistry.get("attachmentAdd").getValue(Action.SHORT_DESCRIPTION));
        attachmentLabel.setVisible(AppConfig.getInstance().isAttachmentsEnabled());

        wegleitungLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("helpTaxInstructions").getValue(Action.SMALL_ICON), 16, 16));
        wegleitungLabel.setText((String) ActionRegistry.get("helpTaxInstructions").getValue(Action.SHORT_DESCRIPTION));

        // Link, popup and overwritten rows take their icon and text from static constants of other
        // components rather than from the action registry.
        linkLabel.setIcon(new ScaledIcon(this, NavigationMenu.ICON, 16, 16));
        linkLabel.setText(NavigationMenu.TEXT);

        openPopupLabel.setIcon(new ScaledIcon(this, HelpItem.ICON, 16, 16));
        openPopupLabel.setText(HelpItem.TEXT);

        overwrittenLabel.setIcon(new ScaledIcon(this, StateButton.automateIcon, 16, 16));
        overwrittenLabel.setText(StateButton.automateTooltip);

        navigatePreviousPageLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigatePrevPage").getValue(Action.SMALL_ICON), 16, 16));
        navigatePreviousPageLabel.setText((String) ActionRegistry.get("navigatePrevPage").getValue(Action.SHORT_DESCRIPTION));

        navigateNextPageLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigateNextPage").getValue(Action.SMALL_ICON), 16, 16));
        navigateNextPageLabel.setText((String) ActionRegistry.get("navigateNextPage").getValue(Action.SHORT_DESCRIPTION));

        navigateFirstPageLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigateFirstPage").getValue(Action.SMALL_ICON), 16, 16));
        navigateFirstPageLabel.setText((String) ActionRegistry.get("navigateFirstPage").getValue(Action.SHORT_DESCRIPTION));

        navigateLastPageLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigateLastPage").getValue(Action.SMALL_ICON), 16, 16));
        navigateLastPageLabel.setText((String) ActionRegistry.get("navigateLastPage").getValue(Action.SHORT_DESCRIPTION));

        navigateBackLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigateBack").getValue(Action.SMALL_ICON), 16, 16));
        navigateBackLabel.setText((String) ActionRegistry.get("navigateBack").getValue(Action.SHORT_DESCRIPTION));

        navigateForwardLabel.setIcon(new ScaledIcon(this, (Icon) ActionRegistry.get("navigateForward").getValue(Action.SMALL_ICON), 16, 16));
        navigateForwardLabel.setText((String) ActionRegistry.get("navigateForward").getValue(Action.SHORT_DESCRIPTION));

        skipCheckBox.setText(getHelpText("btnSkip"));
        // The checkbox starts from the stored preference, with false when it is absent, so
        // reopening shows the earlier choice.
        skipCheckBox.setSelected(Preferences2.getPreferences().getBoolean("dlgUsageHelp.skip", false));
        // A hidden checkbox is still saved in onClose; because it still holds the loaded value,
        // the stored preference is written back unchanged.
        skipCheckBox.setVisible(this.showSkipOption);

        closeButton.setText(getHelpText("btnClose"));
        setDefaultButton2(closeButton);
        setFocusComponent(closeButton);

        setPreferredSize(new Dimension(630, 630));
    }

    /**
     * Displays only when the skip preference is false or absent. A skipped dialog never reaches
     * onClose, so the preference is not rewritten.
     */
    public void showIfNeeded() {
        if (!Preferences2.getPreferences().getBoolean("dlgUsageHelp.skip", false)) {
            display();
        }
    }

    @Override
    public void onClose() {
        // The choice is written on every close that reaches onClose, including the close button
        // through onCloseAction.
        Preferences2.getPreferences().putBoolean("dlgUsageHelp.skip", skipCheckBox.isSelected());

        super.onClose();
    }

    @Override
    protected JComponent createMainComponent() {
        return contentPanel;
    }

    @Override
    protected Border createBorder() {
        // No dialog border; spacing comes from the list panel's DLU14 border.
        return null;
    }

    private String getHelpText(String key) {
        // For example, key "title" reads "dlgUsageHelp.title.text" from the Framework bundle.
        return Messages.getString("Framework", "dlgUsageHelp." + key + ".text");
    }

    void onCloseAction(ActionEvent e) {
        onClose();
    }

    /**
     * Helper method that initializes form components and populates them.
     */
    private void initControls() {
        contentPanel = new JPanel();
        helpPane = new InfoPanel();
        listPanel = new JPanel();
        efilingLabel = new JLabel();
        taxCheckerLabel = new JLabel();
        notesLabel = new JLabel();
        attachmentLabel = new JLabel();
        wegleitungLabel = new JLabel();
        linkLabel = new JLabel();
        openPopupLabel = new JLabel();
        overwrittenLabel = new JLabel();
        navigatePreviousPageLabel = new JLabel();
        navigateNextPageLabel = new JLabel();
        navigateFirstPageLabel = new JLabel();
        navigateLastPageLabel = new JLabel();
        navigateBackLabel = new JLabel();
        navigateForwardLabel = new JLabel();
        buttonPanel = new ButtonBar();
        skipCheckBox = new JCheckBox();
        closeButton = new JButton();
        CellConstraints cc = new CellConstraints();

        // Three rows: the help pane on top, the list panel in the growing middle row, and the
        // button bar at the bottom.
        contentPanel.setLayout(new FormLayout(
                "default:grow",
                "default, fill:default:grow, default"));

        contentPanel.add(helpPane, cc.xy(1, 1));

        listPanel.setBorder(Borders.DLU14_BORDER);
        listPanel.setBackground(Color.white);
        // This row spec expands to 27 rows. Labels sit on odd rows 1 to 27 with unit gaps between
        // them. 15dlu gaps at rows 10, 16 and 24 split them into five feature rows, three marker
        // rows, four page-navigation rows and two back/forward rows. Adding a label means
        // inserting rows here and shifting the later cc.xy row indices.
        listPanel.setLayout(new FormLayout(
                "default:grow",
                "4*(default, $ugap), default, 15dlu, 2*(default, $ugap), default, 15dlu, 3*(default, $ugap), default, 15dlu, default, $ugap, default"));

        // The text and directory icon are placeholders; the constructor replaces both for every
        // label in this list.
        efilingLabel.setText("efilingLabel");
        efilingLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(efilingLabel, cc.xy(1, 1));

        taxCheckerLabel.setText("taxCheckerLabel");
        taxCheckerLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(taxCheckerLabel, cc.xy(1, 3));

        notesLabel.setText("notesLabel");
        notesLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(notesLabel, cc.xy(1, 5));

        attachmentLabel.setText("attachmentLabel");
        attachmentLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(attachmentLabel, cc.xy(1, 7));

        wegleitungLabel.setText("wegleitungLabel");
        wegleitungLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(wegleitungLabel, cc.xy(1, 9));

        linkLabel.setText("linkLabel");
        linkLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(linkLabel, cc.xy(1, 11));

        openPopupLabel.setText("openPopupLabel");
        openPopupLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(openPopupLabel, cc.xy(1, 13));

        overwrittenLabel.setText("overwrittenLabel");
        overwrittenLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(overwrittenLabel, cc.xy(1, 15));

        navigatePreviousPageLabel.setText("navigatePreviousPageLabel");
        navigatePreviousPageLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigatePreviousPageLabel, cc.xy(1, 17));

        navigateNextPageLabel.setText("navigateNextPageLabel");
        navigateNextPageLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigateNextPageLabel, cc.xy(1, 19));

        navigateFirstPageLabel.setText("navigateFirstPageLabel");
        navigateFirstPageLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigateFirstPageLabel, cc.xy(1, 21));

        navigateLastPageLabel.setText("navigateLastPageLabel");
        navigateLastPageLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigateLastPageLabel, cc.xy(1, 23));

        navigateBackLabel.setText("navigateBackLabel");
        navigateBackLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigateBackLabel, cc.xy(1, 25));

        navigateForwardLabel.setText("navigateForwardLabel");
        navigateForwardLabel.setIcon(UIManager.getIcon("FileView.directoryIcon"));
        listPanel.add(navigateForwardLabel, cc.xy(1, 27));

        contentPanel.add(listPanel, cc.xy(1, 2));

        Container buttonPanelContainer = buttonPanel.getContentPanel();
        // The checkbox takes its natural width on the left, and the close button is right-aligned
        // in the growing column.
        buttonPanelContainer.setLayout(new FormLayout(
                "default, default:grow",
                "default"));

        // Placeholder text, replaced by the localized btnSkip text in the constructor.
        skipCheckBox.setText("[skipCheckBox]");
        skipCheckBox.setOpaque(false);
        buttonPanelContainer.add(skipCheckBox, cc.xy(1, 1));

        closeButton.setText("[closeButton]");
        closeButton.setOpaque(false);
        // Pressing close goes through onCloseAction to onClose, so the skip choice is saved before
        // the base class handles the close.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCloseAction(e);
            }
        });
        buttonPanelContainer.add(closeButton, cc.xy(2, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        contentPanel.add(buttonPanel, cc.xy(1, 3));
    }
}
