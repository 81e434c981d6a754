package unnamed;

/**
 * A cached form page that holds data it can give up when the controller
 * clears its form cache.
 */
interface CachedEntry {

    /**
     * Releases the data held by the entry.
     */
    void release();
}
