/*
 * Boolean formula function that reports it watches the holding-type status. getElement reaches
 * that status element through the import handler of the attached format.
 */
package unnamed;

/**
 * Function <code>JP_SteuerArtHolding()</code>; marks its element as a holding
 * article.
 */
public class HoldingArticleFunction extends BooleanFunction {

  public HoldingArticleFunction() {
    super();
  }

  public HoldingArticleFunction(Argument[] args) {
    super(args);
  }

  @Override
  public FormulaFunction withArgs(Argument[] args) {
    return new HoldingArticleFunction(args);
  }

  @Override
  public boolean watchesStatusIsTypeHolding() {
    return true;
  }

  @Override
  public AbstractValue2 getElement() {
    // Returns null while no format is attached or the format has no import handler.
    if (getFormat() != null && getFormat().getImportHandler() != null) {
      return getFormat().getImportHandler().getStatusIsTypeHolding();
    }
    return null;
  }

  /**
   * @see unnamed.FormulaFunction#getName()
   */
  @Override
  protected String getName() {
    return "JP_SteuerArtHolding";
  }

  /**
   * @see unnamed.Argument#getSyntax()
   */
  @Override
  public String getSyntax() {
    return "JP_SteuerArtHolding()";
  }

}
