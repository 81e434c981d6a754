/*
 * Toolbar action that navigates to a FieldTarget as a whole (index 0) or to one of its pages
 * (index = page + 1). The name comes from the target or page title at construction; icon and
 * descriptions are worked out on every getValue call, so they follow the target's current state.
 * actionPerformed does nothing while actions are disabled or the target is locked.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Button-Action fuer Navigation
 */
class ToolbarAction extends AbstractAction {

    private FieldTarget item;       // Field-Container
    private int                  index;      // Page-Nummer + 1


    public ToolbarAction(FieldTarget value) {
        super(value.getDisplayName());
        item = value;
        index = 0;
    }

    public ToolbarAction(FieldTarget value, int number) {
        // Title of page number-1, since the index is kept 1-based.
        super(value.getPageTitle(number-1));
        item = value;
        index = number;
    }

    @Override
    public Object getValue(String key) {
        if( key.equalsIgnoreCase(Action.SMALL_ICON) ) {
            return currentIcon();
        }
        if( key.equalsIgnoreCase(Action.SHORT_DESCRIPTION) ) {
            return item.getDisplayName();
        }
        if( key.equalsIgnoreCase(Action.LONG_DESCRIPTION) ) {
            return item.getLabel();
        }
        return super.getValue(key);
    }


    public void actionPerformed(ActionEvent event) {
        AppController main = AppController.getInstance();

        if (!main.isActionEnabled())
            return;
        if (item.isLocked())
            return;   // dieser Button ist momentan gesperrt
        // In form mode, or with no current item, navigateTarget runs. For the current item only a
        // page change happens, and only when the page differs; for another item navigateTarget
        // runs. Index 0 passes page -1.
        if( main.isFormMode() ) {
            Navigator.getInstance().navigateTarget(item, index-1);
            return;
        }

        // expliziter Wechsel der Target?
        CurrentUser fl = AppController.getInstance().getFormList();
        if( fl.getCurrentItem() == null ) {
            Navigator.getInstance().navigateTarget(item, index-1);
            return;
        } else if( fl.getCurrentItem().equals(item) ) {
            // pruefe Aktualitaet der PageNum...
            if (index - 1 != PageNavigator.getInstance().getCurrentPage())
                Navigator.getInstance().navigateToPage(index - 1);
        } else
            Navigator.getInstance().navigateTarget(item, index-1);
    }


    /**
     * The default icon applies only to a whole-target button whose target has no pages; otherwise
     * a locked target shows its locked icon ahead of the normal or page icon.
     */
    protected Icon currentIcon() {
        Icon icon;
        if (index == 0 && item.getPageCount() == 0)
            icon = item.getDefaultIcon();
        else if( item.isLocked() )
            icon = item.getLockedIcon();
        else
            if( index == 0 )
                icon = item.getIcon(false);
            else
                icon = item.getPageIcon(index-1);
        return icon;
    }

    protected void release() {
        item = null;
    }

}
