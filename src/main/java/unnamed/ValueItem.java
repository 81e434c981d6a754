package unnamed;

import java.util.logging.Logger;

public class ValueItem extends BaseItem {

    private static final Logger    log = Logger.getLogger(ValueItem.class.getName());

    private short               typeCode;
    private boolean             allowed = true;
    private boolean             hidden = false;
    private boolean             required = false;
    private boolean             readOnly = false;
    private boolean             calculated = false;
    private boolean             valid;
    private double              weight = 0.0D;
    private double              limit = 0.0D;
    private String              text = "";
    private int          index = -1;
    private double              amount = 0.0D;
    private int                 age = 0;


    /**
     * Type code starts at 0, which getTypeCode's comment gives as none.
     */
    public ValueItem() {
        typeCode = 0;
    }

    /**
     * Incomplete when the item is not allowed or is hidden.
     */
    public boolean isIncomplete() {
        return isDisabled() || isHidden();
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hide) {
        hidden = hide;
    }


    public boolean isCalculated() {
        return calculated;
    }

    public boolean isAllowed() {
        return allowed;
    }

    /** True if the person is not allowed (not counted). */
    public boolean isDisabled() {
        return !allowed;
    }


    public double getLimit() {
        return limit;
    }

    /**
     * A reference of zero or below means no limit and always passes; otherwise the limit must not
     * exceed it. Example: limit 500 against 400 fails.
     */
    public boolean isWithinLimit(double reference) {
        if (reference > 0.0D)
            return getLimit() <= reference;
        else
            return true;
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        text = s;
    }

    /**
     * A null value or any value that is not a SelectableValue clears the text to an empty string.
     */
    public void setValueFrom(AbstractValue2 value2) {
        if (value2 != null && value2 instanceof SelectableValue)
            setText(DataTools.getString((SelectableValue)value2));
        else
            setText("");
    }

    public double getAmount() {
        return amount;
    }

    /** Age of the person in whole years at the end of the tax period. */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Sets the age at the end of the tax year from the birth date (a date
     * value, possibly holding a year only); an empty date leaves the age.
     */
    public void setDateValue(AbstractValue2 value2) {
        if (value2 instanceof DateValue && !value2.isEmpty() && ((DateValue) value2).getDate() != null) {
            // Before AppConfig is initialised the current calendar year is used.
            int taxYear = AppConfig.isNotInitialized()
                    ? DateTaxTools.getYear(new java.util.Date())
                    : AppConfig.getInstance().getTaxYear();
            // Year difference only: birth year 1990 and tax year 2020 give 30, whatever the
            // birthday.
            setAge(taxYear - ((DateValue) value2).getYear());
        }
    }

    /** Category of the person (1 to 4 for children, 0 none). */
    public short getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(short typeCode) {
        this.typeCode = typeCode;
    }

}
