/*
 * Pairs an int index with an AbstractValue2 candidate; both are set once in the constructor and
 * only read afterwards.
 */
package unnamed;

public class NodeEntry {
    private AbstractValue2 candidate;
    private int index;

    public NodeEntry(int index, AbstractValue2 candidate) {
        super();
        this.index = index;
        this.candidate = candidate;
    }

    public int getIndex() {
        return this.index;
    }

    public AbstractValue2 getCandidate() {
        return this.candidate;
    }
}
