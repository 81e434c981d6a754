package unnamed;

/**
 * Runs an action while guarding against re-entrant calls.
 */
public abstract class Action2
{
    // internal fields --------------------------------------------------------
    private boolean running = false;

	// operations -------------------------------------------------------------

    /**
	 * The operation executes the action once.
	 */
	public final void runOnce()
	{
		// A call made from inside execute() finds running already set and returns without running
		// the action a second time.
		if (!running)
		{
	        running = true;
	        execute();
	        running = false;
		}
	}

	/**
	 * The operation implements the actual behavior.
	 */
	protected abstract void execute();
}
