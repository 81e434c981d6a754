package com.beltavia.dm.model;

import unnamed.ValueException;

/**
 * A set of properties stored by their names.
 */
public interface IPropertyBag {

    /**
     * @return the property with the given name, or null when there is none
     */
    IProperty getProperty(String propertyName) throws ValueException;

    /**
     * Stores the property under its name.
     *
     * @return the property stored before under the same name, or null
     */
    IProperty putProperty(IProperty property) throws ValueException;

    boolean hasProperty(String propertyName) throws ValueException;

    IProperty[] getAllProperties();

    IProperty deleteProperty(String propertyName) throws ValueException;
}
