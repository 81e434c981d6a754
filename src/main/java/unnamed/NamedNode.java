/*
 * Named node in a chain linked through getNext and setNext.
 */
package unnamed;

public interface NamedNode {
    public String getName();
    public NamedNode getNext();
    public void setNext(NamedNode next);
}
