/*
 * Keeps one shared registry of help texts and their groups. load fills two named item lists,
 * primary and secondary, plus the help definitions for a locale. It then builds a table from each
 * item to the name of its group. resolveKey and getEntry use that table to find a help entry for a
 * name and key. setLocale only stores strings; the entry methods use the stored country and
 * variant. Edits to a group map are exported to the matching store, but the lookup table changes
 * only when rebuildLookup or load runs again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TranslationRegistry {

    private static TranslationRegistry instance = null;
    private ContextHelpLoader bundle;
    private SortedMap<String, NamedStringList> primaryEntries = new TreeMap<String, NamedStringList>();
    private SortedMap<String, NamedStringList> secondaryEntries = new TreeMap<String, NamedStringList>();
    /**
     * Maps each item to the name of the group that lists it; built only by rebuildLookup.
     */
    private SortedMap<String, String> lookupTable = new TreeMap<String, String>();
    private SortedMap<String, HelpItem> definitions = new TreeMap<String, HelpItem>();
    private String scriptName = null;
    private String languageCode = null;
    private String countryCode = null;
    private String variant = null;

    private TranslationRegistry() {
        bundle = new ContextHelpLoader();
    }

    /**
     * Created on the first call; later calls return the same object until clearInstance sets it to
     * null.
     */
    public static TranslationRegistry getInstance() {
        if (instance == null) {
            instance = new TranslationRegistry();
        }
        return instance;
    }

    public void reset() {
        languageCode = null;
        countryCode = null;
        variant = null;
        scriptName = null;
        bundle.reset();
        definitions.clear();
        lookupTable.clear();
        primaryEntries.clear();
        secondaryEntries.clear();
    }

    /**
     * Empties the current registry, then drops it, so the next getInstance builds a new one with a
     * fresh loader. Existing references still point to the emptied object.
     */
    public void clearInstance() {
        reset();
        instance = null;
    }

    public void loadDefault() {
        load(Locale.getDefault());
    }

    /**
     * The lookup table is rebuilt last because it is derived from the two group maps filled just
     * before.
     */
    public void load(Locale locale) {
        bundle.loadContextHelp(primaryEntries, secondaryEntries);
        bundle.loadHelpForLocale(locale, definitions);
        rebuildLookup();
    }

    void rebuildLookup() {
        lookupTable.clear();
        indexEntries(primaryEntries);
        // The secondary groups are indexed after the primary ones, so an item listed in both maps
        // to the secondary group's name.
        indexEntries(secondaryEntries);
    }

    private void indexEntries(Map map) {
        for (NamedStringList entry : (Collection<NamedStringList>)map.values()) {
            String[] ss = entry.getSortedItems();
            for (int i = 0; i < ss.length; i++) {
                lookupTable.put(ss[i], entry.getName());
            }
        }
    }

    /**
     * Returns "" for an unknown item, never null.
     */
    public String lookup(String s) {
        if (lookupTable.containsKey(s)) {
            return lookupTable.get(s);
        }
        return "";
    }

    /**
     * Falls back in order. A blank key is replaced by the group found for name. Then the key is
     * used if it is defined, else the name if it is defined, else the key if it is not blank, else
     * the name. For example, name "A", key null, lookup("A") = "G", neither defined: the result is
     * "G".
     */
    public String resolveKey(String name, String key) {
        if (! isNotBlank(key)) {
            key = lookup(name);
        }
        if (definitions.containsKey(key)) {
            return key;
        }
        if (definitions.containsKey(name)) {
            return name;
        }
        if (isNotBlank(key)) {
            return key;
        }
        return name;
    }

    static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** True if help texts are loaded. */
    public boolean hasEntries() {
        return !definitions.isEmpty();
    }

    /**
     * Returns null when the resolved key has no definition.
     */
    public HelpItem getEntry(String name, String key) {
        HelpItem item = null;
        String resolved = resolveKey(name, key);
        if (definitions.containsKey(resolved)) {
            item = definitions.get(resolved);
        }
        return item;
    }

    XmlItemStore findGroup(String s) {
        return bundle.findHelpFile(s);
    }

    XmlItemStore findFallbackGroup(String s) {
        return bundle.findHelpFileByTitle(s);
    }

    String lookupGroup(String s, boolean secondary) {
        return bundle.buildHelpPath(s, secondary);
    }

    void registerGroup(XmlItemStore helpFile) {
        bundle.addHelpFile(helpFile);
    }

    /**
     * Only stores the strings; nothing is loaded or resolved here.
     */
    public void setLocale(String languageCode, String countryCode, String variant, String scriptName) {
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.variant = variant;
        this.scriptName = scriptName;
    }

    public String getLanguage() {
        return languageCode;
    }

    public String getCountry() {
        return countryCode;
    }

    public String getVariant() {
        return variant;
    }

    public String getScript() {
        return scriptName;
    }

    /**
     * Uses the country as the name and the variant as the key; null unless both are set.
     */
    public String getResolvedKey() {
        if (getCountry() != null && getVariant() != null) {
            return resolveKey(getCountry(), getVariant());
        }
        return null;
    }

    public HelpItem getResolvedEntry() {
        if (getCountry() != null && getVariant() != null) {
            return getEntry(getCountry(), getVariant());
        }
        return null;
    }

    /**
     * Any exception while applying the country and variant is caught and dropped.
     */
    void saveLocale() {
        try {
            AppController.getInstance().getActionsPanelBuilder().applyLocale(getCountry(), getVariant());
        } catch (Exception e) {
            // ignored
        }
    }

    String[] getPrimaryNames() {
        return sortedNames((Map<String, NamedStringList>)primaryEntries);
    }

    String[] getSecondaryNames() {
        return sortedNames((Map<String, NamedStringList>)secondaryEntries);
    }

    /**
     * Removes duplicate names with an exact, case-sensitive match, then sorts them with
     * CaseInsensitiveComparator.
     */
    private String[] sortedNames(Map<String, NamedStringList> map) {
        List list = new ArrayList();
        for (NamedStringList entry : map.values()) {
            String s = entry.getName();
            if (! list.contains(s)) {
                list.add(s);
            }
        }
        Collections.sort(list, new CaseInsensitiveComparator());
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * Replaces any group under the same key with a new empty one, then exports every group of that
     * map. Secondary groups go to the local store and primary groups to the global store.
     */
    void addEntry(boolean secondary, String s) {
        Map map = selectMap(secondary);
        XmlGroupExporter store = selectStore(secondary);

        map.put(s, new NamedStringList(s));
        store.exportGroups(map.values().iterator());
    }

    /**
     * Does nothing without a country. Otherwise the group for s must already exist, because its
     * description is set to the country before all groups are exported.
     */
    void updateEntry(boolean secondary, String s) {
        if (getCountry() != null) {
            Map map = selectMap(secondary);
            XmlGroupExporter store = selectStore(secondary);

            ((NamedStringList)map.get(s)).setDescription(getCountry());
            store.exportGroups(map.values().iterator());
        }
    }

    boolean containsEntry(String s, boolean secondary) {
        return selectMap(secondary).containsKey(s);
    }

    private Map selectMap(boolean secondary) {
        return secondary ? secondaryEntries : primaryEntries;
    }

    private XmlGroupExporter selectStore(boolean secondary) {
        if (secondary) {
            return bundle.getLocalGroups();
        }
        return bundle.getGlobalGroups();
    }

    /**
     * Adds the current country as an item of group s, which must exist, then exports that map.
     * Returns false and changes nothing when no country is set.
     */
    boolean applyValue(String s, boolean secondary) {
        if (getCountry() != null) {
            Map map = selectMap(secondary);
            ((NamedStringList)map.get(s)).addItem(getCountry());
            selectStore(secondary).exportGroups(map.values().iterator());
            return true;
        }
        return false;
    }
}
