package com.beltavia.external.pdf;

import com.beltavia.external.pdf.dummy.DummyPDFArray;
import com.beltavia.external.pdf.dummy.DummyPDFDictionary;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

/**
 * Implementations are built by reflection in PdfRendererFactory, through a public constructor
 * taking (InputStream, double, PrinterJob).
 */
public interface IPrintPdfWrapper {
	abstract public Pageable getPageable();
	abstract public void printPdf();

	public DummyPDFArray getPageContents(int pageIndex);

	public DummyPDFDictionary getPageResources(int pageIndex);

	public DummyPDFDictionary getPageExtraInfo(int pageIndex);

	public AffineTransform getInitialTransform(int pageIndex, PageFormat pageFormat);
	
	public boolean isPasswordProtected();
}
