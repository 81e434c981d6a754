package unnamed;

/**
 * One record of a form's data file: a property of a field (its text,
 * caption, tooltip or label) set to a value when the form is opened.
 */
public final class FieldHandler {

    private final String fieldName;
    private final String property;
    private final String value;

    public FieldHandler(String fieldName, String property, String value) {
        this.fieldName = fieldName;
        this.property = property;
        this.value = value;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** Sets the record's property of the element. */
    public void bind(Element2 element) {
        if ("text".equalsIgnoreCase(property)) {
            element.setText(value);
        } else if ("tooltip".equalsIgnoreCase(property)) {
            element.setTooltip(value);
        } else if ("label".equalsIgnoreCase(property)) {
            element.setLabel(value);
        } else if ("caption".equalsIgnoreCase(property)) {
            element.caption = (value != null) ? value : "";
        }
    }
}
