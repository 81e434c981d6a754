package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the maturity table of the cash bond dialog: the first row and
 * column are headers, the other rows are striped; numbers are right aligned.
 */
class StripedCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private static final Color STRIPE = new Color(241, 239, 226);

    final SelectionTable owner;

    StripedCellRenderer(SelectionTable owner) {
        this.owner = owner;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean header = row == 0 || column == 0;
        if (header) {
            setBackground(UIManager.getColor("TableHeader.background"));
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setHorizontalAlignment(SwingConstants.CENTER);
        } else {
            if (!isSelected) {
                setBackground(row % 2 == 0 ? STRIPE : table.getBackground());
                setForeground(table.getForeground());
            }
            setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.CENTER);
        }
        if (row == 0 && value != null) {
            // the header row holds several lines
            setText("<html><center>" + value.toString().replaceAll("\n", "<br>") + "</center></html>");
        }
        return this;
    }
}
