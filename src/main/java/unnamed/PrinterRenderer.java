/*
 * Draws a print service in a list or combo box as its service name, and passes any other value,
 * null included, unchanged to the default renderer.
 */
package unnamed;

import java.awt.Component;

import javax.print.PrintService;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the printers of the {@link PrinterSelectionListener}'s combo box by
 * their names.
 */
class PrinterRenderer extends DefaultListCellRenderer {

    final PrinterSelectionListener owner;

    PrinterRenderer(PrinterSelectionListener owner) {
        this.owner = owner;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Object shown = value;
        if (value instanceof PrintService) {
            shown = ((PrintService) value).getName();
        }
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
