package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;

/**
 * Dialog that asks the user for a password.
 */
public final class PasswordDialog extends BaseDialog {

    /**
     * Initializes a new instance of the PasswordDialog class.
     *
     * @param   lastYear  <code>true</code> to show the title for the last year.
     */
    public PasswordDialog(boolean lastYear) {
        super(Preferences2.getMainFrame());
        this.lastYear = lastYear;
        // Must run first, because it creates every component that the following lines configure.
        buildLayout();
        ((Frame)getOwner()).setIconImage(Messages.getIcon("application.icon").getImage());
        // Keeps the prompt above other windows while it waits for input.
        setAlwaysOnTop(true);
        header.setTitle(this.lastYear ? localizedText("titleLastYear") : localizedText("title"));
        header.setDescription(localizedText("description"));
        header.setIcon(Messages.getIcon("Resource",
                                               "dlgEnterPassword.icon"));
        passwordLabel.setText(localizedText("Label"));
        // Shows each typed character as a black circle (U+25CF) instead of the look-and-feel
        // default.
        passwordField.setEchoChar('\u25CF');
        okButton.setText(localizedText("btnOK"));
        cancelButton.setText(localizedText("btnCancel"));
        // Makes Enter trigger OK even when the focus is not on the button.
        setDefaultButton2(okButton);
        setFocusComponent(passwordField);
        setPreferredSize(new Dimension(350, 250));
    }

    /**
     * Creates and returns the border instance to be used by this dialog.
     *
     * @return  the border instance to be used by this dialog.
     */
    @Override
    protected Border createBorder() {
        // Returning null means the dialog adds no border of its own; spacing comes from
        // borderPanel instead.
        return null;
    }

    /**
     * Creates and returns the main component of this dialog.
     *
     * @return  the main component of this dialog.
     */
    @Override
    public JComponent createMainComponent() {
        return mainPanel;
    }

    /**
     * Retrieves some text from the framework resources
     * using the label name in head.
     *
     * @param head  a part of the path inside <code>Framework.lng</code>
     * @return      the resource text
     */
    private static String localizedText(String head) {
        return Messages.getString("Framework",
                                 "dlgEnterPassword." + head +
                                 ".text");
    }

    /**
     * Gets the password that the user has typed in.  If empty string the
     * user has not entered a string.
     *
     * @return the password that the user has typed in.
     */
    public String getPassword() {
        return password;
    }

    /**********************************************************************
     ***************             Component Handlers              ***************
     **********************************************************************/

    /**
     * Responds to action events of the password field.
     *
     * @param evt event
     */
    void onFieldAction(ActionEvent evt) {
        // Enter in the password field confirms the same way as the OK button.
        onOk();
    }

    /**
     * Responds to action events of the ok button.
     *
     * @param evt event
     */
    void onOkAction(ActionEvent evt) {
        onOk();
    }

    /**
     * Stores the entered password before the base handling.
     */
    @Override
    public void onOk() {
        // Read before super.onOk(), which may close the dialog. The field is only read here, so
        // after Cancel getPassword still returns "".
        password = new String(passwordField.getPassword());
        super.onOk();
    }

    /**
     * Responds to action events of the cancel button.
     *
     * @param evt event
     */
    void onCancelAction(ActionEvent evt) {
        onCancel();
    }

    /**********************************************************************
     ***************                 Layout Code                 ***************
     **********************************************************************/

    private void buildLayout() {
        mainPanel = new JPanel();
        header = new InfoPanel();
        borderPanel = new BackgroundPanel();
        passwordPanel = new JPanel();
        passwordLabel = new IconTextLabel();
        passwordField = new JPasswordField();
        buttonPanel = new ButtonBar();
        okButton = new JButton();
        cancelButton = new JButton();

        CellConstraints cc = new CellConstraints();

        mainPanel.setBorder(null);
        mainPanel.setPreferredSize(new Dimension(410, 370));
        // One growing column. The rows are the header, a growing body that fills the space, and
        // the button bar.
        mainPanel.setLayout(new FormLayout(
                "default:grow",
                "default, fill:default:grow, default"));

        // Placeholder only; the constructor sets the real localized title afterwards.
        header.setTitle("[password protection]");
        mainPanel.add(header, cc.xy(1, 1));

        borderPanel.setBorder(Borders.DLU7_BORDER);
        // The password row sits between two growing rows, so it stays near the vertical middle of
        // the body.
        borderPanel.setLayout(new FormLayout(
                "default:grow",
                "pref:grow, $lgap, fill:default, $lgap, default:grow"));

        passwordPanel.setLayout(new FormLayout(
                "default, $lcgap, default:grow",
                "fill:default"));

        passwordLabel.setText("[passwordLabel]");
        passwordPanel.add(passwordLabel, cc.xy(1, 1));

        passwordField.addActionListener(new ActionEventRelay(this));
        passwordPanel.add(passwordField, cc.xy(3, 1));

        borderPanel.add(passwordPanel, cc.xy(1, 3));

        mainPanel.add(borderPanel, cc.xy(1, 2));

        final Container buttonBar = buttonPanel.getContentPanel();
        // The growing first column pushes both buttons to the right.
        buttonBar.setLayout(new FormLayout(
                "default:grow, 2*($lcgap, $button)",
                "default"));

        ((FormLayout)buttonBar.getLayout()).setColumnGroups(new int[][] {{3, 5}});

        okButton.setText("[okButton]");
        okButton.setOpaque(false);
        okButton.addActionListener(new OkButtonListener(this));
        buttonBar.add(okButton, cc.xy(3, 1));

        cancelButton.setText("[cancelButton]");
        cancelButton.setOpaque(false);
        cancelButton.addActionListener(new CancelButtonListener(this));
        buttonBar.add(cancelButton, cc.xy(5, 1));

        mainPanel.add(buttonPanel, cc.xy(1, 3));
    }

    /**********************************************************************
     ********************            Member Data             *********************
     **********************************************************************/

    /**
     * The password we get from the user.
     */
    private String password = "";

    /** True if the title for the last year is shown. */
    private boolean lastYear = false;

    /**********************************************************************
     ********************          Swing Components          *********************
     **********************************************************************/

    private JPanel mainPanel;
    private InfoPanel header;
    private BackgroundPanel borderPanel;
    private JPanel passwordPanel;
    private IconTextLabel passwordLabel;
    private JPasswordField passwordField;
    private ButtonBar buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
}
