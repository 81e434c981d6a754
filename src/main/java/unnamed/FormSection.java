/*
 * Keeps the id attribute and the form child elements of one XML section element, both read once in
 * the constructor. After clearForms, iterateForms yields no forms.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

class FormSection {
    final FormsLoader owner;

    private String id;
    private List forms;

    public FormSection(FormsLoader owner, Element element) {
        this.owner = owner;
        this.id = XmlUtil.getAttribute(element, "id");
        this.forms = XmlUtil.getChildElements(element, "form");
    }

    public void clearForms() {
        forms.clear();
    }

    public String getId() {
        return id;
    }

    public Iterator iterateForms() {
        return forms.iterator();
    }
}
