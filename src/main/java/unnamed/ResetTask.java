/*
 * Runnable that asks the owner's controller to refresh its UI state.
 */
package unnamed;

class ResetTask implements Runnable

	{
	
	
	final ResetHandler owner;


	ResetTask(ResetHandler owner)

		{
		
		this.owner = owner;
		
		}


	public void run()

		{
		
		owner.controller.refreshUiState();

		}

	}
