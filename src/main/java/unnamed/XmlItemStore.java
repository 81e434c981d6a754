package unnamed;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object to safely store and persist an item collection of a dialog component in a structured XML-File
 *
 */
public class XmlItemStore extends XmlFileStore {

    /**
     * The TreeMap keeps keys sorted, so items are written in ascending key order.
     */
    private SortedMap items;

    /**
     * A wrapper for the dialog data.
     *
     */
    public XmlItemStore(String path) {
        super(path);
        items = new TreeMap();
    }

    /**
     * Removes all content from the store
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void putItem(String key, HelpItem value) {
        this.items.put(key, value);
    }

    public void removeItem(String key) {
        this.items.remove(key);
    }

    public boolean containsItem(String key) {
        return this.items.containsKey(key);
    }

    public boolean save() {
        Document document = buildDocument();
        // buildDocument answers null after showing an error when no DOM builder can be created.
        return saveDocument(path, document);
    }

    /**
     * Creates a Document object from the current content (items)<br>
     *
     * @return DOM document object
     */
    private Document buildDocument() {
        Document document = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = factory.newDocumentBuilder();
            document = db.newDocument();
        } catch (Exception ex) {
            MessageDialogs
                    .showError("Unable to save file. createDOM - Error: " + ex.getMessage());
        }
        if (document != null) {
            Element root = document.createElement("items");
            document.appendChild(root);
            Iterator it = items.keySet().iterator();
            while (it.hasNext()) {
                String item = (String) it.next();
                Element element = createItemElement(document, item);
                // Empty items are left out of the file, though they stay in memory.
                if (element != null) { //null if item is empty
                    root.appendChild(element);
                }
            }
        }
        return document;
    }

    /**
     * Creates Element object from the current content (item)<br>
     *
     * @return Element object
     */
    private Element createItemElement(Document document, String id) {
        HelpItem item = (HelpItem) items.get(id);
        if (item.isEmpty()) {
            return null;
        }
        Element element = document.createElement("item");
        // Each saved item has the shape <item> with <id>, <header> and <text> children.
        element.appendChild(createTextElement(document, "id", id));
        element.appendChild(createTextElement(document, "header", item.getHeader()));
        element.appendChild(createTextElement(document, "text", item.getText()));
        return element;
    }

}
