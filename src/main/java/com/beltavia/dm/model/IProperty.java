package com.beltavia.dm.model;

import java.util.Date;

import unnamed.PropertyException;

/**
 * A named, typed property of a document (tax payer data and the like).
 */
public interface IProperty {

    String getName();

    /**
     * @return the value of the property (String, Integer, Double, Boolean, Date or null)
     */
    Object getValue();

    String getStringValue();

    boolean getBooleanValue() throws PropertyException;

    int getIntValue() throws PropertyException;

    double getDoubleValue() throws PropertyException;

    Date getDateValue() throws PropertyException;
}
