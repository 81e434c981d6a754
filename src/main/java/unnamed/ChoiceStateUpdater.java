/*
 * Keeps a string node's empty flag in step with the table's row count. The flag is recomputed on
 * every change or value event the table fires, and once at construction.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enables the editor only while the table holds more than one row. 
 */
public class ChoiceStateUpdater implements PropertyChangeListener {
	
	private static String defaultValue = TablePrinter.seeListingText();
	private Table dataSource;
	private StringNode editor;
	
	public ChoiceStateUpdater(Table table, StringNode node, String value) {
		this.dataSource = table;
		this.editor = node;
		// A blank value falls back to the shared listing text, which is read once when the class
		// loads.
		this.editor.setDisplayValue(StringUtils.isNotBlank(value) ? value : defaultValue);
		this.dataSource.addChangeListener(this);
		this.dataSource.addValueListener(this);
		updateEnabled();
	}
	
	private void updateEnabled() {		
		// The flag is true from two rows up; zero or one row clears it.
		editor.setEmpty(dataSource.getRowCount() > 1);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		updateEnabled();
	}
}
