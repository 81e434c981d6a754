/*
 * Formula function FormIndex() that maps the inherited getIndex value through FormIndexer.getIndex
 * and returns the result plus one as a Long, or null when getIndex gives -1.
 */
package unnamed;

public class FormIndexFunction extends FormulaFunction {
  public FormIndexFunction() {
  }

  public FormIndexFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new FormIndexFunction(args);
  }

  @Override
  public Object evaluate() {
    int formId = getIndex();
    if (formId != -1) {
      int elemCount = FormIndexer.getIndex(formId);
      // For example, 0 from FormIndexer gives 1.
      return new Long(elemCount + 1);
    } else {
      return null;
    }
  }

  @Override
  public Object evaluateChecked() {
    return evaluate();
  }

  @Override
  protected String getName() {
    return "FormIndex";
  }

  @Override
  public String getSyntax() {
    return "FormIndex()";
  }
}
