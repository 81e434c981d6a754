/*
 * Pairs an exposed class descriptor with a mapping held as raw bytes.
 */
package com.beltavia.tm.model.expose;

public interface IMappingInfo {
	public IExposedClassDescriptor getExposedClassDescriptor();

	public byte[] getMapping();
}
