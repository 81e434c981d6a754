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

	public PdfRendererFactory(InputStream paramInputStream, double paramDouble,
			PrinterJob paramPrinterJob) {
		this.parameterTypes = new Class[] {
				inputStreamClass != null ? inputStreamClass
						: (inputStreamClass = classOf("java.io.InputStream")),
				Double.TYPE,
				printerJobClass != null ? printerJobClass : (printerJobClass = classOf("java.awt.print.PrinterJob")) };

		this.constructorArgs = new Object[] { paramInputStream,
				new Double(paramDouble), paramPrinterJob };
	}

	public IPrintPdfWrapper getPdfWrapper() {
		try {
			Class localClass = Class.forName(this.wrapperClassName);
			Constructor localConstructor = localClass
					.getConstructor(this.parameterTypes);

			IPrintPdfWrapper localIPrintPdfWrapper = (IPrintPdfWrapper) localConstructor
					.newInstance(this.constructorArgs);
			if (localIPrintPdfWrapper.isPasswordProtected()) {
				this.passwordProtected = true;

				return null;
			}
			return localIPrintPdfWrapper;
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace(System.err);
		}
		return null;
	}

	public boolean isPasswordProtected() {
		return this.passwordProtected;
	}

	static Class classOf(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(localClassNotFoundException);
		}
	}
}
