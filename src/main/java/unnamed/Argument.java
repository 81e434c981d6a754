package unnamed;

import java.util.List;

/**
 * A node of a parsed formula: a constant, a reference, an operation or a
 * function. A node evaluates to a value; the checked evaluation raises an
 * Error when an operand has the wrong type. The node carries the context of
 * the formula (the tax data and the module), the position of the control
 * it is bound to, and the dependency flags telling which calculated data
 * of the declaration the formula watches.
 */
public abstract class Argument extends AbstractValue {

  /** The node this node is an operand of, if any. */
  private Argument parent = null;

  /** One-based table row the formula is evaluated for; 0 or less outside tables. */
  protected int row = -1;

  /** One-based table column the formula is bound to; 0 or less outside tables. */
  protected int column = -1;

  /** Form index of the formula's control. */
  private int index = -1;

  private int level = 0;

  private int scope = 0;

  private boolean enabled = true;

  private boolean forced = false;

  private boolean initial = false;

  private boolean editable = false;

  /**
   * Evaluates the node. Returns <code>null</code> if the node cannot be
   * evaluated.
   * @return Object the value
   */
  public abstract Object evaluate();

  /**
   * Evaluates the node and raises an Error if an operand has a wrong type.
   * A node without operands has nothing to check.
   * @return Object the value
   */
  public Object evaluateChecked() {
    return evaluate();
  }

  /**
   * Adds the references (cell references) this node depends on to the list,
   * each at most once. A node without operands references nothing.
   * @param list List
   */
  public void collectReferences(List list) {
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null) {
        operands[i].collectReferences(list);
        addDependency(operands[i]);
      }
    }
  }

  /**
   * Takes over the dependency flags of an operand.
   * @param operand Argument
   */
  protected void addDependency(Argument operand) {
    if (operand != null) {
      copyFlags(operand);
    }
  }

  /**
   * @return Argument[] the operands of this node
   */
  private Argument[] getOperands() {
    if (this instanceof BinaryOperation) {
      BinaryOperation op = (BinaryOperation) this;
      if (op.getRight() == null) {
        return new Argument[] { op.getLeft() };
      }
      return new Argument[] { op.getLeft(), op.getRight() };
    }
    if (this instanceof FormulaFunction) {
      Argument[] args = ((FormulaFunction) this).getArguments();
      return args == null ? new Argument[0] : args;
    }
    return new Argument[0];
  }

  /**
   * @param parent Argument the node this node is an operand of
   */
  public void setParent(Argument parent) {
    this.parent = parent;
  }

  /**
   * Sets the tax data of this node and its operands.
   * @param context AbstractTaxData
   */
  @Override
  public void setFormat(AbstractTaxData context) {
    super.setFormat(context);
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null && !(this instanceof BinaryOperation)) {
        operands[i].setFormat(context);
      }
    }
  }

  /**
   * Sets the module of this node and its operands.
   * @param module ValueModule
   */
  @Override
  public void setLayout(ValueModule module) {
    super.setLayout(module);
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null && !(this instanceof BinaryOperation)) {
        operands[i].setLayout(module);
      }
    }
  }

  /**
   * @return int the one-based table row the node is evaluated for
   */
  public int getRow() {
    return row;
  }

  /**
   * Sets the one-based table row the node is evaluated for, on this node
   * and its operands.
   * @param row int
   */
  public void setRow(int row) {
    this.row = row;
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null) {
        operands[i].setRow(row);
      }
    }
  }

  /**
   * @return int the form index
   */
  public int getIndex() {
    return index;
  }

  /**
   * Sets the form index of this node and, for functions, of their arguments.
   * @param index int
   */
  public void setIndex(int index) {
    this.index = index;
    if (!(this instanceof BinaryOperation)) {
      Argument[] operands = getOperands();
      for (int i = 0; i < operands.length; i++) {
        if (operands[i] != null) {
          operands[i].setIndex(index);
        }
      }
    }
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setScope(int scope) {
    this.scope = scope;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * @return boolean whether the formula forces its value on the control
   */
  public boolean isForced() {
    return forced;
  }

  public void setForced(boolean forced) {
    this.forced = forced;
  }

  /**
   * @return boolean whether the formula only gives the initial value
   */
  public boolean isInitial() {
    return initial;
  }

  public void setInitial(boolean initial) {
    this.initial = initial;
  }

  /**
   * @return boolean whether the user may override the calculated value
   */
  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public int getColumn() {
    return column;
  }

  /**
   * Sets the one-based table column of this node and its operands.
   * @param column int
   */
  public void setColumn(int column) {
    this.column = column;
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null) {
        operands[i].setColumn(column);
      }
    }
  }

  /**
   * A formula that is a single reference keeps the control synchronized
   * with the referenced control.
   * @return boolean
   */
  public boolean isSync() {
    return this instanceof CellReference;
  }

  /**
   * @return boolean whether the formula owns the values of its column, so
   * that they are set directly instead of through a clone
   */
  public boolean isOwningValue() {
    return isForced() && !isEditable();
  }

  /**
   * @return boolean whether a column value is written through a kept copy,
   * so that the user may override it
   */
  public boolean isCopyOnWrite() {
    return isEditable() || isInitial();
  }

  // dependency flags ---------------------------------------------------------

  /*
   * A node watches calculated data of the declaration when its own flag is
   * set or one of its operands watches it; functions that read such data
   * override the matching method.
   */

  /**
   * Tells whether one of the operands watches the data with the given number.
   */
  private boolean operandWatches(int flag) {
    Argument[] operands = getOperands();
    for (int i = 0; i < operands.length; i++) {
      if (operands[i] != null && operands[i].watches(flag)) {
        return true;
      }
    }
    return false;
  }

  private boolean watches(int flag) {
    switch (flag) {
      case 0: return watchesFormulas();
      case 1: return watchesStatusMarried();
      case 2: return watchesStatusSeniorCitizen();
      case 3: return watchesSozialabzugData();
      case 4: return watchesSozialabzugDataSecond();
      case 5: return watchesSozialabzugDataThird();
      case 6: return watchesNettoEinkommenS();
      case 7: return watchesNettoEinkommenB();
      case 8: return watchesNettolohnBaSt();
      case 9: return watchesNettolohnBaEg();
      case 10: return watchesNebenerwerbBaSt();
      case 11: return watchesNebenerwerbBaEg();
      case 12: return watchesSeventhRate();
      case 13: return watchesEighthRate();
      case 14: return watchesEinkommenZva();
      case 15: return watchesMitarbeitEhegatte();
      case 16: return watchesSaeulenBeitraege();
      case 17: return watchesSteuerbarerReingewinn();
      case 18: return watchesSteuerbarerKapital();
      case 19: return watchesReingewinn();
      case 20: return watchesKapital();
      case 21: return watchesStatusIsTypeOrdentlich();
      case 22: return watchesStatusIsTypeHolding();
      case 23: return watchesStatusIsTypeDomizil();
      case 24: return watchesStatusIsTypeGemischt();
      default: return false;
    }
  }

  public boolean watchesFormulas() {
    return isFlagV() || operandWatches(0);
  }

  public boolean watchesStatusMarried() {
    return isFlagZ() || operandWatches(1);
  }

  public boolean watchesStatusSeniorCitizen() {
    return isFlagS() || operandWatches(2);
  }

  public boolean watchesSozialabzugData() {
    return isFlagU() || operandWatches(3);
  }

  public boolean watchesSozialabzugDataSecond() {
    return isFlagM2() || operandWatches(4);
  }

  public boolean watchesSozialabzugDataThird() {
    return isFlagN() || operandWatches(5);
  }

  public boolean watchesNettoEinkommenS() {
    return isFlagO() || operandWatches(6);
  }

  public boolean watchesNettoEinkommenB() {
    return isFlagE() || operandWatches(7);
  }

  public boolean watchesNettolohnBaSt() {
    return isFlagF() || operandWatches(8);
  }

  public boolean watchesNettolohnBaEg() {
    return isFlagW() || operandWatches(9);
  }

  public boolean watchesNebenerwerbBaSt() {
    return isFlagX() || operandWatches(10);
  }

  public boolean watchesNebenerwerbBaEg() {
    return isFlagG() || operandWatches(11);
  }

  public boolean watchesSeventhRate() {
    return isFlagH() || operandWatches(12);
  }

  public boolean watchesEighthRate() {
    return isFlagD() || operandWatches(13);
  }

  public boolean watchesEinkommenZva() {
    return isFlagE2() || operandWatches(14);
  }

  public boolean watchesMitarbeitEhegatte() {
    return isFlagF2() || operandWatches(15);
  }

  public boolean watchesSaeulenBeitraege() {
    return isFlagG2() || operandWatches(16);
  }

  public boolean watchesSteuerbarerReingewinn() {
    return isFlagQ() || operandWatches(17);
  }

  public boolean watchesSteuerbarerKapital() {
    return isFlagR() || operandWatches(18);
  }

  public boolean watchesReingewinn() {
    return isFlagH2() || operandWatches(19);
  }

  public boolean watchesKapital() {
    return isFlagI2() || operandWatches(20);
  }

  public boolean watchesStatusIsTypeOrdentlich() {
    return isFlagJ() || operandWatches(21);
  }

  public boolean watchesStatusIsTypeHolding() {
    return isFlagJ2() || operandWatches(22);
  }

  public boolean watchesStatusIsTypeDomizil() {
    return isFlagL() || operandWatches(23);
  }

  public boolean watchesStatusIsTypeGemischt() {
    return isFlagP() || operandWatches(24);
  }

  // static helpers -----------------------------------------------------------

  /**
   * Returns the text of a formula message.
   * @param key String the key, e.g. "WrongOperationArg"
   * @return String the text from the VectorForms category
   */
  protected static String localize(String key) {
    return Messages.getString("VectorForms", "Formula." + key + ".text");
  }

  /**
   * Tells whether a value is missing: <code>null</code> or an empty string.
   * @param value Object
   * @return boolean
   */
  protected static boolean isNullValue(Object value) {
    return value == null
        || (value instanceof String && ((String) value).trim().length() == 0);
  }

  /**
   * @return boolean whether one of the two values is missing
   */
  protected static boolean hasNullArgument(Object first, Object second) {
    return isNullValue(first) || isNullValue(second);
  }

  /**
   * Tells whether the type of an operand cannot be checked because it has no
   * value (yet): a reference to an empty or unbound field, or a node
   * depending on one.
   * @param operand Argument
   * @return boolean
   */
  protected static boolean isUntyped(Argument operand) {
    if (operand == null) {
      return false;
    }
    return isNullValue(operand.evaluate());
  }

  /**
   * Creates the context a tax calculator of a function is evaluated in: the
   * tax data and the table row of the function.
   * @param function FormulaFunction
   * @return ApplicationContext
   */
  public static ApplicationContext createContext(FormulaFunction function) {
    return new ApplicationContext(function.getFormat(), function.getRow());
  }

  /**
   * Creates the context a tax calculator of a function is evaluated in, for
   * the tax module with the given code.
   * @param function FormulaFunction
   * @param cantonCode String code of the tax module
   * @return ApplicationContext
   */
  public static ApplicationContext createContext(FormulaFunction function, String cantonCode) {
    return new ApplicationContext(function.getFormat(), function.getRow(), cantonCode);
  }
}
