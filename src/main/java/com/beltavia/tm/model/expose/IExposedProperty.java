/*
 * Describes one exposed property by namespace, name and caption, with an integer type code (five
 * type constants are defined here) and a reader that takes the owning instance.
 */
package com.beltavia.tm.model.expose;

public interface IExposedProperty {
	public static final int TYPE_STRING  = 1;
	public static final int TYPE_DOUBLE  = 2;
	public static final int TYPE_INTEGER = 3;
	public static final int TYPE_DATE    = 4;
	public static final int TYPE_BOOLEAN = 5;
	
	public String getNamespace();
	public String getName();
	public String getCaption();
	
	public int	getType();
	public Object getValue(Object instance);
}
