/*
 * Runnable that, when run, passes its stored view and two offsets to the view's setScale.
 */
package unnamed;

class DeferredCallTask
    implements Runnable {

    final ControlView   panel;
    final double        xOffset;
    final double        yOffset;


    DeferredCallTask(ControlView panel, double xOffset, double yOffset) {
        this.panel = panel;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void run() {
        panel.setScale(xOffset, yOffset);
    }

}
