/*
 * Mutable holder for one status attribute name, stored without validation.
 */
package com.beltavia.dm.model;

public class StatusAttribute {

	private String m_name;

	public StatusAttribute(String name) {
		m_name = name;
	}

	public final String getName() {
		return m_name;
	}

	public final void setName(String m_name) {
		this.m_name = m_name;
	}

}
