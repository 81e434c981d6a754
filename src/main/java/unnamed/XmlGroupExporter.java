/*
 * Writes NamedStringList groups as XML: createDom builds a groups root with one group element per
 * list, each with name and comment attributes and a field child per sorted item, and exportGroups
 * passes that document to saveDocument with the store's path.
 */
package unnamed;

import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* Save named groups and their members to an xml file.
*/

public class XmlGroupExporter extends XmlFileStore {

    public XmlGroupExporter(String path) {
        super(path);
    }

    /**
     * The iterator must yield only NamedStringList items, or the cast throws, and it is read to
     * the end; if no DOM could be built, saveDocument receives null.
     */
    public boolean exportGroups(Iterator iterator) {
        Document doc = createDom(iterator);
        return saveDocument(path, doc);
    }

    private Document createDom(Iterator iterator) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();
        } catch (Exception ex) {
            // Shows the error without rethrowing, so doc stays null and no groups are added.
            MessageDialogs.showError("Unable to save file. createDOM - Error: " + ex.getMessage());
        }

        if (doc != null) {
            Element root = doc.createElement("groups");
            doc.appendChild(root);

            while (iterator.hasNext()) {
                Element e = createGroupElement(doc, (NamedStringList) iterator.next());
                if (e != null) {
                    root.appendChild(e);
                }
            }
        }
        return doc;
    }

    private Element createGroupElement(Document doc, NamedStringList list) {
        Element e = doc.createElement("group");
        e.setAttribute("name", list.getName());
        e.setAttribute("comment", list.getDescription());

        String id[] = list.getSortedItems();
        // Field elements keep the order that getSortedItems returns.
        for (int i = 0; i < id.length; i++) {
            e.appendChild(createTextElement(doc, "field", id[i]));
        }

        return e;
    }
}
