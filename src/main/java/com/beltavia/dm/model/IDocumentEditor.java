package com.beltavia.dm.model;

import java.io.File;

/**
 * An editor that a document manager can start on a document.
 */
public interface IDocumentEditor {

    /** Starts editing the document the listener hands over. */
    void editDocument(IDocumentListener listener);

    /** Starts viewing the document the listener hands over. */
    void viewDocument(IDocumentViewListener listener);

    /** @return whether the document was closed */
    boolean closeDocument();

    /** @return whether the document was saved */
    boolean saveDocument();

    /** Sets the folder the editor is installed in. */
    void setEditorDirectory(File file);

    /** Brings the editor window to the front. */
    void activateEditorWindow();

    /** Performs an action of the editor; returns its result. */
    Object performAction(int actionId, Object parameter);

    /** Calls a function of the editor; returns its result. */
    Object callDocumentEditor(String action, Object[] args);
}
