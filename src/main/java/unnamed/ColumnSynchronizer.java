/*
 * Keeps watched table columns in step: a row_changed cell event that names one watched column
 * copies that cell's data into the same row's other watched cells. The static helpers pick out
 * print items with a sync formula and build the two-index array the constructor expects. Each
 * instance registers as a cell listener when it is built and steps off the table while it writes.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnSynchronizer implements PropertyChangeListener {

	private Table table;
	private int[] columns;
	private boolean syncOnlyEmpty;

	/**
	 * On a null table, or null or empty columns, it only warns and returns, so no listener is
	 * registered and the fields stay unset.
	 */
	public ColumnSynchronizer(Table table, int[] columns, boolean syncOnlyEmpty) {
		if (table == null) {
			System.err.println("WARN. ColumnSynchronizer: Argument 'table' is null!");
			return;
		}

		if (columns == null) {
			System.err.println("WARN. ColumnSynchronizer: Argument 'columns' is null!");
			return;
		}

		if (columns.length == 0) {
			System.err.println("WARN. ColumnSynchronizer: Argument 'columns' is empty!");
			return;
		}

		this.table = table;
		this.columns = columns;
		this.syncOnlyEmpty = syncOnlyEmpty;

		this.table.addCellListener(this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (AbstractValue2.isLogging() || AbstractValue2.isSuppressed()) {
			return;
		}

		if ((event.getSource() instanceof Table) && "row_changed".equalsIgnoreCase(event.getPropertyName())) {
			int oldRow = -1;
			int newRow = -1;

			if ((event.getOldValue() != null) && (event.getOldValue() instanceof Number)) {
				oldRow = ((Number) event.getOldValue()).intValue();
			}

			if ((event.getNewValue() != null) && (event.getNewValue() instanceof Number)) {
				newRow = ((Number) event.getNewValue()).intValue();
			}

			// The event's old value is passed as row and its new value as col.
			processRowChange(oldRow, newRow);
		}
	}

	protected void processRowChange(int row, int col) {
		if (!containsColumn(col)) {
			return;
		}

		try {
			// The listener is removed while the writes happen so the cell events they fire do not
			// re-enter it, and the finally block adds it back even after an error.
			table.removeCellListener(this);

			AbstractValue2 candidate = table.getCell(row, col);
			AbstractValue2 target = null;

			for (int i = 0; i < columns.length; i++) {
				if (col != columns[i]) {
					target = table.getCell(row, columns[i]);

					if (target != null) {
						// Marked targets are always overwritten, and so is every target when
						// syncOnlyEmpty is false. Otherwise a target is filled only when it is
						// empty and only from a non-empty candidate, so a candidate of 5 fills an
						// empty target but leaves one holding 3.
						if (isMarked(target) || !syncOnlyEmpty) {
							syncCell(candidate, target);
						} else if (target.isEmpty() && !candidate.isEmpty()) {
							syncCell(candidate, target);
						}
					}
				}
			}
		} catch (Throwable ex) {
			System.err.println("WARN. ColumnSynchronizer.processRowChange. Row: " + row + "; Col: " + col
					+ ". Error: " + ex);
		} finally {
			table.addCellListener(this);
		}
	}

	private boolean containsColumn(int column) {
		for (int i = 0; i < columns.length; i++) {
			if (column == columns[i]) {
				return true;
			}
		}

		return false;
	}

	private void syncCell(AbstractValue2 source, AbstractValue2 target) {
		// Only when both sides are list-indexed is the index copied; any other pairing copies the
		// raw value.
		if (isMarked(source) && isMarked(target)) {
			// both cells are list-indexed: copy the list index only

			((SelectableValue) target).setListIndex(((SelectableValue) source).getListIndex());
			target.notifyUpdated();
		} else {
			target.assignValue(source.getValue());
			target.notifyChanged();
		}
	}

	private boolean isMarked(AbstractValue2 value) {
		return (value instanceof SelectableValue) && ((SelectableValue) value).isListIndexed();
	}

	public static boolean hasMarkedColumn(PrintElement element) {
		ElementList items = element.getItems();

		for (int i = 0; i < items.size(); i++) {
			if (FormulaFunction.isSyncFormula((items.getItem(i).getFormula()))) {
				return true;
			}
		}

		return false;
	}

	public static ElementList getMarkedColumns(PrintElement element) {
		ElementList items = element.getItems();
		ElementList marked = new ElementList();

		for (int i = 0; i < items.size(); i++) {
			if (FormulaFunction.isSyncFormula(items.getItem(i).getFormula())) {
				marked.addItem(items.getItem(i));
			}
		}

		return marked;
	}

	public static int[] getColumnIndices(PrintElement printElement, Element2 element) {
		int[] columns = new int[2];

		columns[0] = printElement.indexOfKey(FormulaFunction.getSyncPair(element.getFormula()));
		columns[1] = printElement.indexOfKey(element.getKey());

		return columns;
	}

}
