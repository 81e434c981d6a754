package unnamed;

/**
 * A node bound to one value through its control id. State and index are plain ints whose meaning
 * is left to implementers.
 */
public interface EntryNode {

	String getName();

	void setValue(AbstractValue2 value);

	void reset();

	boolean isEditable2();

	AbstractValue2 getValue();

	boolean isVisible();

	boolean isSelected();

	int getState();

	void setState(int state);

	int getIndex();

	void refresh();

	boolean isEnabled();

	/** The control id the node is bound by (the key of its value in a module). */
	String getControlId();

	/** The value module the node is attached to, null while it is attached to none. */
	Object getOwner();

	/** The partner-status and read-only categories of the node (bit flags, 0 = none). */
	int getStatusFlags();

}
