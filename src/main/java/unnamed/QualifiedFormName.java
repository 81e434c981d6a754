/*
 * Pairs a form ID with a form name, and the constructor rejects either one when it is blank.
 * equals compares both parts ignoring case, and hashCode folds the case of the toString text so
 * that equal names hash alike. The values can be used as keys in hash-based collections.
 */
package unnamed;

/**
 * Represents a qualified form name.
 * 
 */
class QualifiedFormName {

    private String formId = "";
    private String formName = "";

    /**
     * Constructs a new QualifiedFormName object.
     */
    public QualifiedFormName(final String formId, final String formName) {

        this.formId = formId;
        this.formName = formName;

        if (StringUtils.isBlank(formId)) {
            throw new IllegalArgumentException(
                    "Unable to build qualified form name. Form ID is empty.");
        }

        if (StringUtils.isBlank(formName)) {
            throw new IllegalArgumentException(
                    "Unable to build qualified form name. Form name is empty.");
        }
    }


    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String toString() {

        final StringBuffer buffer = new StringBuffer();
        buffer.append("Form ID: " + formId);
        buffer.append("; ");
        buffer.append("Form Name: " + formName);

        return buffer.toString();
    }

    public boolean equals(final Object other) {

        if (other == null) {
            return false;
        }

        if (!(other instanceof QualifiedFormName)) {
            return false;
        }

        final QualifiedFormName object = (QualifiedFormName) other;
        // Both parts are compared without regard to case, so ID "F1" with name "Main" equals ID
        // "f1" with name "MAIN".
        return this.getFormId().equalsIgnoreCase(object.getFormId())
                && this.getFormName().equalsIgnoreCase(object.getFormName());
    }

    public int hashCode() {
        final String text = toString();
        int hash = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each character is folded to upper case and then to lower case before hashing,
            // matching the case rules of equalsIgnoreCase, so names that compare equal produce the
            // same hash.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
        }
        return hash;
    }

}
