package unnamed;

class FocusTask implements Runnable {
	public void run() {
		this.owner.requestFocusInWindow();
	}

	FocusTask(EditorField editorfield) {
		this.owner = editorfield;
	}

	final EditorField owner;
}
