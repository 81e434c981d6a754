package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;

/**
 * The preferences of the program: the date format, the connection to the
 * internet (directly or through a proxy, with or without authentication) and
 * the language ({@link LanguageSelector}, applied at the next start).
 * The values are kept by the {@link SettingsStore} of the application.
 */
public final class PreferencesDialog extends BaseDialog {

    private static final Logger LOGGER = Logger.getLogger(PreferencesDialog.class.getName());

    /** Date formats offered; the stored one is added if it is another. */
    private static final String[] DATE_FORMATS = {"dd.MM.yyyy", "dd/MM/yyyy", "dd-MM-yyyy"};

    private final SettingsStore settings;

    /**
     * The order matters. The fields exist only after buildLayout, so readSettings must come after
     * it. updateEnabledStates runs last so that the enabled states match the stored proxy and
     * authentication flags.
     */
    public PreferencesDialog(Frame owner) {
        super(owner);
        this.settings = AppConfig.getInstance().getModuleCache();
        buildLayout();
        header.setTitle(localizedText("title"));
        header.setDescription(localizedText("description"));
        header.setIcon(Messages.getIcon("Resource", "dlgPreferences.icon"));
        readSettings();
        updateEnabledStates();
        setDefaultButton2(okButton);
        setPreferredSize(new Dimension(540, 460));
        build(true);
    }

    @Override
    protected Border createBorder() {
        // The dialog adds no border around its content; the content panel sets its own DLU7
        // border.
        return null;
    }

    @Override
    public JComponent createMainComponent() {
        return mainPanel;
    }

    private static String localizedText(String key) {
        return Messages.getString("Framework", "dlgPreferences." + key + ".text");
    }

    private void readSettings() {
        String format = settings.getFormatDate();
        boolean known = false;
        // There is no early exit; known ends true if the stored format equals any offered one.
        for (int i = 0; i < DATE_FORMATS.length; i++) {
            known |= DATE_FORMATS[i].equals(format);
        }
        // A stored format that is not offered is added, so that the editable combo can select it.
        // A null format falls back to the first offered one.
        if (!known && format != null) {
            dateFormatCombo.addItem(format);
        }
        dateFormatCombo.setSelectedItem(format != null ? format : DATE_FORMATS[0]);

        // Both radios are set explicitly. Their ButtonGroup keeps at most one of them selected.
        proxyRadio.setSelected(settings.isRequired());
        directRadio.setSelected(!settings.isRequired());
        hostField.setText(settings.getText());
        portSpinner.setValue(Integer.valueOf(settings.getIndex()));
        authCheckBox.setSelected(settings.isReadOnly());
        userField.setText(settings.getKey());
        // With no stored password the field is left empty.
        passwordField.setText(settings.getChars() != null ? new String(settings.getChars()) : "");
    }

    /**
     * Stores the input in the settings.
     *
     * @return false if the input is not valid
     */
    private boolean writeSettings() {
        String format = String.valueOf(dateFormatCombo.getSelectedItem()).trim();
        try {
            // The format is built only to check the pattern, since SimpleDateFormat throws
            // IllegalArgumentException for an invalid one. The instance is discarded.
            new SimpleDateFormat(format);
        } catch (IllegalArgumentException e) {
            MessageDialogs.showError(localizedText("WrongDateFormat"));
            return false;
        }
        // A host is required only for a proxy connection. Both checks come before any setter, so
        // invalid input leaves the settings untouched.
        if (proxyRadio.isSelected() && hostField.getText().trim().length() == 0) {
            MessageDialogs.showError(localizedText("NoProxyHost"));
            return false;
        }
        settings.setFormatDate(format);
        settings.setProxyEnabled(proxyRadio.isSelected());
        // The proxy values are stored even for a direct connection, so they reappear when the
        // proxy is chosen again.
        settings.setProxyHost(hostField.getText().trim());
        settings.setProxyPort(((Integer) portSpinner.getValue()).intValue());
        settings.setProxyAuthEnabled(authCheckBox.isSelected());
        settings.setProxyUser(userField.getText().trim());
        settings.setProxyPassword(passwordField.getPassword());
        // Saved once, after every value has been set.
        settings.save();
        return true;
    }

    void onOkClicked(ActionEvent event) {
        // The dialog closes only when the input was valid and stored; otherwise it stays open
        // behind the error message.
        if (writeSettings()) {
            onOk();
        }
    }

    void onCancelClicked(ActionEvent event) {
        onCancel();
    }

    /** Proxy authentication switched on or off. */
    void onOptionItemChanged(ItemEvent event) {
        updateEnabledStates();
    }

    /** Direct connection or proxy chosen. */
    void onModeItemChanged(ItemEvent event) {
        updateEnabledStates();
    }

    /**
     * Connects to the vendor's site through the proxy as typed in and tells
     * whether it worked.
     */
    void testProxyConnections(ActionEvent event) {
        // Tests the values as typed, not the stored ones; nothing is saved here.
        String url = Preferences2.getSession().getVendorUrl();
        WaitCursorManager.showWaitCursor();
        try {
            HttpConnections.connectViaProxy(url, false, hostField.getText().trim(),
                    ((Integer) portSpinner.getValue()).intValue(), authCheckBox.isSelected(),
                    userField.getText().trim(), passwordField.getPassword());
            // The wait cursor is hidden in both branches before the message dialog, so it does not
            // stay up during the message.
            WaitCursorManager.hideWaitCursor();
            MessageDialogs.showInformation(localizedText("TestOK"));
        } catch (Exception e) {
            WaitCursorManager.hideWaitCursor();
            LOGGER.log(Level.INFO, "proxy test failed: " + url, e);
            MessageDialogs.showError(localizedText("TestFailed") + "\n" + e.getMessage());
        }
    }

    private void updateEnabledStates() {
        boolean proxy = proxyRadio.isSelected();
        hostLabel.setEnabled(proxy);
        hostField.setEnabled(proxy);
        portLabel.setEnabled(proxy);
        portSpinner.setEnabled(proxy);
        authCheckBox.setEnabled(proxy);
        testButton.setEnabled(proxy);
        // The user and password fields need both a proxy and authentication. For a direct
        // connection the checkbox is disabled but keeps its checked state.
        boolean auth = proxy && authCheckBox.isSelected();
        userLabel.setEnabled(auth);
        userField.setEnabled(auth);
        passwordLabel.setEnabled(auth);
        passwordField.setEnabled(auth);
    }

    private void buildLayout() {
        mainPanel = new JPanel();
        header = new InfoPanel();
        contentPanel = new BackgroundPanel();
        dateFormatLabel = new IconTextLabel();
        dateFormatCombo = new JComboBox(DATE_FORMATS);
        connectionLabel = new IconTextLabel();
        directRadio = new JRadioButton();
        proxyRadio = new JRadioButton();
        hostLabel = new IconTextLabel();
        hostField = new JTextField();
        portLabel = new IconTextLabel();
        // Default port 8080, range 1 to 65535, step 1. The "#" editor pattern drops grouping
        // separators, so 8080 is not shown as 8,080.
        portSpinner = new JSpinner(new SpinnerNumberModel(8080, 1, 65535, 1));
        portSpinner.setEditor(new JSpinner.NumberEditor(portSpinner, "#"));
        authCheckBox = new JCheckBox();
        userLabel = new IconTextLabel();
        userField = new JTextField();
        passwordLabel = new IconTextLabel();
        passwordField = new JPasswordField();
        testButton = new JButton();
        buttonBar = new ButtonBar();
        okButton = new JButton();
        cancelButton = new JButton();

        dateFormatLabel.setText(localizedText("DateFormat"));
        dateFormatCombo.setEditable(true);
        connectionLabel.setText(localizedText("Connection"));
        directRadio.setText(localizedText("Direct"));
        proxyRadio.setText(localizedText("Proxy"));
        hostLabel.setText(localizedText("Host"));
        portLabel.setText(localizedText("Port"));
        authCheckBox.setText(localizedText("Authentication"));
        userLabel.setText(localizedText("User"));
        passwordLabel.setText(localizedText("Password"));
        passwordField.setEchoChar('\u25CF');
        testButton.setText(localizedText("btnTest"));
        okButton.setText(localizedText("btnOK"));
        cancelButton.setText(localizedText("btnCancel"));

        directRadio.setOpaque(false);
        proxyRadio.setOpaque(false);
        authCheckBox.setOpaque(false);
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(directRadio);
        modeGroup.add(proxyRadio);
        // Only proxyRadio has a listener. Choosing direct deselects proxy, which fires its item
        // event too.
        proxyRadio.addItemListener(new ItemStateRelay2(this));
        authCheckBox.addItemListener(new ItemStateRelay(this));
        testButton.addActionListener(new ActionRelay4(this));

        CellConstraints cc = new CellConstraints();
        mainPanel.setBorder(null);
        // Rows: header, the content that takes the extra height, then the button bar.
        mainPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));
        mainPanel.add(header, cc.xy(1, 1));

        contentPanel.setBorder(Borders.DLU7_BORDER);
        // Column 1 is a 10dlu indent that only the section labels span. The even rows are gaps, so
        // the components sit in odd rows up to row 19.
        contentPanel.setLayout(new FormLayout(
                "10dlu, pref, $lcgap, default:grow, $lcgap, pref",
                "pref, $pgap, pref, $lgap, pref, $lgap, pref, $lgap, pref, $lgap, pref, $lgap, pref, $lgap, pref, $lgap, pref, $pgap, pref"));
        contentPanel.add(dateFormatLabel, cc.xywh(1, 1, 2, 1));
        contentPanel.add(dateFormatCombo, cc.xy(4, 1));
        contentPanel.add(connectionLabel, cc.xywh(1, 3, 6, 1));
        contentPanel.add(directRadio, cc.xywh(2, 5, 5, 1));
        contentPanel.add(proxyRadio, cc.xywh(2, 7, 5, 1));
        contentPanel.add(hostLabel, cc.xy(2, 9));
        contentPanel.add(hostField, cc.xy(4, 9));
        contentPanel.add(portLabel, cc.xy(2, 11));
        contentPanel.add(portSpinner, cc.xy(4, 11));
        contentPanel.add(authCheckBox, cc.xywh(2, 13, 5, 1));
        contentPanel.add(userLabel, cc.xy(2, 15));
        contentPanel.add(userField, cc.xy(4, 15));
        contentPanel.add(passwordLabel, cc.xy(2, 17));
        contentPanel.add(passwordField, cc.xy(4, 17));
        contentPanel.add(testButton, cc.xy(6, 17));
        JComponent languagePanel = new LanguageSelector().buildPanel();
        // The language panel may be absent; row 19 then stays empty.
        if (languagePanel != null) {
            contentPanel.add(languagePanel, cc.xywh(1, 19, 6, 1));
        }
        mainPanel.add(contentPanel, cc.xy(1, 2));

        Container buttons = buttonBar.getContentPanel();
        buttons.setLayout(new FormLayout("default:grow, 2*($lcgap, $button)", "default"));
        ((FormLayout) buttons.getLayout()).setColumnGroups(new int[][] {{3, 5}});
        okButton.setOpaque(false);
        okButton.addActionListener(new ActionRelay22(this));
        buttons.add(okButton, cc.xy(3, 1));
        cancelButton.setOpaque(false);
        cancelButton.addActionListener(new ActionRelay32(this));
        buttons.add(cancelButton, cc.xy(5, 1));
        mainPanel.add(buttonBar, cc.xy(1, 3));
    }

    private JPanel mainPanel;
    private InfoPanel header;
    private BackgroundPanel contentPanel;
    private IconTextLabel dateFormatLabel;
    private JComboBox dateFormatCombo;
    private IconTextLabel connectionLabel;
    private JRadioButton directRadio;
    private JRadioButton proxyRadio;
    private IconTextLabel hostLabel;
    private JTextField hostField;
    private IconTextLabel portLabel;
    private JSpinner portSpinner;
    private JCheckBox authCheckBox;
    private IconTextLabel userLabel;
    private JTextField userField;
    private IconTextLabel passwordLabel;
    private JPasswordField passwordField;
    private JButton testButton;
    private ButtonBar buttonBar;
    private JButton okButton;
    private JButton cancelButton;
}
