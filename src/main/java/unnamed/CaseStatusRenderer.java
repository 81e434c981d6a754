/*
 * Renders table cells whose value is an ItemSource as a padded, numbered label with a status icon
 * and the item's title, and sets the background by selection and focus; any other value keeps the
 * plain DefaultTableCellRenderer output.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class CaseStatusRenderer extends DefaultTableCellRenderer {
	private static ImageIcon warnIcon=IconLoader.getIcon("CaseStatus_WARN.icon");
	private static ImageIcon errorIcon=IconLoader.getIcon("CaseStatus_ERR.icon");
	private static Color lightGrayColor=Color.LIGHT_GRAY;

	public CaseStatusRenderer() {
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus,
			int row, int column) {
		JLabel label=(JLabel)super.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, column);
		if (value instanceof ItemSource) {
			final ItemSource rowValue=(ItemSource)value;
			label.setIconTextGap(10);
			// Only a size of exactly 2 shows the warning icon; every other size, zero included,
			// shows the error icon.
			if (rowValue.getSize()==2)
				label.setIcon(warnIcon);
			else
				label.setIcon(errorIcon);
			// Numbering is one-based from the view row, so row 0 reads "1.   " followed by the
			// title.
			label.setText(String.valueOf(row+1)+".   "+rowValue.getTitle());
			label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
			if (isSelected) {
				if (cellHasFocus)
					this.setBackground(table.getSelectionBackground());
				else
					this.setBackground(lightGrayColor);
			}
			else
				this.setBackground(table.getBackground());
		}
		return label;
	}
}
