/*
 * Refreshes the owner's layout and discards any RuntimeException it throws.
 */
package unnamed;

class SafeRunTask implements Runnable
{
   final FormGrid owner;
   
   SafeRunTask(FormGrid owner)
   {
      this.owner = owner;
   }

   public void run()
   {
    try
    {
      owner.refreshLayout();
    }
    catch (RuntimeException ex)
    {
      // do nothing
    }
   }
}
