package unnamed;

/**
 * Provides access to the value of a string typed XML config data.
 */
class StringConverter extends ConfigDataEntryType
{
    public StringConverter()
    {
        super("String", String.class);
    }

    @Override
    public String format(Object convertable)
    {
        // A non-String value throws ClassCastException, while null passes through.
        return (String) convertable;
    }

    @Override
    public Object parse(String entry)
    {
        // Parsing returns the entry unchanged.
        return entry;
    }
}
