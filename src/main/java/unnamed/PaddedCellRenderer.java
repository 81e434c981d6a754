package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that left-aligns its content and adds a small
 * horizontal padding.
 */
public class PaddedCellRenderer extends DefaultTableCellRenderer {
    /**
     * Shared by every renderer instance; adds 2 pixels on the left and right.
     */
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

    /**
     * Creates the cell renderer.
     */
    public PaddedCellRenderer() {
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Returns the component used for drawing the cell.
     *
     * @param table    the <code>JTable</code>
     * @param value    the value to assign to the cell at
     *                 <code>[row, column]</code>
     * @param selected true if the cell is selected
     * @param focused  true if the cell has the focus
     * @param row      the row of the cell to render
     * @param column   the column index of the cell to render
     * @return the component used for drawing the cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean selected, boolean focused, int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, focused,
                row, column);

        // The superclass sets a fresh focus or no-focus border on each call, so the padding is
        // wrapped around it each time and never accumulates.
        setBorder(BorderFactory.createCompoundBorder(getBorder(), paddingBorder));

        return this;
    }
}
