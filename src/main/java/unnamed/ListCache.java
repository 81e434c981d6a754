package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cache of the preloaded form pages of the controller, by form key.
 */
final class ListCache {

    final AppController owner;

    private final Map<String, List> lists = new HashMap<String, List>();

    ListCache(AppController owner) {
        this.owner = owner;
    }

    /**
     * @return the cached pages of the form, <code>null</code> if not cached
     */
    public List get(String key) {
        return lists.get(key);
    }

    /**
     * Caches the pages of a form.
     */
    public void put(String key, List pages) {
        lists.put(key, pages);
    }

    /**
     * @return an iterator over the cached page lists
     */
    public Iterator values() {
        return lists.values().iterator();
    }

    /**
     * Empties the cache.
     */
    public void clear() {
        lists.clear();
    }
}
