package unnamed;

/**
 * An object that holds resources it gives back in {@link #dispose()}.
 */
interface Disposable {

    /**
     * Releases the resources of the object; it is not used afterwards.
     */
    void dispose();
}
