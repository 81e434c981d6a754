package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A renderer that centers the content of a table cell and adds a small
 * horizontal padding.
 */
@SuppressWarnings("serial")
public class CenteredCellRenderer extends DefaultTableCellRenderer {

    private static final Border PADDING_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);

    public CenteredCellRenderer() {
        super();

        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Add some space to both sides of the cell content.
        setBorder(BorderFactory.createCompoundBorder(getBorder(), PADDING_BORDER));

        return this;
    }
}
