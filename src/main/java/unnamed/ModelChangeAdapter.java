/*
 * An entry cursor over a directory whose property-change hook has an empty body, so every property
 * change is ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;

public class ModelChangeAdapter extends EntryCursor {

	public ModelChangeAdapter(AbstractDirectory dir) {
		super(dir);
	}
	
	@Override
	protected void onPropertyChange(PropertyChangeEvent evt) {}
}
