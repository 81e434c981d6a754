/*
 * Validates the owning main frame each time it is run.
 */
package unnamed;

class ValidateFrameTaskA implements Runnable
{
   final MainFrame owner;
   
   ValidateFrameTaskA(MainFrame owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      owner.validate();
   }
}
