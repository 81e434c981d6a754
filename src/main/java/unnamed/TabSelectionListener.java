package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Switches the {@link PrintDialog} to printing attachments while the tab of
 * the attachments (the second tab) is selected.
 */
class TabSelectionListener implements ChangeListener {

    final PrintDialog owner;
    final TabPane tabPane;

    TabSelectionListener(PrintDialog owner, TabPane tabPane) {
        this.owner = owner;
        this.tabPane = tabPane;
    }

    public void stateChanged(ChangeEvent e) {
        owner.setAttachmentMode(tabPane.getSelectedIndex() == 1);
    }
}
