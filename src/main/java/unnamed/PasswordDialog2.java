package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

/**
 * Dialog to protect the declarations with a password, to change it or to
 * remove it. The password is typed twice.
 */
public final class PasswordDialog2 extends BaseDialog {

    /**
     * @param passwordSet <code>true</code> if the declarations are protected
     *                    by a password already.
     */
    public PasswordDialog2(boolean passwordSet) {
        super(Preferences2.getMainFrame());
        // buildLayout must run first: it creates every component the following lines use, and
        // these fields are null before it.
        buildLayout();
        header.setTitle(localizedText("title"));
        header.setDescription(localizedText("description"));
        header.setIcon(Messages.getIcon("Resource", "dlgEnterPassword.icon"));
        usePasswordBox.setText(localizedText("UsePassword"));
        usePasswordBox.setSelected(passwordSet);
        passwordLabel.setText(localizedText("Label"));
        confirmLabel.setText(localizedText("ConfirmLabel"));
        // The echo character is a black circle (U+25CF).
        passwordField.setEchoChar('\u25CF');
        confirmField.setEchoChar('\u25CF');
        okButton.setText(localizedText("btnOK"));
        cancelButton.setText(localizedText("btnCancel"));
        // This runs after the checkbox is set, so the fields start enabled only when a password is
        // already set.
        updateFields();
        setDefaultButton2(okButton);
        setFocusComponent(passwordField);
        setPreferredSize(new Dimension(380, 300));
    }

    @Override
    protected Border createBorder() {
        return null;
    }

    @Override
    public JComponent createMainComponent() {
        return mainPanel;
    }

    private static String localizedText(String head) {
        return Messages.getString("Framework", "dlgSetPassword." + head + ".text");
    }

    /**
     * @return true if the declarations are to be protected by a password.
     */
    public boolean isPasswordEnabled() {
        return usePasswordBox.isSelected();
    }

    /**
     * @return the new password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Accepts the input if no password is wanted or if both fields hold the
     * same password.
     */
    void onOkClicked(ActionEvent e) {
        // With the checkbox cleared, any typed text is ignored and the password becomes empty.
        if (isPasswordEnabled()) {
            char[] first = passwordField.getPassword();
            char[] second = confirmField.getPassword();
            // An empty password is rejected even when the confirmation is empty too. Focus goes
            // back to the first field.
            if (first.length == 0) {
                MessageDialogs.showError(localizedText("Empty"));
                passwordField.requestFocusInWindow();
                return;
            }
            // On a mismatch, only the confirmation is cleared, so the user retypes just that
            // field.
            if (!Arrays.equals(first, second)) {
                MessageDialogs.showError(localizedText("NotEqual"));
                confirmField.setText("");
                confirmField.requestFocusInWindow();
                return;
            }
            password = new String(first);
        } else {
            // An empty password with isPasswordEnabled false tells the caller that protection is
            // to be removed.
            password = "";
        }
        onOk();
    }

    void onCancelClicked(ActionEvent e) {
        onCancel();
    }

    void onUsePasswordToggled(ActionEvent e) {
        updateFields();
    }

    private void updateFields() {
        boolean enabled = usePasswordBox.isSelected();
        passwordLabel.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        confirmLabel.setEnabled(enabled);
        confirmField.setEnabled(enabled);
    }

    private void buildLayout() {
        mainPanel = new JPanel();
        header = new InfoPanel();
        borderPanel = new BackgroundPanel();
        passwordPanel = new JPanel();
        usePasswordBox = new JCheckBox();
        passwordLabel = new IconTextLabel();
        passwordField = new JPasswordField();
        confirmLabel = new IconTextLabel();
        confirmField = new JPasswordField();
        buttonPanel = new ButtonBar();
        okButton = new JButton();
        cancelButton = new JButton();

        CellConstraints cc = new CellConstraints();

        mainPanel.setBorder(null);
        // The rows are the header, the growing middle part, and the button bar.
        mainPanel.setLayout(new FormLayout(
                "default:grow",
                "default, fill:default:grow, default"));
        mainPanel.add(header, cc.xy(1, 1));

        borderPanel.setBorder(Borders.DLU7_BORDER);
        // Rows 1 and 5 both grow, so the password panel in row 3 stays centred vertically.
        borderPanel.setLayout(new FormLayout(
                "default:grow",
                "pref:grow, $lgap, fill:default, $lgap, default:grow"));

        passwordPanel.setOpaque(false);
        // The checkbox spans both columns of row 1, and rows 3 and 5 each hold a label with its
        // field.
        passwordPanel.setLayout(new FormLayout(
                "default, $lcgap, default:grow",
                "fill:default, $lgap, fill:default, $lgap, fill:default"));

        usePasswordBox.setOpaque(false);
        usePasswordBox.addActionListener(new ActionRelayThree(this));
        passwordPanel.add(usePasswordBox, cc.xywh(1, 1, 3, 1));
        passwordPanel.add(passwordLabel, cc.xy(1, 3));
        passwordPanel.add(passwordField, cc.xy(3, 3));
        passwordPanel.add(confirmLabel, cc.xy(1, 5));
        passwordPanel.add(confirmField, cc.xy(3, 5));

        borderPanel.add(passwordPanel, cc.xy(1, 3));
        mainPanel.add(borderPanel, cc.xy(1, 2));

        final Container buttonBar = buttonPanel.getContentPanel();
        // The growing first column pushes both buttons to the right.
        buttonBar.setLayout(new FormLayout(
                "default:grow, 2*($lcgap, $button)",
                "default"));
        ((FormLayout) buttonBar.getLayout()).setColumnGroups(new int[][] {{3, 5}});

        okButton.setOpaque(false);
        okButton.addActionListener(new ActionRelayOne(this));
        buttonBar.add(okButton, cc.xy(3, 1));

        cancelButton.setOpaque(false);
        cancelButton.addActionListener(new ActionRelayTwo(this));
        buttonBar.add(cancelButton, cc.xy(5, 1));

        mainPanel.add(buttonPanel, cc.xy(1, 3));
    }

    /** The new password; empty if none is wanted. */
    private String password = "";

    private JPanel mainPanel;
    private InfoPanel header;
    private BackgroundPanel borderPanel;
    private JPanel passwordPanel;
    private JCheckBox usePasswordBox;
    private IconTextLabel passwordLabel;
    private JPasswordField passwordField;
    private IconTextLabel confirmLabel;
    private JPasswordField confirmField;
    private ButtonBar buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
}
