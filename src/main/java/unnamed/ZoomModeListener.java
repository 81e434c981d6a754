package unnamed;

import com.jgoodies.uif.component.UIFRadioButtonMenuItem;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Selects the View menu's zoom item that matches the zoom mode: fit window,
 * fit width, or the hidden item for a free zoom.
 */
class ZoomModeListener implements ChangeListener {

    final MenuBarBuilder owner;

    private final UIFRadioButtonMenuItem windowFitItem;

    private final UIFRadioButtonMenuItem pageFitItem;

    private final UIFRadioButtonMenuItem emptyZoomItem;

    ZoomModeListener(MenuBarBuilder owner, UIFRadioButtonMenuItem windowFitItem,
            UIFRadioButtonMenuItem pageFitItem, UIFRadioButtonMenuItem emptyZoomItem) {
        this.owner = owner;
        this.windowFitItem = windowFitItem;
        this.pageFitItem = pageFitItem;
        this.emptyZoomItem = emptyZoomItem;
    }

    public void stateChanged(ChangeEvent e) {
        switch (ZoomSettings.getInstance().getZoomMode()) {
            case 2:
                windowFitItem.setSelected(true);
                break;
            case 3:
                pageFitItem.setSelected(true);
                break;
            default:
                emptyZoomItem.setSelected(true);
                break;
        }
    }
}
