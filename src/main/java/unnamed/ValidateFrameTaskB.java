/*
 * Validates the owning main frame each time it is run.
 */
package unnamed;

class ValidateFrameTaskB implements Runnable
{
   final MainFrame owner;
   
   ValidateFrameTaskB(MainFrame owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      owner.validate();
   }
}
