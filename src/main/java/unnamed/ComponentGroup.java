package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Assembles all components, whose input are flagged as being faulty.
 */
public class ComponentGroup {

	/**
	 * The list of errornous components that are currently displayed.
	 */
	private List components = new ArrayList();

	/**
	 * Create and populate the component group.
	 * 
	 * @param page
	 *			the page which may contain faulty components.
	 */
	public ComponentGroup(FormLayerPane page, int index) {

		// Get the components that reside on the current page
		List candidates = ConnectionManager.getInstance().getErrorRows();

		// Error rows without a matching component on the given page index are skipped, so the list
		// holds only components found on that page.
		if (candidates != null) {
			Iterator iter = candidates.iterator();
			while (iter.hasNext()) {

				AbstractValue2 candidate = (AbstractValue2) iter.next();
				if (candidate != null) {
					Component comp = page.findComponentByName(
						candidate.getName(), index);

					if (comp != null) {
						components.add(comp);
					}
				}
			}
		}
	}

	/**
	 * Reset the component group.
	 */
	public void reset() {
		// onHide runs for every component before the list is dropped; clearing first would leave
		// them shown.
		refresh();

		components.clear();
	}

	/**
	 * Notify all components and register the group with the navigator.
	 */
	public void dispose() {
		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			Component comp = (Component) iter.next();
			if (comp instanceof ViewStateCallback) {
				((ViewStateCallback) comp).onShow();
			}
		}

		// The group is registered as pending only after every component has been notified.
		Navigator.getInstance().setPending(this);
	}

	/**
	 * Remove all error labels
	 */
	public void refresh() {

		Iterator iter = components.iterator();
		while (iter.hasNext()) {
			Component comp = (Component) iter.next();
			if (comp instanceof ViewStateCallback) {
				// A failing component must not stop the remaining ones from being hidden.
				try {
					((ViewStateCallback) comp).onHide();
				} catch (Exception e) {
					// Ignore
				}
			}
		}
	}
	
}
