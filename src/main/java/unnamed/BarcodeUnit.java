package unnamed;

/**
 * One field of the header block of the barcode data: the value, the width it
 * is cut to (none when null) and the separator written after it.
 */
public class BarcodeUnit {

    private final AbstractValue2 candidate;
    private final Integer count;

    public BarcodeUnit(AbstractValue2 candidate) {
        this.candidate = candidate;
        this.count = null;
    }

    public BarcodeUnit(AbstractValue2 candidate, int count) {
        this.candidate = candidate;
        this.count = new Integer(count);
    }

    public AbstractValue2 getCandidate() {
        return candidate;
    }

    /**
     * @return the width the formatted value is cut to, or null
     */
    public Integer getCount() {
        return count;
    }

    /**
     * @return the separator after the field, as between the values of a barcode record
     */
    public String getSuffix() {
        return ";";
    }
}
