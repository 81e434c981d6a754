/*
 * Action listener that, on any action event, asks the form layer to navigate to the stored
 * component at the stored index; the event itself is not inspected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexedItemListener implements ActionListener {

	final FormComponent2 component;
	final int index;
	final FormLayerPane formLayer;

	IndexedItemListener(FormLayerPane formLayer,
			FormComponent2 component, int index) {
		this.formLayer = formLayer;
		this.component = component;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		formLayer.navigateToComponent(component, index);
	}
}
