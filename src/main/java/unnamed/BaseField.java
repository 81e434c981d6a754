package unnamed;

/**
 * Describes a text or choice value (SelectableValue); a list-indexed one
 * stores the index of the chosen list entry (type 8) instead of its text (type 3).
 */
public class BaseField extends TypedNameDescriptor {

    public BaseField(NormalizedName group, String key, String label, boolean listIndexed) {
        super(group, key, listIndexed ? (byte) 8 : (byte) 3, SelectableValue.class, label);
    }
}
