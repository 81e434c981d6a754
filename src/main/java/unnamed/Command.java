package unnamed;

/**
 * Interface for an executable command.
 */
public interface Command
{
    // operations -------------------------------------------------------------
    /**
     * Executes the command.
     */
    public void execute();

    /**
     * Returns a short description of the command.
     * @return The text describing the operation executed by the command.
     */
    public String getDescription();
}
