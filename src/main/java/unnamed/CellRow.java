/*
 * Holds one Table row as a fixed-size array of typed cells, with the row registered on each cell
 * as change and connection listener. propertyChange forwards an edit to the table together with
 * the row index and the cell's position. Cells come either from createCell with a type code or
 * from read, which parses what write produced: an int count, then a type byte and the cell's own
 * state for each cell. The validation methods consult the table's excluded columns, the main index
 * and the cell types. After dispose the array and table are null, so further calls that touch
 * cells throw.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CellRow implements PropertyChangeListener {
	
	private Table table;
	
	/**
	 * cellCount sizes the array. Every index guard compares only against it, so a negative index
	 * throws.
	 */
	private int cellCount = -1;
	AbstractValue2[] cells;
	private int mainIndex = -1;	// index of the main cell, which is skipped by the required check
						
	/**
	 * Passed to the table with every change notification; it stays -1 until setRowIndex is called.
	 */
	private int rowIndex = -1;
	private boolean readOnly = false;
	private boolean dirty  = false;
	private boolean visible = false;
	
	public CellRow(Table table, int cellCount, int mainIndex) {
		this.table = table;
		this.cellCount = cellCount;
		this.cells = new AbstractValue2[this.cellCount];
		this.mainIndex = mainIndex;		
	}
	
	public CellRow(CellRow other){
		this(other.getTable(), other.getCellCount(), other.getMainIndex());
		for (int i = 0; i < other.getCellCount(); i++) {
			cells[i] = other.getCell(i).duplicate();
			// Removing before adding keeps a single registration of this row on each copied cell.
			cells[i].removeChangeListener(this);
			cells[i].removeConnectionListener(this);
			cells[i].addChangeListener(this);
			cells[i].addConnectionListener(this);
		}
	}
	
	public Object clone() {
		CellRow row = new CellRow(this);
		for (int i = 0; i < getCellCount(); i++) {
			// Each duplicate made by the copy constructor is then replaced by a clone of this
			// row's cell through setCell.
			row.setCell(i, getCell(i));
		}
		return row;
	}
	
	void dispose() {
		for (int i = 0; i < this.getCellCount(); i++) {
			// After this loop the array and table are nulled, so the row cannot be used again.
			cells[i].dispose();
			cells[i] = null;
		}
		cells = null;
		table = null;
	}
		
	int getMainIndex() {
		return mainIndex;
	}

	Table getTable() {
		return table;
	}

	boolean isReadOnly() {
		return readOnly;
	}
	void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (int i = 0; i < this.getCellCount(); i++) {
			// Read-only state is pushed down as a lock on every cell.
			cells[i].setLocked(readOnly);
		}
	}
	
	boolean isDirty() {
		return dirty;
	}
	void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
		
	boolean isVisible() {
		return visible;
	}
	void setVisible(boolean visible){
		this.visible = visible;
	}
	
	boolean hasIncomplete() {
		for (int i = 0; i < this.getCellCount(); i++) {
			// One unlocked cell is enough to make the row count as incomplete.
			if (!cells[i].isLocked()) {
				return true;
			}
		}
		return false;
	}
	
	void setRowIndex(int index) {
		this.rowIndex = index;
		for (int i = 0; i < this.getCellCount(); i++) {
			cells[i].setIndex(index);
		}
	}
	
	int getCellCount() {
		return cellCount;
	}
		
	void createCell(int index, byte type, String content) {
		// Indexes at or past cellCount are ignored. Type codes without a case create nothing.
		// Codes 8 and 10 build the same classes as 3 and 2, each with an extra true flag.
		if (index >= cellCount) {
			return;
		}
		switch (type){
			case 1:
				cells[index] = new IntegerValue(content);
				break;
			case 2:
				cells[index] = new RoundedNumber(content);
				break;
			case 3:
				cells[index] = new SelectableValue(content);
				break;
			case 4:
				cells[index] = new BlankValue(content);
				break;
			case 5:
				cells[index] = new DateValue(content);
				break;		
			case 8:
				cells[index] = new SelectableValue(content, true);
				break;
			case 9:
				cells[index] = new StringNode(content);
				break;		
			case 10:
				cells[index] = new RoundedNumber(content, true);
				break;		
			}
		if (cells[index] != null) {
			cells[index].addChangeListener(this);
			cells[index].addConnectionListener(this);
		}
	}
	
	void setCell(int index, AbstractValue2 cell) {
		if (index >= cellCount) {
			return;
		}
		// A clone is stored, so later changes to the caller's cell do not reach this row; no
		// listeners are added here.
		cells[index] = (AbstractValue2)cell.clone();
	}
	
	void copyCellValue(int index, AbstractValue2 srcCell) {
		if (index >= cellCount) {
			return;
		}
		cells[index].copyFrom(srcCell);
	}
	
	void setDouble(int index, double value) {
		if (index < cellCount && cells[index] instanceof RoundedNumber){
			((RoundedNumber)cells[index]).setDoubleValue(value);
		}
	}
	
	void setBoolean(int index, boolean value) {
		if (index < cellCount && cells[index] instanceof BlankValue){
			((BlankValue)cells[index]).setValue(value);
		}
	}
		
	void setString(int index, String value) {
		if (index < cellCount) {
			cells[index].setValue(value);
		}
	}
	
	byte getCellType(int index) {
		if (index < cellCount) {
			if (cells[index] instanceof IntegerValue) return 1;
			if (cells[index] instanceof RoundedNumber) return 2;
			if (cells[index] instanceof BlankValue) return 4;
			if (cells[index] instanceof SelectableValue) return 3;
			if (cells[index] instanceof DateValue) return 5;
			if (cells[index] instanceof StringNode) return 9;
		}
		// Also returned for an index at or past cellCount, or for a class without a code.
		return 0;
	}
		
	public void write(DataOutputStream dos) throws IOException {
		// The count comes first, then a type byte and the state for each cell; read consumes
		// fields in this same order.
		dos.writeInt(getCellCount());
		for (int i = 0; i < getCellCount(); i++){
			dos.writeByte(cells[i].getType());
			cells[i].writeState(dos);
		}
		dos.flush();
	}
	
	public void read(DataInputStream dis) throws IOException {
		// The stored count replaces cellCount, but the existing array is reused, so a count larger
		// than the array makes the indexing throw.
		this.cellCount = dis.readInt();
		for (int i = 0; i < cellCount; i++){
			AbstractValue2 cell = null;
			byte cellType = dis.readByte();
			switch (cellType) {
				case 1:
					cell = new IntegerValue();
					break;
				case 2:
					cell = new RoundedNumber();
					break;
				case 3:
					cell = new SelectableValue();
					break;
				case 4:
					cell = new BlankValue();
					break;
				case 5:
					cell = new DateValue();
					break;		
				case 9:
					cell = new StringNode();
					break;		
			}
			// For a type byte without a case, no state is read and the slot keeps its previous
			// cell.
			if (cell != null) {
				cell.readState(dis);
				cells[i] = cell;
				if (cells[i] != null) {
					cells[i].removeChangeListener(this);
					cells[i].removeConnectionListener(this);
					cells[i].addChangeListener(this);
					cells[i].addConnectionListener(this);
				}
			}
		}
	}
		
	public boolean checkRequiredCells(boolean skipOptional) {
		// check each cell explicitly, except the mainIndex cell (if provided).
		for (int i = 0; i < this.getCellCount(); i++) {
			// Skipped cells are the main cell, StringNode cells, list-indexed combos with an empty
			// value, excluded columns and, when skipOptional is set, BlankValue cells. The method
			// returns false at the first remaining cell whose isEmpty() is false.
			if (mainIndex != -1 && mainIndex == i
				|| cells[i] instanceof StringNode) {
				continue;
			}
			if (cells[i] instanceof SelectableValue) {
				SelectableValue combo = (SelectableValue)cells[i];
				if (combo.isListIndexed() && DateTaxTools.isEmptyValue(combo)) {
					continue;
				}
			}
			if (isIncludedCell(i)				
					&& (!skipOptional || !(cells[i] instanceof BlankValue))){
				if (!cells[i].isEmpty()){
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean isIncludedCell(int index){
		int[] cells = table.getExcludedCells();
		// A null array means no columns are excluded. The local array shadows the field of the
		// same name.
		if (cells == null){
			return true;
		}
		for (int k = 0; k < cells.length; k++){
			if (index == cells[k]){
				return false;
			}
		}
		return true;
	}
	
	public void propertyChange(PropertyChangeEvent evt){
		int cellIndex = -1;
		if (evt.getSource() != null){
			// The source is matched with equals. An unknown source leaves the index at -1 and is
			// still forwarded.
			for (int i = 0; i < cells.length; i++){
				if (evt.getSource().equals(cells[i])){
					cellIndex = i;
					break;
				}
			}
		}
		table.notifyCellChanged(rowIndex, cellIndex);
	}
		
	boolean hasMissingRequired(boolean skipOptional) {
		boolean changedFound = false;
		// The full check runs only once some cell is modified and passes isCellSatisfied.
		for (int i = 0; i < this.getCellCount(); i++) {
			if (skipOptional && cells[i] instanceof BlankValue) {
				continue;
			}
			if (cells[i].isModified() && isCellSatisfied(cells[i])){
				changedFound = true;
				break;
			}
		}
		if (changedFound) {
			// The full check is run with skipOptional false, so BlankValue cells are included even
			// when this call skipped them.
			return !checkRequiredCells(false);
		}
		return false;
	}
	
	AbstractValue2 findFirstEditable(boolean skipOptional) {
		for (int i = 0; i < this.getCellCount(); i++) {
			if (skipOptional && cells[i] instanceof BlankValue){
				continue;
			}
			// Uses the same test as hasMissingRequired but returns the matching cell, or null when
			// none matches.
			if (cells[i].isModified() && isCellSatisfied(cells[i])){
				return cells[i];
			}
		}
		return null;		
	}
	
	private boolean isCellSatisfied(AbstractValue2 cell) {
		// Empty cells, and combos without a value, count as satisfied; every other cell does not.
		if (cell.isEmpty()) {
			return true;
		}		
		if (cell instanceof SelectableValue) {
			return !DateTaxTools.hasValue((SelectableValue)cell);
		}
		return false;
	}
	
	void updateEnabled(boolean visible) {
		for (int i = 0; i < this.getCellCount(); i++) {
			// A cell is shown only if the table marks its column as required and the caller passes
			// true.
			cells[i].setVisible(table.isCellRequired(i) && visible);
		}
	}
	
	
	boolean hasUnsatisfied(boolean[] optionalCells){
		try {
			// The loop runs over the array's length. A longer array than the row indexes past the
			// cells and throws; the error is logged and the method returns false.
			for (int i = 0; i < optionalCells.length; i++){
				if (!isIncludedCell(i)){
					continue;
				}
				// A read-only row treats every included non-empty cell as unsatisfied, whether or
				// not it is optional.
				if (!cells[i].isEmpty() && (!optionalCells[i] || isReadOnly())) {
					return true;
				}
			}
		}
		catch (Throwable t){
			Table.logger.warning("unexpected: " + t);
		}
		return false;
	}
	
	public void copyValuesFrom(CellRow sourceRow){
		try {
			AbstractValue2 srcCell = null;
			Object srcValue = null;
			for (int i = 0; i < getCellCount(); i++) {
				if (i < sourceRow.getCellCount()){
					srcCell = sourceRow.getCell(i);
					// Only cells of the same type at indexes both rows share are copied. Any
					// exception is swallowed, leaving the cells copied so far in place.
					if (cells[i].getType() == srcCell.getType()){
						srcValue = srcCell.getValue();
						cells[i].assignValue(srcValue);
						cells[i].setStoredValue(srcCell.getDefaultValue());
					}
				}
			}
		}
		catch (Throwable t){}
	}
	
	void setCellsFlag(boolean optional){
		for (int i = 0; i < cells.length; i++){
			if (cells[i] != null){
				// The flag is passed as given to each non-null cell.
				cells[i].setRequired(optional);
			}
		}
	}
	
	void refreshAll(){
		for (int i = 0; i < this.getCellCount(); i++) {
			// Each cell applies its deferred state; a null slot would throw here.
			getCell(i).applyDeferred();
		}
	}

	public AbstractValue2 getCell(int index) {
		// Returns null for an index at or past cellCount.
		if (index < cellCount){
			return cells[index];
		}
		return null;
	}

}
