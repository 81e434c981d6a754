package unnamed;

public class NodeEntry {
    private Candidate candidate;
    private int index;

    public NodeEntry(int index, Candidate candidate) {
        super();
        this.index = index;
        this.candidate = candidate;
    }

    public int getIndex() {
        return this.index;
    }

    public Candidate getCandidate() {
        return this.candidate;
    }
}
