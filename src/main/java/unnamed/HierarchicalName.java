package unnamed;

public class HierarchicalName implements NamedNode {

    private final String name;
    
    private NamedNode next;
    
    public HierarchicalName(String name) throws RenderException {
        this(name, null);
    }
    
    public HierarchicalName(String name, NamedNode next) throws RenderException {
        if (name == null || name.trim().length() < 1) {
            throw new RenderException("name cannot be empty");
        }

        this.name = name;
        this.next = next;
    }
    
    public String getName() {
        return name;
    }
    
    public NamedNode getNext() {
        return next;
    }
    
    public void setNext(NamedNode next) {
        this.next = next;
    }
    
    /**
     * Key of the whole chain, used for equality.
     */
    private String buildKey() {
        StringBuffer buffer = new StringBuffer(name);
        NamedNode current = getNext();
        while (current != null) {
            buffer.append('\u0002');
            buffer.append(current.getName());
            
            current = current.getNext();
        }

        return buffer.toString();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HierarchicalName)) return false;
        HierarchicalName other = (HierarchicalName) obj;

        return buildKey().equals(other.buildKey());
    }
    
    @Override
    public int hashCode() {
        return buildKey().hashCode();
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(name);
        NamedNode current = getNext();
        while (current != null) {
            buffer.append('/');
            buffer.append(current.getName());
            
            current = current.getNext();
        }

        return buffer.toString();
    }

}
