package com.beltavia.dm.model;

/**
 * The document manager that hosts an editor for viewing only.
 */
public interface IDocumentViewListener {
}
