package unnamed;

class FocusRetryTask implements Runnable {
	public void run() {
		this.owner.requestFocusInWindow();
	}

	final EditorField owner;

	FocusRetryTask(EditorField owner) {
		this.owner = owner;
	}
}
