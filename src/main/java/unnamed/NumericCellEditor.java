/*
 * Edits and renders numeric table cells, using one DecimalFormat for both showing and reading
 * numbers. getTableCellEditorComponent and getTableCellRendererComponent turn a cell value into
 * text through toText, first unwrapping an AbstractValue2. getCellEditorValue parses the edited
 * text back into a Double. A single text field and a single label are reused for every cell, so
 * each call resets their text, colours and state.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Editor/renderer for numbers, right aligned, with a fixed number of decimals.
 */
public class NumericCellEditor extends AbstractTableCellEditor {

    /**
     * Reused for every edited cell; Enter in it is reported to this editor as an action.
     */
    private final JTextField textField;
    private final JLabel label;
    /**
     * Shared by display and parsing, so a change made by configureDecimals also affects what
     * getCellEditorValue accepts.
     */
    private final DecimalFormat format;
    private final boolean enabled;
    private final boolean blankZero;
    private final boolean negative;

    /**
     * @param decimals the number of decimals shown
     * @param enabled true if the cells can be edited
     * @param grouping true to group thousands (1'000)
     * @param negative true if negative numbers are allowed
     * @param blankZero true to show zero as an empty cell
     */
    public NumericCellEditor(int decimals, boolean enabled, boolean grouping, boolean negative,
            boolean blankZero) {
        super();
        this.enabled = enabled;
        this.blankZero = blankZero;
        this.negative = negative;
        // With grouping and 2 decimals, 1234.5 is shown as "1,234.50" in a locale that groups with
        // commas; the grouping and decimal signs follow the default locale.
        this.format = new DecimalFormat(grouping ? "#,##0" : "0");
        this.format.setMinimumFractionDigits(decimals);
        this.format.setMaximumFractionDigits(decimals);

        this.textField = new JTextField();
        this.label = new JLabel();
        Border border = BorderFactory.createLineBorder(Color.BLACK, 1);
        Border space = BorderFactory.createEmptyBorder(0, 2, 0, 2);
        this.textField.setBorder(BorderFactory.createCompoundBorder(border, space));
        this.textField.setHorizontalAlignment(JTextField.RIGHT);
        this.textField.addActionListener(this);
        this.label.setBorder(space);
        this.label.setHorizontalAlignment(JLabel.RIGHT);
        this.label.setOpaque(true);
    }

    /**
     * Shows only the decimals a number has (up to the configured number).
     */
    public void configureDecimals() {
        // Only the minimum drops to 0 while the maximum stays, so with 2 decimals 2.5 shows as
        // "2.5" and 3 as "3" instead of "2.50" and "3.00".
        this.format.setMinimumFractionDigits(0);
    }

    private String toText(Object value) {
        if (value instanceof AbstractValue2) {
            value = ((AbstractValue2) value).getValue();
        }
        // Non-numbers, including text from an unwrapped value, are shown as they are; null shows
        // as an empty cell.
        if (!(value instanceof Number)) {
            return value != null ? value.toString() : "";
        }
        double number = ((Number) value).doubleValue();
        if (blankZero && number == 0.0d) {
            return "";
        }
        return format.format(number);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        bindTable(table, row, column);
        this.textField.setBackground(getCellBackground(table));
        this.textField.setForeground(getCellForeground(table));
        this.textField.setText(toText(value));
        // Only AbstractValue2 cells are passed to canEdit; any other value is passed as null.
        this.textField.setEditable(canEdit(value instanceof AbstractValue2 ? (AbstractValue2) value : null));
        this.textField.setEnabled(this.enabled);
        // Selecting the existing text lets typing replace the value outright.
        if (this.textField.getText().length() > 0) {
            this.textField.selectAll();
        }
        return this.textField;
    }

    public Object getCellEditorValue() {
        String text = this.textField.getText().trim();
        // An empty field yields null, not zero.
        if (text.length() == 0) {
            return null;
        }
        try {
            // Apostrophes are removed because parsing stops at the first character it cannot read,
            // so "1'234" would give 1. If negatives are not allowed, the sign is dropped: "-5"
            // yields 5.0.
            double number = format.parse(text.replaceAll("'", "")).doubleValue();
            return new Double(negative ? number : Math.abs(number));
        } catch (ParseException e) {
            return null;
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        this.label.setText(toText(value));
        this.label.setEnabled(this.enabled);
        // Selection colours are used only when the row is selected and the editor is focusable;
        // otherwise the plain renderer colours are used.
        if (isSelected && getFocusable()) {
            this.label.setBackground(getCellBackground(table));
            this.label.setForeground(getCellForeground(table));
        } else {
            this.label.setBackground(getRendererBackground(table));
            this.label.setForeground(getRendererForeground(table));
        }
        return this.label;
    }
}
