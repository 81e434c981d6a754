package unnamed;

/**
 * Provides access to the value of a long integer typed XML config data.
 */
class IntegerEntryType extends ConfigDataEntryType {

    public IntegerEntryType() {
        super("Long", Long.class);
    }

    @Override
    public String format(Object value) {
        return String.valueOf(value);
    }

    @Override
    public Object parse(String text) {
        return Long.valueOf(text.trim());
    }
}
