package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel of the attachments list in the {@link PrintDialog}: when it is shown (its
 * tab is selected), the dialog prints the attachments.
 */
class AttachmentsListPanel extends JPanel {

    final PrintDialog owner;

    AttachmentsListPanel(PrintDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
        setOpaque(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            owner.setAttachmentMode(true);
        }
    }
}
