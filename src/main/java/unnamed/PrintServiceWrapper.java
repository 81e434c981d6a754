/*
 * Puts a forwarding wrapper in place of a PrinterJob's print service and restores the original
 * service when the printer-is-accepting-jobs attribute is first queried. install builds the
 * wrapper. Its constructor stores the job's current service as the delegate and writes the wrapper
 * into the job through reflection. getAttribute handles that one category itself, and every other
 * method passes straight through to the delegate.
 */
package unnamed;

import java.awt.print.PrinterJob;
import java.lang.reflect.Field;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A forwarding wrapper around another PrintService.
 */
public class PrintServiceWrapper implements PrintService {

	/**
	 * Installs a delegating PrintService into the given job.
	 * 
	 * @param job
	 */
	public static void install(PrinterJob job) {
		// The wrapper is not returned; it stays reachable only through the job field it writes
		// itself into.
		new PrintServiceWrapper(job);
	}

	private final PrinterJob job;

	/**
	 * Read before the wrapper replaces the service, so it is the job's original service and the
	 * value restoreService writes back.
	 */
	private final PrintService delegate;

	/**
	 * Stays null when no matching field is found; restoreService then does nothing.
	 */
	private Field serviceField = null;

	private PrintServiceWrapper(PrinterJob job) {
		this.job = job;
		this.delegate = job.getPrintService();
		try {
			// install in job instance
			Field[] declaredFields = this.job.getClass().getDeclaredFields();
			// Only fields declared directly on the job's concrete class are searched, not
			// inherited ones, and the first one whose type is exactly PrintService is replaced.
			for (int i = 0; i < declaredFields.length; i++) {
				if (declaredFields[i].getType().equals(PrintService.class)) {
					this.serviceField = declaredFields[i];
					this.serviceField.setAccessible(true);
					serviceField.set(this.job, this);
					break;
				}
			}
		} catch (IllegalAccessException iae) {
			// An access failure leaves the job's original service in place; the wrapper still
			// forwards calls but is never seen by the job.
			iae.printStackTrace();
		}
	}

	private void restoreService() {
		try {
			if (serviceField != null) {
				serviceField.set(job, delegate);
			}
		} catch (IllegalAccessException iae) {
			iae.printStackTrace();
		}
	}

	@Override
	public PrintServiceAttribute getAttribute(Class cat) {
		// The first query for this category writes the delegate back into the job, so later calls
		// go straight to the original service; the wrapper answers accepting-jobs without asking
		// the delegate.
		if (cat.equals(PrinterIsAcceptingJobs.class)) {
			restoreService();
			return PrinterIsAcceptingJobs.ACCEPTING_JOBS;
		}
		return this.delegate.getAttribute(cat);
	}

	@Override
	public DocPrintJob createPrintJob() {
		return this.delegate.createPrintJob();
	}

	@Override
	public void addPrintServiceAttributeListener(
			PrintServiceAttributeListener listener) {
		this.delegate.addPrintServiceAttributeListener(listener);
	}

	@Override
	public PrintServiceAttributeSet getAttributes() {
		return this.delegate.getAttributes();
	}

	@Override
	public Object getDefaultAttributeValue(Class cat) {
		return this.delegate.getDefaultAttributeValue(cat);
	}

	@Override
	public String getName() {
		return this.delegate.getName();
	}

	@Override
	public ServiceUIFactory getServiceUIFactory() {
		return this.delegate.getServiceUIFactory();
	}

	@Override
	public Class[] getSupportedAttributeCategories() {
		return this.delegate.getSupportedAttributeCategories();
	}

	@Override
	public Object getSupportedAttributeValues(Class cat, DocFlavor flavor,
			AttributeSet attrs) {
		return this.delegate.getSupportedAttributeValues(cat, flavor, attrs);
	}

	@Override
	public DocFlavor[] getSupportedDocFlavors() {
		return this.delegate.getSupportedDocFlavors();
	}

	@Override
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor,
			AttributeSet attrs) {
		return this.delegate.getUnsupportedAttributes(flavor, attrs);
	}

	@Override
	public boolean isAttributeCategorySupported(Class cat) {
		return this.delegate.isAttributeCategorySupported(cat);
	}

	@Override
	public boolean isAttributeValueSupported(Attribute attr, DocFlavor flavor,
			AttributeSet attrs) {
		return this.delegate.isAttributeValueSupported(attr, flavor, attrs);
	}

	@Override
	public boolean isDocFlavorSupported(DocFlavor flavor) {
		return this.delegate.isDocFlavorSupported(flavor);
	}

	@Override
	public void removePrintServiceAttributeListener(
			PrintServiceAttributeListener listener) {
		this.delegate.removePrintServiceAttributeListener(listener);
	}
}
