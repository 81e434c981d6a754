package unnamed;

/**
 * Abstrakte Basisklasse für Eintragswerte, die standardmässig keine
 * abhängigen Werte liefern
 */
public abstract class AbstractFormulaBase extends EntryValueNode implements
    ValueArrayProvider {

  public AbstractFormulaBase(AbstractTaxData document, byte mode) {
    super(document, mode);
  }

  /**
   * Returns null rather than an empty array, so callers must treat null as having no dependent
   * values.
   */
  public AbstractValue2[] getValues() {
    return null;
  }
}
