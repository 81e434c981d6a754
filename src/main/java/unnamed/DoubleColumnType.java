/*
 * A "Double" config column type: values are formatted with String.valueOf, and text is parsed with
 * DateTaxTools.parseAmount.
 */
package unnamed;

class DoubleColumnType extends ConfigDataEntryType {

    public DoubleColumnType() {
        super("Double", Double.class);
    }


    @Override
    public String format(Object value) {
        return String.valueOf(value);
    }

    @Override
    public Object parse(String text) {
        return DateTaxTools.parseAmount(text);
    }
}
