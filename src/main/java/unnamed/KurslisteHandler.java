package unnamed;

/**
 * A value module whose tables hold handlers bound to the Kursliste (the
 * securities price list): they are released before the module is reloaded
 * (see {@link ValueModule#reload()}).
 */
public interface KurslisteHandler {

    /** Releases the module's Kursliste handlers. */
    void dispose();
}
