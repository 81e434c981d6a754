/*
 * Mutable record of a document type code and a tax year, plus a selection flag. The constants are
 * type codes that callers can pass as the document type. The class stores any string without
 * checking it against them. With the two-argument constructor the flag stays false, the Java
 * default for boolean fields.
 */
package com.beltavia.dm.model;

public class WorkflowAppliedDocumentType {
    
    /**
     * Available type codes; the setters and constructors do not restrict documentType to these.
     */
    public final static String PLPIT = "PLPIT";
    public final static String PLPITP = "PLPITP";
    public final static String PLCIT = "PLCIT";
    public final static String PLVAT = "PLVAT";
    public final static String PLAKC = "PLAKC";

	private boolean m_selected;
	private String m_documentType;
    private int m_documentTaxYear;

	/**
	 * m_selected is left unset here, so it starts false.
	 */
	public WorkflowAppliedDocumentType(String documentType, int documentTaxYear) {
		m_documentType = documentType;
        m_documentTaxYear = documentTaxYear;
	}

	public WorkflowAppliedDocumentType(String documentType, int documentTaxYear, boolean selected) {
		m_selected = selected;
		m_documentType = documentType;
        m_documentTaxYear = documentTaxYear;
	}

	public final boolean isSelected() {
		return m_selected;
	}

	public final void setSelected(boolean selected) {
		m_selected = selected;
	}

	public final String getDocumentType() {
		return m_documentType;
	}

	public final int getDocumentTaxYear() {
		return m_documentTaxYear;
	}

	public final void setDocumentType(String documentType) {
		m_documentType = documentType;
	}

	public final void setDocumentTaxYear(int documentTaxYear) {
		m_documentTaxYear = documentTaxYear;
	}

}
