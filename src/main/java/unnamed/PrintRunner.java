/*
 * Builds multi-document pages and then prints the job, either directly through printWith or as a
 * busy dialog's task. Preparer and job are static, so each constructor or printWith call replaces
 * them for all instances. Printer errors are printed, running out of memory releases the preparer
 * before reporting, and grayscale is turned off in every case.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;

class PrintRunner extends BusyDialog {

	private static PrintableData preparer_;
	private static PrinterJob job_;
	
	public PrintRunner(JDialog owner) {
		super(owner);
	}

	public PrintRunner(JDialog owner, PrintableData preparer, PrinterJob job) {
		this(owner);
		preparer_ = preparer;
		job_ = job;		
	}
	
	public static void printWith(PrintableData preparer, PrinterJob job){
		preparer_ = preparer;
		job_ = job;
		runTask();
	}
	
	private static void runTask(){
        preparer_.buildMultiDocPages();
        try {
            job_.print();
        } catch (PrinterException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        	// Make sure there is (hopefully) enough memory for the error msg
        	preparer_.release();
        	ImageConverter.reportOutOfMemory();
        } finally {
            GrayscaleManager.getInstance().setGrayscale(false);
        }
	}

	@Override
	protected void performTask() {
		runTask();
	}
}
