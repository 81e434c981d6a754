package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The panel around the table of the {@link FantomTableDialog}: it shows the
 * border the dialog chose for the table once it is known.
 */
class DialogTablePanel extends JPanel {

    final FantomTableDialog owner;

    DialogTablePanel(FantomTableDialog owner, LayoutManager layout) {
        super(layout);
        this.owner = owner;
        setOpaque(false);
    }

    @Override
    public Border getBorder() {
        if (owner != null && owner.tableBorder != null) {
            return owner.tableBorder;
        }
        return super.getBorder();
    }
}
