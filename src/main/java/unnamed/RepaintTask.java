package unnamed;

class RepaintTask
    implements Runnable {

    final ControlView      panel;

    RepaintTask(ControlView controlview) {
        panel = controlview;
    }

    public void run() {
        panel.invalidate();
        panel.repaint();
    }

}
