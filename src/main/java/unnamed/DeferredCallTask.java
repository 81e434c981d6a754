package unnamed;

class DeferredCallTask
    implements Runnable {

    final ControlView   panel;
    final double        xOffset;
    final double        yOffset;


    DeferredCallTask(ControlView controlview, double xy0, double xy1) {
        panel = controlview;
        xOffset = xy0;
        yOffset = xy1;
    }

    public void run() {
        panel.setScale(xOffset, yOffset);
    }

}
