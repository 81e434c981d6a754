package unnamed;

class RevalidateTask2 implements Runnable {
	public void run() {
		this.owner.invalidate();
		this.owner.repaint();
	}

	final EditorField owner;

	RevalidateTask2(EditorField owner) {
		this.owner = owner;
	}
}
