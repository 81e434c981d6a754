/*
 * Uses two check boxes for yes/no table cells. One is edited and one is only painted, so painting
 * other rows never changes the box being edited. Cell values are read as true or false whether
 * they arrive as Boolean, text or AbstractValue2, and the edited result is always returned as a
 * Boolean.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Editor/renderer for yes/no values: a centred check box.
 */
public class BooleanCellEditor extends AbstractTableCellEditor {

    private final JCheckBox editorBox;
    private final JCheckBox rendererBox;
    /**
     * When false, both boxes are shown disabled. The editor box is also disabled whenever
     * getEditable() is false.
     */
    private final boolean enabled;

    public BooleanCellEditor(boolean enabled) {
        super();
        this.enabled = enabled;
        this.editorBox = new JCheckBox();
        this.editorBox.setHorizontalAlignment(SwingConstants.CENTER);
        this.editorBox.addActionListener(this);
        this.rendererBox = new JCheckBox();
        this.rendererBox.setHorizontalAlignment(SwingConstants.CENTER);
        // The renderer must be opaque, or the background chosen in getTableCellRendererComponent
        // would not be painted.
        this.rendererBox.setOpaque(true);
    }

    private static boolean isTrue(Object value) {
        if (value instanceof AbstractValue2) {
            value = ((AbstractValue2) value).getValue();
        }
        // For example, Boolean.TRUE and the text "TRUE" give true, while null becomes the text
        // "null" and gives false.
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        bindTable(table, row, column);
        this.editorBox.setSelected(isTrue(value));
        this.editorBox.setBackground(getCellBackground(table));
        this.editorBox.setEnabled(this.enabled && getEditable());
        return this.editorBox;
    }

    public Object getCellEditorValue() {
        return Boolean.valueOf(this.editorBox.isSelected());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        this.rendererBox.setSelected(isTrue(value));
        this.rendererBox.setEnabled(this.enabled);
        // The selection background is used only when the editor is focusable. Otherwise selected
        // rows look like the others.
        if (isSelected && getFocusable()) {
            this.rendererBox.setBackground(getCellBackground(table));
        } else {
            this.rendererBox.setBackground(getRendererBackground(table));
        }
        return this.rendererBox;
    }
}
