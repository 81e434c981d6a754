package com.beltavia.dm.model;

import java.io.InputStream;

import unnamed.ValueException;

/**
 * The content of a document together with its properties.
 */
public interface IDocumentData {

    IPropertyBag getDocumentProperties();

    IProperty getProperty(String propertyName) throws ValueException;

    void putProperty(IProperty property) throws ValueException;

    /**
     * @return the size of the content in bytes
     */
    int getDataSize();

    /**
     * @return a stream over the content
     */
    InputStream getInputStream();
}
