/*
 * Shows the localized test-version warning from the "Framework" message bundle.
 */
package unnamed;

class TestVersionMessageTask implements Runnable
{
   final MainFrame owner;
   
   TestVersionMessageTask(MainFrame owner)
   {
      this.owner = owner;
   }

   public void run()
   {
      MessageDialogs.showWarning(Messages.getString("Framework", "Message.TestVersion.text"));
   }
}
