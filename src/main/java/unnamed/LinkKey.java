package unnamed;

/**
 * A field key of a link as parsed by {@link Navigator#parseKey(String)}:
 * the field name and the page index it names (-1 if none).
 */
public final class LinkKey {

    private final String name;

    private final Integer index;

    public LinkKey(String name, Integer index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index.intValue();
    }

    @Override
    public String toString() {
        return index + ":" + name;
    }
}
