/*
 * Runnable that selects the whole content of the given editor when run.
 */
package unnamed;

class SelectAllTask implements Runnable {
	final ValueContainer editor;
	SelectAllTask(ValueContainer editor) {
		this.editor = editor;
	}
	public void run() {
		editor.selectAll();
	}

}
