/*
 * Formula function named isVisible that matches a field exactly when the field reports itself
 * visible; withArgs returns a new instance holding the given arguments.
 */
package unnamed;

public class VisibleFilter extends FieldFunction {
  public VisibleFilter() {
  }

  public VisibleFilter( Argument[] arguments ) {
    super( arguments );
  }

  public FormulaFunction withArgs( Argument[] arguments ) {
    return new VisibleFilter( arguments );
  }

  protected String getName() {
    return  "isVisible";
  }

  protected boolean matchesField( AbstractValue2 field ) {
    return  field.isVisible();
  }
}
