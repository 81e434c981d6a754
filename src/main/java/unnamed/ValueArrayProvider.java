/*
 * Progress holder that also supplies its values as an array.
 */
package unnamed;

public interface ValueArrayProvider extends ProgressHolder {
    public AbstractValue2[] getValues();
}
