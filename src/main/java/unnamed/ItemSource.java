package unnamed;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * A list of items with one selection and a focus index. Changes are reported to property change
 * listeners.
 */
public interface ItemSource {
	public abstract void refresh();
	
	public abstract String getTitle();

	public abstract void addChangeListener( PropertyChangeListener l );

	public abstract void removeChangeListener( PropertyChangeListener l );

	public abstract int getSize();

	public abstract boolean isActive();

	public abstract void clearSelection();

	/**
	 * @return binding corresponding to this source
	 */
	public abstract AbstractValue2 getBinding();

	/**
	 * @return the currently selected item
	 */
	public abstract int getSelectedIndex();

	/**
	 * @return the last focused item of the source
	 */
	public abstract int getFocusIndex();

	/**
	 * @return list of items of this source
	 */
	public abstract List getItems();

	public abstract void validate();
}
