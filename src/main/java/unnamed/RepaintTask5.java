/*
 * Runnable that invalidates and then repaints one SubreportPrinter when run.
 */
package unnamed;

class RepaintTask5 implements Runnable {
	
	final SubreportPrinter component;
	
	RepaintTask5(SubreportPrinter component) {
		this.component = component;
	}
	
	public void run() {
		this.component.invalidate();
		this.component.repaint();
	}
}
