/*
 * Combo-box editor contract for numeric input that adds value bounds, decimal places, column
 * width, an explicit commit, an editing query and a replaceable CheckPrinter formatter.
 */
package unnamed;

import java.awt.Color;

import javax.swing.ComboBoxEditor;

public interface NumberEditor extends ComboBoxEditor {
	// Access
	public boolean isEditing();
	public double getValue();
    public void setRange(double min, double max);
	public void setDecimals(int decimals);
    public void setBackground(Color backColor);
	public void commit();
    public void setColumns(int columns);
    public String getText();
    public CheckPrinter getFormatter();
    public void setFormatter(CheckPrinter formatter);
} // interface NumberEditor
