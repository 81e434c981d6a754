package unnamed;

/**
 * An attachment of an e-filing declaration: its id (the name the hub asks
 * for), its flags, its full name (a chain of names) and its content.
 */
public interface BarcodeElement {

    String getName();

    int getFlags();

    NamedNode getFullName();

    StreamSource getSource();

    /**
     * @return the order of the attachment among the others, lower first
     */
    int getPriority();
}
