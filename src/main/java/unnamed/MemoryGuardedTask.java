/*
 * Task run under a wait dialog that builds the pages of a print job, with grayscale set from the
 * writer's flag. If memory runs out, it releases the job and lets PdfWriter report the problem.
 */
package unnamed;

class MemoryGuardedTask extends WaitDialog {
	final PrintableData job;
	final PdfWriter pdfWriter;

	MemoryGuardedTask(PdfWriter pdfWriter, PrintableData job) {
		super();
		this.pdfWriter = pdfWriter;
		this.job = job;
	}

	@Override
	protected void runAction() {
		try {
			GrayscaleManager.getInstance().setGrayscale(pdfWriter.grayscale);
			job.buildMultiDocPages();
			GrayscaleManager.getInstance().setGrayscale(false);
		} catch (OutOfMemoryError err) {
			job.release();
			PdfWriter.handleOutOfMemory();
		} finally {
			// Grayscale is reset here as well, so it is off even after an error or an
			// OutOfMemoryError.
			GrayscaleManager.getInstance().setGrayscale(false);
		}
	}
}
