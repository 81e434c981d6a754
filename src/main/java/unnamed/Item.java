package unnamed;

/**
 * A form offered by the transfer of last year's data: the code of its module,
 * its title, its position in the list and whether it is chosen. Two items are
 * equal if they stand for the same module.
 */
public class Item {

    private final byte code;
    private final String label;
    private final int date;
    private boolean checked = true;

    public Item(byte code, String label, int date) {
        this.code = code;
        this.label = label;
        this.date = date;
    }

    /** @return the code of the module. */
    public byte getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** @return the position of the form; items are sorted by it. */
    public int getDate() {
        return date;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Item) && ((Item) obj).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
