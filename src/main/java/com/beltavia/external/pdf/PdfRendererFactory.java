package com.beltavia.external.pdf;

import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.lang.reflect.Constructor;

public class PdfRendererFactory {
	private String wrapperClassName = "com.beltavia.pdfwrapper.PdfFilePrinter";
	private Object[] constructorArgs;
	private Class[] parameterTypes;
	private boolean passwordProtected = false;
	static Class inputStreamClass;
	static Class printerJobClass;

	public PdfRendererFactory(InputStream in, double scale,
			PrinterJob printerJob) {
		// The Class objects are cached in static fields on first use. classOf turns a
		// ClassNotFoundException into NoClassDefFoundError.
		this.parameterTypes = new Class[] {
				inputStreamClass != null ? inputStreamClass
						: (inputStreamClass = classOf("java.io.InputStream")),
				Double.TYPE,
				printerJobClass != null ? printerJobClass : (printerJobClass = classOf("java.awt.print.PrinterJob")) };

		this.constructorArgs = new Object[] { in,
				new Double(scale), printerJob };
	}

	public IPrintPdfWrapper getPdfWrapper() {
		try {
			// The wrapper is loaded by name at run time. Any failure, including a missing class or
			// constructor, is printed and yields null.
			Class wrapperClass = Class.forName(this.wrapperClassName);
			Constructor constructor = wrapperClass
					.getConstructor(this.parameterTypes);

			IPrintPdfWrapper wrapper = (IPrintPdfWrapper) constructor
					.newInstance(this.constructorArgs);
			// A protected document also yields null. Callers tell the two cases apart with
			// isPasswordProtected.
			if (wrapper.isPasswordProtected()) {
				this.passwordProtected = true;

				return null;
			}
			return wrapper;
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		}
		return null;
	}

	public boolean isPasswordProtected() {
		return this.passwordProtected;
	}

	static Class classOf(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
