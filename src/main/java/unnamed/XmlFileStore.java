/*
 * Keeps the path of an XML file, derives a store name from it and writes DOM documents to that
 * file. saveDocument serializes through a JAXP Transformer as indented UTF-8, and on any failure
 * logs it, shows an error dialog and returns false.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the stores that keep their data in an XML file.
 */
public class XmlFileStore {

    private static final Logger log = Logger.getLogger(XmlFileStore.class.getName());

    /** The file of the store. */
    protected String path;

    public XmlFileStore(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The name of the store: its file name without extension. */
    public String getName() {
        String n = new File(path).getName();
        // A dot at index 0 is not taken as an extension, so ".settings" stays whole, while
        // "a.b.xml" gives "a.b".
        int dot = n.lastIndexOf('.');
        return (dot > 0) ? n.substring(0, dot) : n;
    }

    /** An element holding the given text. */
    protected Element createTextElement(Document document, String name, String text) {
        Element element = document.createElement(name);
        // Null text becomes an empty text node, so the element always has exactly one child.
        element.appendChild(document.createTextNode(text != null ? text : ""));
        return element;
    }

    /** Writes the document (UTF-8, indented) to the file; false if that fails. */
    protected boolean saveDocument(String file, Document document) {
        // Null input returns false without a log entry or dialog.
        if (document == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File f = new File(file);
            // A bare file name has no parent; otherwise missing folders are created so that
            // opening the stream can succeed.
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            out = new FileOutputStream(f);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(document), new StreamResult(out));
            return true;
        } catch (Exception ex) {
            log.log(Level.WARNING, "Unable to save " + file, ex);
            MessageDialogs.showError("Unable to save file " + file + ": " + ex.getMessage());
            return false;
        } finally {
            // Closing happens in finally on both success and failure; a close error is only logged
            // and does not change the returned result.
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException e) {
                    log.log(Level.FINE, "close", e);
                }
            }
        }
    }
}
