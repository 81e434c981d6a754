/*
 * Base for a Swing cell component that both renders and edits table cells and advances the
 * selection once an edit is confirmed. bindTable records the cell being worked on, and
 * actionPerformed later uses that cell to stop editing and move one cell onward. The color helpers
 * fall back to the table's own colors when no explicit color is set. canEdit combines the
 * highlighted flag with the value's lock state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractTableCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor, TableCellRenderer {
    protected JTable table=null;
    protected int row,column;
    protected boolean editable=true, selected=false,focusable=true, highlighted=false;
    protected Color background,foreground;
    protected Color altBackground=new Color(230,240,251);

    protected static Font font = new Font("Arial", Font.PLAIN, 12);

    /**
     * Keeps the first table bound for the life of the editor; later calls only update the row and
     * column.
     */
    protected void bindTable(JTable table, int row, int column) {
        if (this.table==null)
            this.table=table;
        this.row=row;
        this.column=column;
    }
    /**
     * Stopping the edit first commits the value before the selection moves away from the cell.
     */
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
        moveToNextCell();
    }
    protected void moveToNextCell() {
        if (table!=null) {
            int nextCol=column+1;
            int nextRow=row;
            // At the last column the move wraps to column 0 of the next row; in a 4-column table,
            // cell (2,3) leads to (3,0).
            if (table.getColumnCount()==column+1) {
                nextCol=0;
                nextRow=row+1;
            }
            table.changeSelection(nextRow, nextCol, false, false);
        }
    }
    protected static Color getDefaultColor() {
        return new Color(241,239,226);
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean b) {
        this.editable=b;
    }

    public boolean getSelected() {
        return selected;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background=background;
    }

    public Color getForeground() {
        return foreground;
    }

    protected Color getRendererBackground(JTable table) {
        return (getBackground()!=null ? getBackground() : table.getBackground());
    }

    protected Color getRendererForeground(JTable table) {
        return (getForeground()!=null ? getForeground() : table.getForeground());
    }

    /**
     * Selected cells in a table without focus use the look-and-feel tooltip background; every
     * other case uses the selection color below.
     */
    protected Color getCellBackground(JTable table) {
        if (getSelected() && !table.isFocusOwner())
            return UIManager.getColor("ToolTip.background");
        else
            return getSelectionColor(table);
    }

    protected Color getCellForeground(JTable table) {
            return getRendererForeground(table);
    }

    public boolean getFocusable() {
        return focusable;
    }

    public void setFocusable(boolean b) {
        this.focusable=b;
    }

    /**
     * Returns the cached altBackground. Only when it is null is a color derived from the table's
     * selection background with alpha 64, then cached.
     */
    protected Color getSelectionColor(JTable table) {
        if (altBackground!=null)
            return altBackground;
        Color base=table.getSelectionBackground();
        altBackground=new Color(base.getRed(), base.getGreen(), base.getBlue(), 64);
        return altBackground;
    }

    public void setHighlighted(boolean b) {
        this.highlighted=b;
    }

    /**
     * Highlighted blocks editing outright; otherwise a null value is editable, and a non-null one
     * is editable unless it is locked.
     */
    public boolean canEdit(AbstractValue2 v) {
        if (highlighted)
            return false;
        return (v==null ? true : !v.isLocked());
    }
}
