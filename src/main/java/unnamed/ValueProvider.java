package unnamed;

/**
 * A binding that keeps a field's value computed from a formula: the field
 * synchronizer, the table column binding and the sync evaluator.
 */
public interface ValueProvider {

  /**
   * @return Argument the parsed formula the value is computed from
   */
  Argument getValue();

  /**
   * Releases the binding: listeners are removed and the links undone.
   */
  void reset();
}
