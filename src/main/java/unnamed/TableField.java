package unnamed;

/**
 * Describes a table value (Table, type 6).
 */
public class TableField extends TypedNameDescriptor {

    public TableField(NormalizedName group, String key, String label) {
        super(group, key, (byte) 6, Table.class, label);
    }
}
