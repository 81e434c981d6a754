/*
 * Abstract base for objects that hold a flat element list and a separate group list, with lookup,
 * value collection, removal and deserialization over them. readElements reads a count and then one
 * type byte per entry. That byte selects the Element2 subclass to build; the new element reads its
 * own data and then goes to groups (type 19) or to elements. Adding either way sets this object as
 * the element's owner. Subclasses supply the field, model, text and name accessors.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public abstract class ElementOwner {

    protected ElementList elements = new ElementList();
    protected ElementList groups = new ElementList();
    /**
     * Handed to type 19 group nodes built in readElements, so it must be set before reading for
     * those nodes to receive it.
     */
    protected boolean editable = false;

    public abstract ThemeSettings getField(int fieldID);

    public abstract Child getFieldValue(int fieldID);

    public abstract ParentNode getModel();

    public abstract String getText();

    public abstract String getName();

     /**
     * Ruft die update methode aller elementen auf.
     */
    protected void updateAll() {
        for (int i = 0; i < elements.size(); i++) {
            elements.getItem(i).update();
        }

        for (int i = 0; i < groups.size(); i++) {
            groups.getItem(i).update();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Adds a element to the owner.
     */
    public void addElement(Element2 e) {
        // elements is initialised on declaration, so this only rebuilds the list if it was set to
        // null in the meantime.
        if (elements == null) {
            elements = new ElementList();
        }

        elements.addItem(e);
        e.setOwner(this);
    }

    /**
     * returns the number of elements this owner.
     */
    public int getElementCount() {
        return elements.size();
    }

    /**
     * returns the element with the given index.
     *
     * @param idx index of the element.
     * @return element
     */
    public Element2 getElement(int idx) {
        // An out-of-range index gives null instead of an exception, so callers must check for
        // null.
        try {
            return elements.getItem(idx);
        } catch (IndexOutOfBoundsException e) {

        }

        return null;
    }

    /**
     * find the index of the element with name.
     */
    public int findElementIndex(String name) {
        // Searches in list order and compares names ignoring case; returns -1 when nothing
        // matches.
        int cnt = elements.size();
        for (int i = 0; i < cnt; i++) {
            if (elements.getItem(i).isContainer()) {
                // A container is asked first, and a hit inside it is returned at once, so the
                // result can be an index within that container rather than within this owner's
                // list.
                int m = elements.getItem(i).findIndex(name);
                if (m != -1) {
                    return m;
                }
            }
            if (elements.getItem(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     *  find the index of the element with key.
     */
    public int findIndexByKey(String key) {
        // Unlike findElementIndex, keys are compared with equals, so case matters and containers
        // are not searched.
        int cnt = elements.size();
        Element2 e;
        for (int i = 0; i < cnt; i++) {
            e = elements.getItem(i);
            if (e.getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * findet das Element mit dem angegebenen namen und gibt dieses zurück.
     */
    public Element2 findElement(String name) {
        Element2 e = null;

        int cnt = elements.size();
        for (int i = 0; i < cnt; i++) {
            // Each top-level element is asked for a matching child with findChild; the first
            // non-null result wins, and null means no element matched.
            e = elements.getItem(i).findChild(name);
            if (e != null) {
                return e;
            }
        }

        return null;
    }

    /**
     * sammelt die Values aller Elemente die der Owner beinhaltet.
     */
    public void collectValues(List v) {
        collectValues(v, false);
    }

    /**
     * With ignoreMarkers false every element adds its values to v in list order; groups are never
     * visited.
     */
    public void collectValues(List v, boolean ignoreMarkers) {
        for (int i = 0; i < elements.size(); i++) {
            if (ignoreMarkers) {
                int type = getElement(i).getType();
                // These are the type codes that readElements builds as UnlimitedField (11),
                // GroupControl (17) and ColorFlagItem (16); they contribute no values when markers
                // are ignored.
                if (type == 11
                        || type == 17
                        || type == 16) {
                    continue;
                }
            }

            elements.getItem(i).collectValues(v);
        }
    }

    /**
     * entferne das Element aus der liste der elemente des owners.
     */
    public boolean removeElement(Element2 element) {
        // Tries this owner's own list first, then asks each element to remove the target from its
        // children, stopping at the first success; the group list is not searched.
        if (elements.remove(element)) {
            return true;
        }
        int cnt = elements.size();
        for (int i = 0; i < cnt; i++) {
            if (elements.getItem(i).removeElement(element)) {
                return true;
            }
        }
        return false;
    }

    public void addGroup(Element2 o) {
        if (groups == null) {
            groups = new ElementList();
        }

        groups.add(o);
        o.setOwner(this);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public Element2 getGroup(int idx) {
        try {
            return groups.getItem(idx);
        } catch (IndexOutOfBoundsException e) {
        }
        return null;
    }

    /**
     * The stream layout is a 4-byte count followed by that many entries, each a type byte and then
     * the element's own data read by Element2.readElement.
     */
    public void readElements(DataInputStream is) throws IOException {
        int cnt = is.readInt();
        byte elementType;
        Element2 child;

        for (int i = 0; i < cnt; i++) {
            elementType = is.readByte();
            switch (elementType) {
                case 1:
                    child = new BorderControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 2:
                    child = new TextStyle(this);
                    Element2.readElement(is, child, true);
                    break;
                case 3:
                    child = new CheckControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 4:
                    child = new StyledElement(this);
                    Element2.readElement(is, child, true);
                    break;
                case 5:
                    child = new IndexedControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 6:
                    child = new FieldControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 7:
                    child = new ImageControl(this);
                    Element2.readElement(is, child);
                    break;
                case 8:
                    child = new ImageElement(this);
                    Element2.readElement(is, child, true);
                    break;
                case 9:
                    child = new ShapeControl(this);
                    Element2.readElement(is, child);
                    break;
                case 10:
                    child = new FormFieldModel(this);
                    Element2.readElement(is, child, true);
                    break;
                case 11:
                    child = new UnlimitedField(this);
                    Element2.readElement(is, child);
                    break;
                case 12:
                    child = new PrintElement(this);
                    Element2.readElement(is, child, true);
                    break;
                case 13:
                    child = new TextStyleControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 14:
                    child = new ChartControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 15:
                    child = new ItemSettings(this);
                    Element2.readElement(is, child, true);
                    break;
                case 16:
                    child = new ColorFlagItem(this);
                    Element2.readElement(is, child);
                    break;
                case 17:
                    child = new GroupControl(this);
                    Element2.readElement(is, child);
                    break;
                case 18:
                    child = new TreeControl(this);
                    Element2.readElement(is, child, true);
                    break;
                case 19:
                    // GroupNode is the only type built with the owner's editable flag.
                    child = new GroupNode(this, editable);
                    Element2.readElement(is, child);
                    break;
                case 20:
                    child = new HiddenControl(this);
                    Element2.readElement(is, child);
                    break;
                case 21:
                    child = new CommentElement(this);
                    Element2.readElement(is, child);
                    break;
                // An unknown type byte creates nothing and only prints a message; the loop then
                // reads the next type byte from the current stream position.
                default:
                    child = null;
                    System.err.println("Unknown control type: " + elementType);
                    break;
            }

            if (child != null) {
                // type 19 elements are kept in the group list
                if (child.getType() == 19) {
                    addGroup(child);
                } else {
                    addElement(child);
                }
            }
        }
    }
}
