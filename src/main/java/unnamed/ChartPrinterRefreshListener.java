/*
 * Calls refresh() on its ChartPrinter owner for every property change, ignoring which property
 * changed and its values.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ChartPrinterRefreshListener implements PropertyChangeListener {
    final ChartPrinter owner;

    ChartPrinterRefreshListener(ChartPrinter owner) {
	this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent ev) {
	owner.refresh();
    }
}
