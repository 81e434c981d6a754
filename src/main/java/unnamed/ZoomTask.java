package unnamed;

class ZoomTask implements Runnable {
	final ZoomController controller;

	ZoomTask(ZoomController controller) {
		this.controller = controller;
	}

	// Applies the pending steps as a single zoom change.
	public void run() {
		controller.zooming = true;
		// Each pending step is 0.2, negated: for example, 3 steps give changeZoom(-0.6).
		controller.target.getPreviewPanel().changeZoom(-controller.pendingSteps * 0.20000000000000001D);
		controller.pendingSteps = 0;
		controller.zooming = false;
	}
}
