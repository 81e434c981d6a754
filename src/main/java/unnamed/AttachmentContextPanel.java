/*
 * Side panel showing one selected attachment's name, modification date and size in read-only
 * fields, with action labels to add, delete and view attachments. The constructor creates the
 * controls before laying them out, because layoutComponents places the labels and fields that
 * initControls builds. showAttachment stores the attachment in a package-visible field and
 * rewrites the fields and the add label's text for it. The add, delete and view listeners each
 * receive this panel. Add and delete are disabled when the application runs read-only, while view
 * stays enabled.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;

import java.awt.Color;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AttachmentContextPanel extends JPanel {
    /**
     * Day.month.year with 24-hour hours and minutes; used only by showAttachment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    private ActionLabel attachAddLabel;
    private ActionLabel attachDeleteLabel;

    private ActionLabel attachViewLabel;
    private JLabel nameLabel;
    private JLabel dateLabel;
    private JLabel sizeLabel;

    private JTextField nameField;
    private JTextField dateField;
    private JTextField sizeField;

    /**
     * Attachment last passed to showAttachment; null until the first call.
     */
    Attachment3 attachment;

    final AttachmentsManager owner;

    public AttachmentContextPanel(AttachmentsManager owner) {
        super();
        this.owner = owner;

        setOpaque(false);
        initControls();
        layoutComponents();
    }

    public void clear() {
    }

    /**
     * Inits the UI controls for this instance.
     */
    private void initControls() {

        attachAddLabel = new ActionLabel(ActionRegistry.get("attachmentAdd"));
        attachAddLabel.setEnabled(!AppConfig.isReadOnly());
        attachAddLabel.a(new AddAttachmentListener(this));

        attachDeleteLabel = new ActionLabel(ActionRegistry.get("attachmentDelete"));
        attachDeleteLabel.setEnabled(!AppConfig.isReadOnly());
        attachDeleteLabel.a(new DeleteAttachmentListener(this));

        attachViewLabel = new ActionLabel(ActionRegistry.get("attachmentView"));
        attachViewLabel.a(new ViewAttachmentListener(this));

        nameLabel = new JLabel(AttachmentsManager.localize("Column_FileName") + ":");
        dateLabel = new JLabel(AttachmentsManager.localize("Column_FileDate") + ":");
        sizeLabel = new JLabel(AttachmentsManager.localize("Column_FileSize") + ":");
        nameField = new JTextField();
        nameField.setEditable(false);
        dateField = new JTextField();
        dateField.setEditable(false);
        sizeField = new JTextField();
        sizeField.setEditable(false);
    }

    /**
     * Delete sits on the left and view on the right, pushed apart by glue. The bar's panel is made
     * transparent like this panel.
     */
    public JComponent createButtonBar() {
        ButtonBarBuilder2 bar = new ButtonBarBuilder2();
        bar.addButton(attachDeleteLabel);
        bar.addGlue();
        bar.addButton(attachViewLabel);
        bar.getPanel().setOpaque(false);
        return bar.getPanel();
    }

    /**
     * Layouts this instance's components.
     */
    private void layoutComponents() {
        // Columns are margin, label (at least 20dlu), a growing field (at least 80dlu) and margin.
        // Rows 3, 5 and 7 hold name, date and size, row 9 the button bar, row 11 a blank separator
        // and row 13 the add label spanning columns 2 to 5.
        FormLayout layout = new FormLayout(
                "4dlu, left:max(20dlu; pref), 4dlu, fill:80dlu:grow, 4dlu",
                "pref, 4dlu, pref, 2dlu, pref, 2dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 2dlu");
        PanelBuilder builder = new PanelBuilder(layout, this);
        CellConstraints cc = new CellConstraints();

        builder.addSeparator(AttachmentsManager.localize("ContextPanelTitle"), cc.xyw(1, 1, 5));

        builder.add(nameLabel, cc.xy(2, 3));
        builder.add(nameField, cc.xy(4, 3));

        builder.add(dateLabel, cc.xy(2, 5));
        builder.add(dateField, cc.xy(4, 5));

        builder.add(sizeLabel, cc.xy(2, 7));
        builder.add(sizeField, cc.xy(4, 7));

        builder.add(createButtonBar(), cc.xy(4, 9));

        builder.addSeparator("", cc.xyw(1, 11, 5));

        builder.add(attachAddLabel, cc.xyw(2, 13, 4));
    }

    void showAttachment(Attachment3 attachment) {
        this.attachment = attachment;
        // The add label's text is rebuilt from the attachment's keywords, so it changes with each
        // shown attachment.
        attachAddLabel.setText(
                AttachmentsManager.formatActionName(this.attachment.getKeywords(), ActionRegistry.get("attachmentAdd")));
        nameField.setText(this.attachment.getLocation());
        nameField.setToolTipText(nameField.getText());
        dateField.setText(dateFormat.format(this.attachment.getModifiedAt()));
        // For example, size 250 with version 3 gives "250 KB. (3 " plus the localized WordPages
        // word and ")."; the pages suffix appears only when the version is above 1.
        String sizeText = String.valueOf(this.attachment.getSize()) + " KB.";
        if (this.attachment.getVersion() > 1) {
            sizeText = sizeText + " (" + this.attachment.getVersion() + " " + AttachmentsManager.localize("WordPages") + ").";
        }
        sizeField.setText(sizeText);
        // Red marks a size of 3000 or more, or a version above 100; for example, size 2999 with
        // version 101 is red. Otherwise the name field's color is copied, which resets the color
        // left by an earlier red attachment.
        if (this.attachment.getSize() >= 3000 || this.attachment.getVersion() > 100) {
            sizeField.setForeground(Color.RED);
        } else {
            sizeField.setForeground(nameField.getForeground());
        }

        // revalidate lets the layout respond to the changed texts.
        revalidate();
    }

    final void runSelectedAction() {
        new SelectedAttachmentAction(this).execute();
    }

    /**
     * Runs the same SelectedAttachmentAction as runSelectedAction, on this panel.
     */
    void reopenAttachment() {
        runSelectedAction();
    }
}
