package unnamed;

/**
 * A printout of a form: the table printed and the position of the form it
 * is printed on.
 */
public final class Printout {

    private final String tableId;

    private final int position;

    private final boolean shared;

    /**
     * @param tableId the id of the table printed
     * @param position the position of the form the table is printed on
     * @param shared whether several forms share the printout
     */
    public Printout(String tableId, int position, boolean shared) {
        this.tableId = tableId;
        this.position = position;
        this.shared = shared;
    }

    public String getTableId() {
        return tableId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShared() {
        return shared;
    }
}
