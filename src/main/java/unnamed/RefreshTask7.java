package unnamed;

class RefreshTask7 implements Runnable {
	public void run() {
		this.owner.refreshContent();
	}

	RefreshTask7(EditorField editorfield) {
		this.owner = editorfield;
	}

	final EditorField owner;
}
