package unnamed;

/**
 * Describes one value of a form: the group (form) it belongs to, its key,
 * the type byte of its value (see DataTools.createValue), the value class
 * and a text resource key for its label. The full key is the group key and
 * the field key joined with a dot, in upper case, as the value registry
 * stores it.
 */
public class TypedNameDescriptor implements TypedItem {

    private final NormalizedName group;
    private final String fieldKey;
    private final String key;
    private final byte kind;
    private final Class valueClass;
    private final String label;

    public TypedNameDescriptor(NormalizedName group, String fieldKey, byte kind, Class valueClass, String label) {
        this.group = group;
        this.fieldKey = fieldKey;
        this.key = makeKey(group.getKey(), fieldKey);
        this.kind = kind;
        this.valueClass = valueClass;
        this.label = label;
    }

    /**
     * Builds the full key of a value from a namespace and a field key.
     */
    public static String makeKey(String prefix, String fieldKey) {
        return (prefix + "." + fieldKey).toUpperCase();
    }

    /**
     * Builds the key the item has in the namespace <code>prefix</code>.
     */
    public static String makeKeyFrom(String prefix, TypedItem item) {
        return makeKey(prefix, localKeyOf(item.getName()));
    }

    /**
     * Returns the part of a full key after its namespace.
     */
    static String localKeyOf(String fullKey) {
        int pos = fullKey.indexOf('.');
        if (pos == -1) {
            return fullKey;
        }
        return fullKey.substring(pos + 1);
    }

    /**
     * Returns the full key (namespace and field key, upper case).
     */
    public String getName() {
        return key;
    }

    /**
     * Returns the type byte of the described value.
     */
    public byte getKind() {
        return kind;
    }

    public Class getValueType() {
        return valueClass;
    }

    public int compareTo(Object obj) {
        return getName().compareTo(((TypedItem) obj).getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TypedItem)) {
            return false;
        }
        return getName().equals(((TypedItem) obj).getName());
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
