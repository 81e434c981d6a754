package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel of the forms list in the {@link PrintDialog}: when it is shown (its
 * tab is selected), the dialog prints the forms.
 */
class FormsListPanel extends JPanel {

    final PrintDialog owner;

    FormsListPanel(PrintDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
        setOpaque(false);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            owner.setAttachmentMode(false);
        }
    }
}
