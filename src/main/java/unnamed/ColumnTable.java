/*
 * Builds a single-selection table over a SnapshotTableModel, sized for ten visible rows and
 * wrapped for display. createScrollPane must run once the model's four columns exist: it installs
 * header and cell renderers, sizes each column from a sample string and builds the nested panel
 * and scroll panes. refreshData and selectLastRow keep the selection within range after the data
 * changes.
 */
package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnTable extends JTable {

	public ColumnTable() {
		super(new SnapshotTableModel());
	}

	private void configureTable() {
		// prevent dragging of columns
		getTableHeader().setReorderingAllowed(false);

		// apply edit immediately on focus lost
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// setup header renderer
		MultiLineCellRenderer headerRenderer = new MultiLineCellRenderer();
		// Indices 0 to 3 are addressed directly, so the model must expose at least four columns;
		// column 3 keeps its default cell renderer.
		getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
		getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);
		getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
		getColumnModel().getColumn(3).setHeaderRenderer(headerRenderer);

		// setup cell renderer
		CenteredCellRenderer renderer = new CenteredCellRenderer();
		getColumnModel().getColumn(0).setCellRenderer(renderer);
		getColumnModel().getColumn(1).setCellRenderer(renderer);
		getColumnModel().getColumn(2).setCellRenderer(renderer);
	}

	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	public JComponent createScrollPane() {
		configureTable();

		final int gap = 2;

		applyColumnWidths(gap);

		// get preferred size
		final int lineCountToDisplay = 10;
		// With a row height of 16 and the default row margin of 1, the viewport is 161 pixels high
		// and 30 pixels wider than the table's preferred width.
		final Dimension size = new Dimension(getPreferredSize().width + 30, lineCountToDisplay * getRowHeight()
				+ getRowMargin());

		setPreferredScrollableViewportSize(size);

		// create scrollpane and set properties
		JScrollPane scrollPane = UIFactory.a(this);

		Color controlColor = UIManager.getColor("window");
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBackground(controlColor);
		scrollPane.setOpaque(false);
		scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new JPanel());
		scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JPanel());
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// put scrollpane in another panel
		JPanel panel = new ThemedPanel(this, new GridLayout(0, 1));

		// set preferred size
		panel.setPreferredSize(size);

		// remove border:
		panel.setBorder(BorderFactory.createEmptyBorder());
		panel.add(scrollPane);

		// The panel holding the inner scroll pane is wrapped in an outer scroll pane, which is the
		// component returned.
		return new JScrollPane(panel);
	}

	public void refreshData() {
		int selected = getSelectedRow();
		((AbstractTableModel) getModel()).fireTableDataChanged();

		// fireTableDataChanged clears the selection, so the old row is restored only if it still
		// exists: with row 5 selected and 3 rows left, nothing ends up selected.
		if ((selected != -1) && (getRowCount() > 0) && (selected < getRowCount())) {
			setRowSelectionInterval(selected, selected);
		} else {
			getSelectionModel().clearSelection();
		}
	}

	public void selectLastRow() {
		if (getRowCount() > 0) {
			int last = getRowCount() - 1;
			TableRowUtil.repaintRow(this, last);
			setRowSelectionInterval(last, last);
		}
	}

	void applyColumnWidths(int gap) {
		setColumnWidth(0, "00", gap);
		setColumnWidth(1, " 00.00.0000 00:00:00 ", gap);
		setColumnWidth(2, " 00.00.0000 00:00:00 ", gap);
		setColumnWidth(3, " AAAAAAAA-BBBB-CCCC-DDDD-EEEEEEEEEEEE ", gap);
	}

	/**
	 * Width is the larger of the header renderer's preferred width and that of a plain label
	 * showing the sample text, plus the gap on each side; with gap 2, a 40-pixel header and a
	 * 120-pixel sample give 124.
	 */
	private void setColumnWidth(int col, String stringForMaxWidth, int gap) {
		DefaultTableColumnModel model = (DefaultTableColumnModel) getColumnModel();
		TableColumn column = model.getColumn(col);
		int width = 0;
		TableCellRenderer renderer = column.getHeaderRenderer();

		// Columns without their own header renderer are measured with the header's default
		// renderer.
		if (renderer == null) {
			renderer = getTableHeader().getDefaultRenderer();
		}

		Component comp = renderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, 0);
		width = comp.getPreferredSize().width;

		JLabel headerLabel = new JLabel(stringForMaxWidth);
		width = Math.max(width, headerLabel.getPreferredSize().width);
		column.setPreferredWidth(width + 2 * gap);
	}

}
