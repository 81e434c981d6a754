/*
 * Loads the owner's data first. Then it sets the window title to the source's name and refreshes
 * the application's UI state.
 */
package unnamed;

class ReopenTask implements Runnable
{
   final ReopenHandler owner;
   
   ReopenTask(ReopenHandler owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      owner.loader.load();
      AppController.getInstance().setWindowTitle(owner.source.getName());
      AppController.getInstance().refreshUiState();
   }
}
