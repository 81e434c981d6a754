package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Hint shown before the print dialog: the user continues to the print
 * dialog or cancels printing, and may turn the hint off. As in the other
 * dialogs, continuing closes the dialog with onOk(), so that
 * isCancelled() is true only when printing was cancelled.
 */
public final class ConfirmDialog extends BaseDialog {

    private JCheckBox skipCheckBox;

    public ConfirmDialog() {
        super(Preferences2.getMainFrame());
    }

    @Override
    protected JComponent createMainComponent() {
        setTitle(getLocalizedText("MainTitle"));

        JTextArea textArea = new JTextArea(getLocalizedText("Message"));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setOpaque(false);

        skipCheckBox = new JCheckBox(getLocalizedText("btnNoMore"));
        // The box shows the inverse of the help setting: it is ticked when the hint is already
        // switched off.
        skipCheckBox.setSelected(!HelpSettings.getInstance().isEnabled());

        JButton continueButton = new JButton(getLocalizedText("btnContinue"));
        continueButton.addActionListener(new ActionDelegate2(this));
        JButton cancelButton = new JButton(getLocalizedText("btnCancel"));
        cancelButton.addActionListener(new ForwardingActionListener2(this));
        // Enter triggers Continue, so the default action goes on to the print dialog.
        setDefaultButton2(continueButton);

        ButtonBarBuilder bar = new ButtonBarBuilder();
        bar.addGlue();
        bar.addGridded(continueButton);
        bar.addRelatedGap();
        bar.addGridded(cancelButton);

        FormLayout layout = new FormLayout("fill:250dlu:grow",
                "fill:60dlu:grow, 4dlu, pref, 8dlu, pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        JScrollPane scrollPane = new JScrollPane(textArea);
        // With no border and a non-opaque text area, the read-only text looks like a plain
        // message.
        scrollPane.setBorder(null);
        builder.add(scrollPane, cc.xy(1, 1));
        builder.add(skipCheckBox, cc.xy(1, 3));
        builder.add(bar.getPanel(), cc.xy(1, 5));
        // The fixed preferred size gives the wrapped text a known width. Without it, the
        // line-wrapping text area could size the dialog to one long line.
        builder.getPanel().setPreferredSize(new Dimension(450, 220));
        return builder.getPanel();
    }

    /**
     * The user continues to the print dialog.
     */
    void onOkPressed(ActionEvent e) {
        // The setting is stored only on Continue. Cancelling leaves the hint setting as it was,
        // even if the box was toggled.
        HelpSettings.getInstance().setEnabled(!skipCheckBox.isSelected());
        onOk();
    }

    /**
     * The user cancels printing.
     */
    void onCancelPressed(ActionEvent e) {
        onCancel();
    }

    private static String getLocalizedText(String key) {
        return Messages.getString("Framework", "dlgConfirmPrint." + key + ".text");
    }
}
