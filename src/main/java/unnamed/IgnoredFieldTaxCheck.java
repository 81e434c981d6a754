/*
 * Checker entry for one value field marked as ignored: the field is stored as the list's first
 * value, and the owning FieldTarget supplies the form name and the index.
 */
package unnamed;

/**
 * Prüferhinweis, der das Ignorieren eines Werteingabefelds kenntlich macht.
 */
public final class IgnoredFieldTaxCheck extends ValueListModel {

    private static String ignoredFieldText = Messages.getString(
        "Framework", "TaxChecker.IgnoredField.text");

    private FieldTarget declaration;

    public IgnoredFieldTaxCheck(FieldTarget owner, AbstractValue2 field) {
        super();
        declaration = owner;
        addValue(field);
    }

    public AbstractValue2 getField() {
        return (AbstractValue2) getValues().get(0);
    }

    @Override
    protected int computeStatus() {
        // Status is 2 for a ready field, otherwise 1.
        return getField().isReady() ? 2 : 1;
    }

    @Override
    public String getTitle() {
        StringBuffer b = new StringBuffer();
        b.append(ignoredFieldText);
        b.append(" ("); b.append(declaration.getFormName()); b.append(")");
        if (AppConfig.getInstance().isDevMode()) {
            b.append(" Value: " + getField().getName());
        }
        return b.toString();
    }


    @Override
    public int getSelectedIndex() {
        // A dynamic index of -1 is returned as is; any other is shifted by one, so 0 becomes 1.
        int offset = declaration.getDynamicIndex();
        if (offset != -1) {
            offset++;
        }
        return offset;
    }
}
