package unnamed;

/**
 * Describes a date value (DateValue) that is also a table column.
 */
public class TaxFormItem extends ParameterizedSpec implements RowListener {

    public TaxFormItem(NormalizedName group, String key, String label) {
        super(group, key, label);
    }
}
