package unnamed;

import javax.swing.JPanel;

/**
 * The content panel of the form view; after a change of the look and feel
 * it restores the thin dividers of the main window's split panes.
 */
class UiRefreshPanel extends JPanel {

    final MainPage owner;

    UiRefreshPanel(MainPage owner) {
        this.owner = owner;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        if (owner != null && owner.mainSplit != null) {
            owner.mainSplit.setDividerSize(2);
        }
    }
}
