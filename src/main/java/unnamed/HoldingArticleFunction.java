package unnamed;

/**
 * Function <code>JP_SteuerArtHolding()</code>; marks its element as a holding
 * article.
 */
public class HoldingArticleFunction extends BooleanFunction {

  public HoldingArticleFunction() {
    super();
  }

  public HoldingArticleFunction(Expression[] args) {
    super(args);
  }

  @Override
  public BaseFunction withArgs(Expression[] args) {
    return new HoldingArticleFunction(args);
  }

  @Override
  public boolean isHoldingArticle() {
    return true;
  }

  @Override
  public AbstractValue2 getElement() {
    if (getContext() != null && getContext().getValueSave() != null) {
      return getContext().getValueSave().getCandidate();
    }
    return null;
  }

  /**
   * @see unnamed.BaseFunction#getName()
   */
  @Override
  protected String getName() {
    return "JP_SteuerArtHolding";
  }

  /**
   * @see unnamed.Expression#getSyntax()
   */
  @Override
  public String getSyntax() {
    return "JP_SteuerArtHolding()";
  }

}
