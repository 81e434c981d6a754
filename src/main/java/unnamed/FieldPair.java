/*
 * Gives access to two AbstractValue2 values, a first and a second.
 */
package unnamed;

public interface FieldPair {
    public AbstractValue2 getFirst();
    public AbstractValue2 getSecond();
}
