package unnamed;

/**
 * A task that invokes an action on the owner.
 */
class ActionOwnerTask extends WaitDialog
{
  /**
   * The owner.
   */
  final AppController owner;

  /**
   * Constructor.
   *
   * @param owner
   *          the owner.
   */
  public ActionOwnerTask(AppController owner)
  {
    super();
    this.owner = owner;
  }

  /**
   * The only action of this task: the owner saves to the tax manager.
   */
  @Override
  protected void runAction()
  {
    this.owner.saveToTaxManager();
  }
}
