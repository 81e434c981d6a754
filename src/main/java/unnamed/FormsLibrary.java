package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form templates of the common module's forms library, by their id;
 * forms of a module's forms list refer to them.
 */
final class FormsLibrary {

    final FormsLoader owner;

    private final Map<String, FormSection> sections = new LinkedHashMap<String, FormSection>();

    FormsLibrary(FormsLoader owner) {
        this.owner = owner;
    }

    /**
     * Adds a form template.
     */
    public void addSection(FormSection section) {
        sections.put(section.getId(), section);
    }

    /**
     * @param id the id of the template
     * @return the template, or <code>null</code> if the library has none of that id
     */
    public FormSection findSection(String id) {
        return sections.get(id);
    }

    /**
     * Empties the library.
     */
    public void clear() {
        for (Iterator<FormSection> it = sections.values().iterator(); it.hasNext();) {
            it.next().clearForms();
        }
        sections.clear();
    }
}
