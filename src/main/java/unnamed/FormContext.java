package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The components of one form page (fields, labels, notes ...), as loaded
 * from the page definition or shown on a page. The modules bind their values
 * to the entries of a page and the formulas of its components are attached
 * from here.
 */
public class FormContext {

    private String name;
    private List objects = new ArrayList();

    public FormContext() {
    }

    /**
     * Returns the name (form key) of the page.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Adds a component (entry, label, note panel ...) to the page.
     */
    public void addObject(Object component) {
        if ((component != null) && !objects.contains(component)) {
            objects.add(component);
        }
    }

    /**
     * Removes a note panel from the page.
     */
    public void removeNotePanel(NotePanel panel) {
        objects.remove(panel);
    }

    /**
     * Returns the components of the page.
     */
    public Iterator elements() {
        return objects.iterator();
    }

    public int size() {
        return objects.size();
    }

    /**
     * Returns the value bound to the entry of the given name, or null.
     */
    public AbstractValue2 lookupValue(String entryName) {
        EntryNode entry = findEntry(entryName);
        return (entry != null) ? entry.getValue() : null;
    }

    /**
     * Returns the text of the value bound to the entry of the given name, or an empty text.
     */
    public String getValueByName(String entryName) {
        AbstractValue2 value = lookupValue(entryName);
        return (value != null && value.getText() != null) ? value.getText() : "";
    }

    private EntryNode findEntry(String entryName) {
        if (entryName == null) {
            return null;
        }
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object o = it.next();
            if ((o instanceof EntryNode) && entryName.equalsIgnoreCase(((EntryNode) o).getName())) {
                return (EntryNode) o;
            }
        }
        return null;
    }

    /**
     * Removes all components from the page.
     */
    public void clear() {
        objects.clear();
    }

    /**
     * Unbinds the entries of the page from the values of the declaration, so
     * that the page can be bound again (cached page definitions).
     */
    public void release() {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof EntryNode) {
                ((EntryNode) o).setValue(null);
            }
        }
    }

    /**
     * Releases and drops all components.
     */
    public void dispose() {
        release();
        clear();
        name = null;
    }
}
