/*
 * Describes a named class and the array of properties it exposes.
 */
package com.beltavia.tm.model.expose;

public interface IExposedClassDescriptor {
	public String getName();
	public IExposedProperty[] getProperties();
}
