package unnamed;

/**
 * Associates a configuration type with concrete data.
 */
class ConfigDataEntry {

    private String key;

    private ConfigDataEntryType type;

    private Object value;

    public ConfigDataEntry(String key, ConfigDataEntryType type, Object value) {
        this.key = key;
        this.type = type;
        // A null value stays null and is never given to the type. Any other value is formatted and
        // parsed again, so type must then be non-null.
        if (value != null) {
            // normalize the value by formatting and parsing it again
            this.value = type.parse(type.format(value));
        }
    }

    /**
     * Leaves key and type null and stores the value as given, without normalizing.
     */
    public ConfigDataEntry(Object value) {
        this.value = value;
    }

    /**
     * @return Returns the key.
     */
    public String getKey() {
        return key;
    }

    /**
     * @return Returns the type.
     */
    public ConfigDataEntryType getType() {
        return type;
    }

    /**
     * @return Returns the value.
     */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ConfigDataEntry[key=" + key + ", type=" + type + ", value=" + value + "]";
    }

}
