/*
 * Formula function setSelectedIndex(ComboBox, index). It sets the list index of the
 * SelectableValue referenced by its first argument to its second argument's number, then notifies.
 * It returns TRUE once the null and type checks pass, even if nothing was set; otherwise it
 * returns null.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

public class SetSelectedIndexFunction extends FormulaFunction {

  /**
   * Re-entry guard: if setting the index makes this function evaluate again, the nested call
   * returns null at once.
   */
  private boolean updating = false;

  public SetSelectedIndexFunction()
  {
  }
  
  public SetSelectedIndexFunction(Argument[] args)
  {
    super( args );
  }
  
  public FormulaFunction withArgs(Argument[] args)
  {
    // Fewer than two arguments throw an Error carrying the syntax text.
    if (args!=null && args.length>=2) {
      return new SetSelectedIndexFunction(args);
    }
    else {
      throw new Error("Syntax: "+getSyntax());
    }
  }
  
  public void collectReferences(List list) {
    if (args!=null && args.length>0 && args[0]!=null) {
      if (args[0] instanceof CellReference) {
        ((CellReference)args[0]).setEnabled(false);
      }
    }
    super.collectReferences(list);
  }

  public Object evaluate() {
    if (updating) return null;
    Object ixd = args[1].evaluate();
    if (isNullValue(ixd) || isNullValue((Object) args[0])) return null;
    if (! (args[0] instanceof CellReference)) return null;
    if (! (ixd instanceof Number)) return null;
    AbstractValue2 v1 = ((CellReference)args[0]).getSource();
    if (v1!=null && v1 instanceof SelectableValue) {
      updating = true;
      SelectableValue sv1 = (SelectableValue) v1;
      int index = ((Number)ixd).intValue();
      String[] keys = sv1.getKeys(); 
      if (keys!=null) {
        // An index equal to the key count is still accepted: with three keys, 3 is set and 4 only
        // logs a warning. Without keys no check is made.
        if (index<=keys.length) {
          sv1.setListIndex(index); sv1.notifyUpdated(); // trigger change
        }
        else {
          LoggerHolder.log.log(Level.WARNING, v1.getName()+": List does not have enough items for index '"+index+"'.");
        }  
      }
      else {
        sv1.setListIndex(index); sv1.notifyUpdated(); 
      }
      updating = false;
    }
    return new Boolean(true);
  }

  public Object evaluateChecked() {
    Object arg1 = args[0].evaluateChecked();
    Object arg2 = args[1].evaluateChecked();

    // The first argument must evaluate to a String and the second to a Number, unless that
    // argument is untyped.
    if (((!(arg1 instanceof String)) && !isUntyped(args[0]))
      || ((!(arg2 instanceof Number)) && !isUntyped(args[1])))
    {
      throw new Error(localize("WrongFunctionArg")+" '"+getSyntax()+"'");
    }

    return evaluate();
  }

  protected String getName() {
    return "setSelectedIndex";
  }

  public String getSyntax() {
    return "setSelectedIndex(ComboBox, index)";
  }
}
