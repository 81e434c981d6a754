package com.beltavia.dm.model;

import java.io.InputStream;
import java.util.Map;

/**
 * The document manager that hosts an editor: it hands the editor the stored
 * document and is told when the editor closes.
 */
public interface IDocumentListener {

    /**
     * @return the stored document, or <code>null</code> / an empty stream for a new one
     */
    InputStream getDocumentStream();

    /**
     * @return the properties of the document (tax payer data and the like)
     */
    Map getDocumentProperties();

    /**
     * Returns a property the manager offers, e.g. "CH.Kursliste".
     *
     * @param name the property name
     * @param parameters the parameters of the request, may be <code>null</code>
     * @return the property, or <code>null</code>
     */
    Object getProperty(String name, Object[] parameters);

    /**
     * Calls a function of the manager.
     *
     * @param function the function name
     * @param parameters its parameters
     * @return the result
     */
    Object callDocumentManager(String function, Object[] parameters);

    /** Tells the manager that the editor is about to close. */
    void notifyClosing();

    /** Tells the manager that the editor has closed. */
    void notifyClosed();
}
