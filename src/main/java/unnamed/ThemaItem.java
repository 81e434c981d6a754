package unnamed;

import javax.swing.text.DocumentFilter;

/**
 * The input filters of the fields of a form theme: dates in the theme's
 * pattern, amounts on the debit side (positive only) and on the credit side
 * (a minus sign allowed).
 */
class ThemaItem {

    private static final String DATE_PATTERN = "dd.MM.yyyy";

    private static ThemaItem defaultItem = null;

    private DocumentFilter debitFilter = null;
    private DocumentFilter creditFilter = null;

    /**
     * @return the theme of the fields that name none
     */
    static synchronized ThemaItem getDefault() {
        if (defaultItem == null) {
            defaultItem = new ThemaItem();
        }
        return defaultItem;
    }

    String getDatePattern() {
        return DATE_PATTERN;
    }

    /**
     * @return a filter for dates typed in the given pattern
     */
    DocumentFilter createDocumentFilter(String pattern, boolean allowPartial) {
        return new DateDocumentFilter(pattern, allowPartial);
    }

    /**
     * @param newInstance true for a filter of its own, else the shared one
     */
    DocumentFilter getDebitFilter(boolean newInstance) {
        if (newInstance) {
            return new NumericDocumentFilter2(false);
        }
        if (debitFilter == null) {
            debitFilter = new NumericDocumentFilter2(false);
        }
        return debitFilter;
    }

    /**
     * @param newInstance true for a filter of its own, else the shared one
     */
    DocumentFilter getCreditFilter(boolean newInstance) {
        if (newInstance) {
            return new NumericDocumentFilter2(true);
        }
        if (creditFilter == null) {
            creditFilter = new NumericDocumentFilter2(true);
        }
        return creditFilter;
    }
}
