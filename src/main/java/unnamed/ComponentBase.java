package unnamed;

/**
 * Base of the attachments of an e-filing declaration.
 */
public abstract class ComponentBase implements BarcodeElement {

    private final String name;

    private final int flags;

    private final NamedNode fullName;

    private final StreamSource source;

    /**
     * @param name     the attachment id
     * @param flags    the flags of the attachment
     * @param fullName the full name of the attachment
     * @param source   the content of the attachment
     */
    protected ComponentBase(String name, int flags, NamedNode fullName, StreamSource source) {
        this.name = name;
        this.flags = flags;
        this.fullName = fullName;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public int getFlags() {
        return flags;
    }

    public NamedNode getFullName() {
        return fullName;
    }

    public StreamSource getSource() {
        return source;
    }
}
