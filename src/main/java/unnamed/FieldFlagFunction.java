package unnamed;

/**
 * Base of the functions that set a state of a field from a condition, e.g.
 * <code>setVisible(field, condition)</code>: the first argument refers to the
 * field, the second is the condition. The function evaluates to the state.
 */
public abstract class FieldFlagFunction extends FormulaFunction {

  public FieldFlagFunction() {
    super();
  }

  public FieldFlagFunction(Argument[] args) {
    super(args);
    // Both arguments are required. Fewer than two, or a null one, fails when the function is
    // built. Extra arguments are ignored.
    if (args == null || args.length < 2 || args[0] == null || args[1] == null) {
      throw new Error("Syntax: " + getSyntax());
    }
  }

  /**
   * Sets the state on the field.
   * @param field AbstractValue2 the field the first argument refers to
   * @param state boolean the value of the condition
   */
  protected abstract void applyFlag(AbstractValue2 field, boolean state);

  /**
   * Evaluates the condition and applies it to the field.
   * @return Boolean the state, or <code>null</code> if the condition has no
   * boolean value or the field is not bound
   */
  @Override
  public Object evaluate() {
    Object condition = args[1].evaluate();
    if (condition instanceof String) {
      // Boolean.valueOf gives true only for "true" (any case). Every other text becomes false and
      // is still applied.
      condition = Boolean.valueOf((String) condition);
    }
    if (!(condition instanceof Boolean)) {
      return null;
    }
    // The flag is applied only through a field reference that is bound. Otherwise nothing changes
    // and the result is null.
    if (args[0] instanceof CellReference) {
      AbstractValue2 field = ((CellReference) args[0]).getSource();
      if (field != null) {
        applyFlag(field, ((Boolean) condition).booleanValue());
        return condition;
      }
    }
    return null;
  }

  /**
   * Evaluates the function and raises an error if the first argument is not
   * a field reference or the condition is not boolean.
   */
  @Override
  public Object evaluateChecked() {
    Object condition = args[1].evaluateChecked();
    // A condition that isUntyped reports is accepted even if it did not evaluate to a Boolean
    // here.
    if (args[0] instanceof CellReference
        && (condition instanceof Boolean || isUntyped(args[1]))) {
      return evaluate();
    }
    throw new Error(localize("WrongFunctionArg") + " '" + getSyntax() + "'");
  }

  /**
   * The field is an output of the function, not an input: it is collected
   * disabled (bound to its field, not listened to), as in SetSelectedIndexFunction.
   */
  @Override
  public void collectReferences(java.util.List list) {
    // The field reference is collected once and disabled, so setting the flag does not re-trigger
    // the function.
    if (args[0] instanceof CellReference && list.indexOf(args[0]) == -1) {
      ((CellReference) args[0]).setEnabled(false); // bound to its field, but not listened to
      list.add(args[0]);
    }
    if (args[1] instanceof CellReference) {
      if (list.indexOf(args[1]) == -1) {
        list.add(args[1]);
      }
    } else {
      args[1].collectReferences(list);
    }
    // Only the condition becomes a dependency, never the field.
    addDependency(args[1]);
  }

  @Override
  public String getSyntax() {
    return getName() + "(field, condition)";
  }
}
