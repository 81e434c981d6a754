package unnamed;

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

}
