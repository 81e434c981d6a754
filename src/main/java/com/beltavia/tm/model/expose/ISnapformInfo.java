/*
 * Declares the same getters as IRtfInfo, one for one, yet neither interface extends the other, so
 * an implementation of one is not an instance of the other.
 */
package com.beltavia.tm.model.expose;

import java.util.Date;

public interface ISnapformInfo {

	public String getFormId();

	public String getFormVersion();

	public String getProducerUrl();

	public String getProducerEmail();

	public boolean getIsTemplate();

	public boolean getHasDesignerPassword();

	public boolean getHasViewerPassword();

	public boolean getHasUserPassword();

	/**
	 * Declared without public, but interface methods are public anyway.
	 */
	Date getExpiryDate();

	public boolean getIsViewerVersionTooOld();

	public String getMetadataXml();

	public byte[] getPreview();

	public boolean isForSale();

	public boolean isAllowDemoMode();

	public double getPriceProTemplate();

	public int getPriceCountRange1();

	public int getPriceCountRange2();

	public int getPriceCountRange3();

	public double getPriceProDocumentRange1();

	public double getPriceProDocumentRange2();

	public double getPriceProDocumentRange3();
}
