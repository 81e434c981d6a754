package unnamed;

/**
 * Describes a check box value (BlankValue) that is also a table column.
 */
public class CheckBoxField extends ByteTypeColumn implements RowListener {

    public CheckBoxField(NormalizedName group, String key, String label) {
        super(group, key, label);
    }
}
