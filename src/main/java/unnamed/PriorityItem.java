package unnamed;

/**
 * Item with a fixed render priority.
 */
public class PriorityItem extends ComponentBase
{
	// constructors -----------------------------------------------------------

	/**
	 * Creates a new PriorityItem instance.
	 * @param name String Name of the item.
	 * @param operation int Operation flags of the item.
	 * @param parent NamedNode Parent node of the item.
	 * @param source StreamSource Holds the XML data for the item if available.
	 */
	public PriorityItem(String name, int operation, NamedNode parent, StreamSource source)
	{
		super(name, operation, parent, source);
	}

	
	// operations -------------------------------------------------------------
	
	/**
	 * Returns the priority of the item.
	 * @return int Always 1.
	 */
	public int getPriority()
	{
		// Fixed at 1 for every instance, independent of name, flags or parent.
		return 1;
	}
}
