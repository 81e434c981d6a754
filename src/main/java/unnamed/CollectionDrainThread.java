/*
 * Disposes each registry entry that is Disposable and removes every entry, holding the registry's
 * lock for the whole pass.
 */
package unnamed;

/**
 * Disposes every registered entry and removes it from the registry.
 */
final class CollectionDrainThread extends Thread
{
  @Override
  public void run()
  {
    try
    {
      synchronized (DisposalRegistry.entries)
      {
        // Iterates over a snapshot, so removing entries inside the loop does not disturb the
        // iteration.
        Object[] arr = DisposalRegistry.entries.toArray();

        for (int i = 0; i < arr.length; i++)
        {
          if (arr[i] instanceof Disposable)
          {
            ((Disposable) arr[i]).dispose();
          }
          DisposalRegistry.entries.remove(arr[i]);
        }
      }
    }
    catch (Throwable tt)
    {

    }
  }
}
