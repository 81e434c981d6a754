package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates the selection of the form tree when the page navigator has a
 * selection.
 */
public class ProfileChangeListener implements ChangeListener {

    private FormTree target;

    public ProfileChangeListener(FormTree target) {
        this.target = target;
    }

    public void stateChanged(ChangeEvent ev) {
        PageNavigator pn = PageNavigator.getInstance();
        CurrentUser fl = AppController.getInstance().getFormList();
        // The tree is synced only when a current form item exists and the navigator has a
        // selection; otherwise it is left unchanged.
        if (fl.getCurrentItem() != null && pn.hasSelection()) {
            TreeSelectionHelper.select(target, fl.getCurrentItem(), pn.getSelectedIndex());
        }
    }
}
