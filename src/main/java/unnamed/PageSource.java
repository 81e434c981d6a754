package unnamed;

/**
 * A source of pages to print: a form or an attachment, placed in the print
 * job by its order.
 */
interface PageSource {

    /** The position in the print job. */
    int getOrder();

    String getNamespace();

    int getSourceId();

    boolean isRepeatable();

    boolean isOptional();

    /** The number of the page within its source. */
    int getOrdinal();
}
