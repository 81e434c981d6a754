/*
 * Applies a zoom-slider change: reads the slider from the event, switches the zoom settings to
 * mode 0 with the slider's value, and mirrors that value into the owner's zoom field.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/**
 * Applies a move of the zoom slider: a free zoom of the slider's value.
 */
class SliderChangeTask implements Runnable {

    final ActionButtonFactory owner;

    final ChangeEvent event;

    SliderChangeTask(ActionButtonFactory owner, ChangeEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        JSlider slider = (JSlider) event.getSource();
        int value = slider.getValue();
        if (ZoomSettings.getInstance().getZoom() != value) {
            ZoomSettings.getInstance().setZoomMode((byte) 0);
            ZoomSettings.getInstance().setZoom(value);
            owner.selectHiddenToggle();
        }
        // Skipped while the field has focus so typing is not overwritten; a value of 150 shows as
        // 150%.
        if (owner.zoomField != null && !owner.zoomField.isFocusOwner()) {
            owner.zoomField.setText(value + "%");
        }
    }
}
