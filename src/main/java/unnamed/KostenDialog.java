package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import com.jgoodies.forms.factories.ButtonBarFactory;

/**
 * The table of the administration costs of the securities list (opened from
 * the Kursliste tool bar): one row per security of the table value, the
 * columns of the print element (a text column and one or two amounts); the
 * amounts are typed in the given input fields.
 */
class KostenDialog extends JDialog {

    private final Child style;
    private final PrintElement element;
    private final Component[] renderers;
    private Table table;
    private JTable view;

    KostenDialog(Frame owner, Child style, PrintElement element) {
        super(owner != null ? owner : Preferences2.getMainFrame(), true);
        this.style = style;
        this.element = element;
        this.renderers = new Component[Math.max(1, element.getChildCount())];
        setTitle(element.getTitleText());
    }

    /**
     * Sets the input field of a column: an {@link Editor} edits the
     * amounts of the column, other fields only show them.
     */
    void setRenderer(int column, Component renderer) {
        if (column >= 0 && column < renderers.length) {
            renderers[column] = renderer;
        }
    }

    void setTable(Table table) {
        this.table = table;
    }

    /**
     * Lays out the table and the close button.
     */
    void build() {
        view = new JTable(new KostenModel());
        view.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        if (style != null) {
            view.setFont(style.getFont());
        }
        for (int i = 0; i < renderers.length; i++) {
            Element2 column = element.getChild(i);
            view.getColumnModel().getColumn(i).setPreferredWidth(
                    (int) Math.round(element.getColumnWidth(column) * 5));
            view.getColumnModel().getColumn(i).setCellRenderer(new DefaultTableCellRenderer());
            if (renderers[i] instanceof Editor) {
                view.getColumnModel().getColumn(i).setCellEditor(new AmountEditor((Editor) renderers[i]));
            }
        }
        JButton closeButton = new JButton(Messages.getString("Framework", "dlgPrintAll.btnClose.text"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                close();
            }
        });
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(view), BorderLayout.CENTER);
        content.add(ButtonBarFactory.buildCloseBar(closeButton), BorderLayout.SOUTH);
        setContentPane(content);
        setPreferredSize(new Dimension(600, 400));
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void close() {
        if (view != null && view.isEditing()) {
            view.getCellEditor().stopCellEditing();
        }
        setVisible(false);
        dispose();
    }

    /** The rows of the table value, the columns of the print element. */
    private final class KostenModel extends AbstractTableModel {

        public int getRowCount() {
            return table != null ? table.getRowCount() : 0;
        }

        public int getColumnCount() {
            return renderers.length;
        }

        @Override
        public String getColumnName(int column) {
            return element.getColumnLabel(element.getChild(column));
        }

        public Object getValueAt(int row, int column) {
            AbstractValue2 cell = table.getCell(row, column);
            return cell != null ? cell.getText() : "";
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            AbstractValue2 cell = table.getCell(row, column);
            return renderers[column] instanceof Editor && cell instanceof RoundedNumber
                    && !cell.isLocked();
        }
    }

    /** Edits an amount of the table in the column's {@link Editor}. */
    private final class AmountEditor extends AbstractCellEditor implements TableCellEditor {

        private final Editor field;

        AmountEditor(Editor field) {
            this.field = field;
        }

        public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected,
                int row, int column) {
            field.bindValue((RoundedNumber) table.getCell(row, column));
            field.refresh();
            return field;
        }

        public Object getCellEditorValue() {
            return field.getText();
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            return true;
        }

        @Override
        public boolean stopCellEditing() {
            field.commitEdit();
            return super.stopCellEditing();
        }
    }
}
