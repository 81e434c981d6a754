package unnamed;

/**
 * A place in the declaration: the key of a form field and the index of the
 * form (row) it belongs to.
 */
public final class FormReference {

    private final String key;
    private final int index;

    public FormReference(String key, int index) {
        this.key = key;
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }
}
