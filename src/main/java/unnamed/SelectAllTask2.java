package unnamed;

class SelectAllTask2 implements Runnable {
	public void run() {
		this.owner.selectAll();
	}

	final EditorField owner;

	SelectAllTask2(EditorField owner) {
		this.owner = owner;
	}
}
