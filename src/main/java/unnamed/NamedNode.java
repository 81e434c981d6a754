package unnamed;

public interface NamedNode {
    public String getName();
    public NamedNode getParent();
    public void setParent(NamedNode parent);
}
