package unnamed;

public interface EntryNode {

	String getName();

	void setValue(Candidate value);

	void reset();

	boolean isEditable2();

	Candidate getValue();

	boolean isVisible();

	boolean isSelected();

	int getState();

	void setState(int state);

	int getIndex();

	void refresh();

	boolean isEnabled();

}
