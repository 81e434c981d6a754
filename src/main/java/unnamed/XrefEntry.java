package unnamed;

/**
 * An entry of the cross reference table: the object number and the
 * offset of the object in the output. Entries sort by object number.
 */
public class XrefEntry implements Comparable {

    private int objectNumber;

    private long offset;

    public XrefEntry(int objectNumber, long offset) {
        this.objectNumber = objectNumber;
        this.offset = offset;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    public long getOffset() {
        return offset;
    }

    public int compareTo(Object o) {
        int other = ((XrefEntry) o).objectNumber;
        if (objectNumber < other) {
            return -1;
        }
        if (objectNumber > other) {
            return 1;
        }
        return 0;
    }
}
