package unnamed;

/**
 * Runs the deferred action of the owner.
 */
class ServiceStopTask implements Runnable
{
  /**
   * Delegate.
   */
  final ClearFocusThenInvokeA target;

  /**
   * Constructor.
   *
   * @param owner
   */
  ServiceStopTask(ClearFocusThenInvokeA owner)
  {
    this.target = owner;
  }

  public void run()
  {
    // Calls invokeDeferred on the delegate's owner, not on the delegate itself.
    target.owner.invokeDeferred();
  }
}
