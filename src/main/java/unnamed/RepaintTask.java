/*
 * Runnable that invalidates, then repaints, the given view when run.
 */
package unnamed;

class RepaintTask
    implements Runnable {

    final ControlView      panel;

    RepaintTask(ControlView panel) {
        this.panel = panel;
    }

    public void run() {
        panel.invalidate();
        panel.repaint();
    }

}
