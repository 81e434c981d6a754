/*
 * Binds a formula argument to the data-set column at index rowIndex and writes the argument's
 * evaluated value into that column's cell in each row. The constructor collects the cell
 * references the formula depends on and maps each one to a data-set column or -1. It then loads
 * the current values and registers for value and table events. When a watched column changes,
 * applyValue re-points the references at that row's cells, re-evaluates, stores the result and
 * fires a change event if the value differs. reset detaches the binding, and after that every
 * callback returns at once.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;

public class FormFieldBinding extends RowChangeListener implements ValueProvider {
	private Argument source;
	private Table dataSet;
	private int rowIndex;
	private AbstractTaxData taxData; // used to obtain data context
	private int columnIndex;
	private boolean ownsValue;
	private boolean copyOnWrite;
	private ArrayList listeners = new ArrayList();
	/**
	 * Parallel to listeners: the data-set column each reference reads, or -1 when it is resolved
	 * through taxData. When the value is owned or copy-on-write, one extra trailing slot holds
	 * rowIndex, so changes to the bound column itself also match.
	 */
	private int[] listenerIndexes = new int[0];
	private boolean disposed = false;
	private boolean suspended = false;
	private boolean batchMode = false;
	/**
	 * Maps a cell to the value it was emptied into in storeValue, so later copy-on-write passes
	 * reuse that value instead of cloning again.
	 */
	private HashMap cloneMap = new HashMap();
	/**
	 * Guards the batch loop in onRowChanged against re-entry from events raised while it runs.
	 */
	private boolean updating = false;

	public FormFieldBinding(AbstractTaxData taxData, int columnIndex, Argument source, Table dataSet, int rowIndex) {
		this.taxData = taxData;
		this.columnIndex = columnIndex;
		this.source = source;
		this.dataSet = dataSet;
		this.rowIndex = rowIndex;
		ownsValue = source.isOwningValue();
		copyOnWrite = source.isCopyOnWrite();
		// The argument gets its position one-based.
		this.source.setColumn(this.rowIndex + 1);
		// References must be collected before initIndexes sizes the index array. Listeners are
		// registered last, so changes made by the initial load do not reach this binding's own
		// callbacks.
		this.source.collectReferences(listeners);
		initIndexes();
		loadValues();
		registerListeners();
	}
	
	private void registerListeners() {
		dataSet.addValueListener(this);
		dataSet.addTableListener(this);
	}

	public void propertyChange(PropertyChangeEvent value) {
		if(disposed) {
			return;
		}
		super.propertyChange(value);
		// Only value-changed or value-updated events trigger a full refresh; other properties are
		// handled by the superclass alone.
		if(!("value_changed".equalsIgnoreCase(value.getPropertyName()) || 
				"value_updated".equalsIgnoreCase(value.getPropertyName())) ) {
			return;
		}
		refreshAll();
	}
	
	// pushes the argument's current value into every row of the data set
	private void loadValues() {
		AbstractValue2 value;
		
		for(int i=0; i<dataSet.getRowCount(); i++) {
			value = dataSet.getCell(i, rowIndex);
			loadValue(i, value);
		}
	}

	private void loadValue(int i, AbstractValue2 value) {
		if(value == null) {
			return;
		}
		updateListeners(i);
		// An owned value is written straight into the cell. Otherwise the cell is connected to a
		// separate value, taken from cloneMap under copy-on-write or else freshly cloned, and the
		// result goes into that value.
		if(ownsValue) {
			value.setValue(currentValue());
		}else {
			AbstractValue2 clonedValue = null; 
			if(copyOnWrite) {
				clonedValue = getClone(value);
			}
			if(clonedValue==null)  {
				clonedValue = (AbstractValue2)value.clone();
			}
			value.connectToValue(clonedValue, !value.isBound());
			clonedValue.setValue(currentValue());

		}
		// Loading always leaves the cell marked unmodified.
		value.setModified(false);
	}
	
	public void refresh() {
		if(disposed) {
			return;
		}
		refreshAll();
	}
	
	public Argument getValue() {
		return source;
	}

	public int getRowIndex() {
		return rowIndex;
	}
	
	protected void onRowChanged(int row, int col) {
		if(disposed) {
			return;
		}
		if(matchesIndex(col)) {
			// In batch mode, once the data set is no longer adjusting, a single change re-applies
			// every row; otherwise only the changed row is updated.
			if(batchMode && !dataSet.isAdjusting()) {
				if(!updating) {
					updating = true;
					for(int i=0; i<dataSet.getRowCount(); i++) {
						applyValue(i, col);
					}
					updating = false;
				}
			}else {
				applyValue(row, col);	
			}
		}
	}
	
	protected void onChanged() {
		if(disposed) {
			return;
		}
		for(int i=0; i<dataSet.getRowCount(); i++) {
				// Cells that have no connected value yet are loaded first, so applyValue finds a
				// target for them.
				if(dataSet.getCell(i, rowIndex)!=null && !dataSet.getCell(i, rowIndex).hasConnectedValue()) {
					loadValue(i, dataSet.getCell(i, rowIndex));
				}
				applyValue(i, -1);
		}
	}

	protected void refreshAll() {
		for(int i=0; i<dataSet.getRowCount(); i++) {
			applyValue(i, -1);
		}
	}

	/**
	 * Points each cell reference at what it should read for targetRow. That is the row's own cell
	 * when the path resolved to a data-set column. Otherwise it is an exported value from taxData,
	 * whose listener is removed before it is added so it is never registered twice, or a control
	 * found by path and columnIndex.
	 */
	public void updateListeners(int targetRow) {
		CellReference expr;
		AbstractValue2 baseValue;
		if(listeners.size()>0) {

		for(int j=0; j<listeners.size(); j++)
		{
            if (listeners.get(j) instanceof CellReference)
			{
				// evaluate all expressions for current row
                expr = (CellReference)listeners.get(j);

                // reference row value if value bound to row, otherwise
				// evaluate in row context
				if(listenerIndexes[j] != -1) {
					baseValue = dataSet.getCell(targetRow, listenerIndexes[j]);
				}
				else {
					if (expr.isExpanded())
					{
						baseValue = taxData.getExportedValue2 (expr.getPath(), 
								targetRow,expr.isModified());
						if(baseValue!=null) {
							baseValue.removeValueListener(this);
							baseValue.addValueListener(this);
						}
					}
					else
					{
						// we are listening to a field that is not included in the context
						baseValue = taxData.findControl(expr.getPath(),columnIndex);
					}
				}
				expr.setSource(baseValue);
			}
		}
	}
		source.setRow(targetRow+1);
	}

	
	/**
	 * Computes the current value for one row and writes it into the target: the cell itself when
	 * the value is owned, otherwise the cell's connected value, or a cached clone under
	 * copy-on-write.
	 */
	private void applyValue(int dataSetRow, int fieldRow)
	{
		updateListeners(dataSetRow);

		AbstractValue2 targetRef = null;
		boolean valueChanged = false, modified = false;
		Object newValue = null;
		if(ownsValue) {
			// we don't clone values when process owns the value
			targetRef = dataSet.getCell(dataSetRow, rowIndex);
			// For owned values only empty cells or a BlankValue are written; a cell that already
			// holds a value is left as it is.
			if(!isValidValue(targetRef)) {
				return;
			}
		}else {
			if(dataSet.getCell(dataSetRow, rowIndex)!=null) {
				targetRef = dataSet.getCell(dataSetRow, rowIndex).getConnectedValue();
			}	
			if(copyOnWrite) {
				modified = true;
				newValue = currentValue();
				// Under copy-on-write with no connected value, a cached clone is used only when
				// the new value is non-null.
				if(newValue!=null && targetRef == null) {
					targetRef = getClone(dataSet.getCell(dataSetRow, rowIndex));
				}
			}
		}
		if(targetRef != null) {
			// find out whether the source had to be updated, e.g. if the
			// value was null and we set it, we have to evaluate the change
			// event
			if(!modified) {
				newValue = currentValue();
			}
			
			Object oldValue = targetRef.getValue();
			if(oldValue!=null && newValue == null ||  
					oldValue==null && newValue != null) {
				// changed
				valueChanged = true; 
			}else if(oldValue!=null && newValue != null){
				Object valueToCompare = newValue;
				// A rounded target is compared with the new number rounded the same way, so 1.004
				// against a stored 1.00 at two decimals counts as unchanged.
				if(targetRef instanceof RoundedNumber && newValue instanceof Number) {
					RoundedNumber num = (RoundedNumber)targetRef;
					Number newNumber = (Number)newValue;
					valueToCompare = new Double(num.roundToDecimals(newNumber.doubleValue()));
					
				}
				valueChanged = !oldValue.equals(valueToCompare);
				
			}
			
			DataTools.updateOrReset(targetRef, newValue);
		}
		
		dataSet.removeValueListener(this); // avoid recursion because of value changes below

		if(copyOnWrite && dataSet.getCell(dataSetRow, rowIndex)!=null) {
			storeValue(dataSet.getCell(dataSetRow, rowIndex), targetRef);	
		}
		
		// Batch mode suppresses the per-row change events.
		if(valueChanged && !batchMode) {
			dataSet.fireValueChanged(dataSetRow, rowIndex);
		}

		dataSet.addValueListener(this);
	}

	/**
	 * An empty proxy is cached in cloneMap and the cell is disconnected, while a null proxy only
	 * disconnects the cell; in both cases a locked cell is unlocked and reset. A non-empty proxy
	 * is connected to the reset cell, which is then locked.
	 */
	private void storeValue(AbstractValue2 cloneToReplace, AbstractValue2 proxyValue) {
		if(proxyValue!=null && proxyValue.isEmpty()) {
			cloneToReplace.disconnect();
			putClone(cloneToReplace, proxyValue);
			if(cloneToReplace.isLocked()) {
				  cloneToReplace.setLocked(false);
				  cloneToReplace.reset();
			}
		} else if(proxyValue == null) {
			cloneToReplace.disconnect();
			if(cloneToReplace.isLocked()) {
				  cloneToReplace.setLocked(false);
				  cloneToReplace.reset();
			}
		} else {
			cloneToReplace.reset();
			cloneToReplace.connectToValue(proxyValue,true);
			cloneToReplace.setLocked(true);
		}
	}

	private void putClone(AbstractValue2 cloneToReplace, AbstractValue2 proxyValue) {
		if(cloneToReplace!=null) {
			cloneMap.put(cloneToReplace, proxyValue);
		}
	}
	
	private AbstractValue2 getClone(AbstractValue2 cloneToReplace) {
		if(cloneToReplace!=null) {
			return (AbstractValue2)cloneMap.get(cloneToReplace);
		}
		return null;
	}
	
	private boolean isValidValue(AbstractValue2 value) {
		if(value==null) {
			return false;
		}
		if(value instanceof BlankValue) {
			return true;
		}
		return value.isEmpty();
	}
	
	private void initIndexes() {
		int lenListeners = listeners.size();
		if(needsIndex()) {
			lenListeners++;
		}
		listenerIndexes = new int[lenListeners];
		for(int i=0; i<listeners.size(); i++) {
			listenerIndexes[i] = -1;
			if(listeners.get(i) instanceof CellReference) {
				// Aliases are resolved before the column lookup; a path that matches no column
				// keeps -1.
				int colIndex = dataSet.indexOfColumn(dataSet.resolveAlias(((CellReference)listeners.get(i)).getPath()));
				if(colIndex != -1) {
					listenerIndexes[i] = colIndex;
				}
			}
		}
		if(needsIndex()) {
			listenerIndexes[lenListeners-1] = rowIndex;
		}
	}
	
	private boolean needsIndex() {
		return ownsValue || copyOnWrite;
	}
	
	/**
	 * While suspended every column matches, so any row change is applied.
	 */
	private boolean matchesIndex(int index) {
		if(suspended) {
			return true;
		}
		for(int i=0; i<listenerIndexes.length; i++) {
			if(listenerIndexes[i] == index) {
				return true;
			}
		}
		return false; 
	}
	
	/**
	 * After this the disposed flag makes every callback return early, and a second reset does
	 * nothing.
	 */
	public void reset() {
		if(disposed) {
			return;
		}
		dataSet.removeValueListener(this);
		dataSet.removeTableListener(this);
		taxData = null;
		source = null;
		dataSet = null;
		listeners.clear();
		listeners = null;
		cloneMap.clear();
		disposed = true;
	}

	public void setSuspended(boolean suspend) {
		this.suspended = suspend;
	}
	
	public void setBatchMode(boolean batchMode) {
		this.batchMode = batchMode;
	}
	
	/**
	 * Numbers go through the data set's adjuster for the bound column when one exists and come
	 * back as a Double; other values, including null, are returned unchanged.
	 */
	private Object currentValue() {
		 Object newValue = source.evaluate();
		 if(newValue instanceof Number) {
			 BoundValueAdjuster adjuster = dataSet.getAdjuster(getRowIndex());
			 if(adjuster!=null) {
				 return new Double(adjuster.adjust(((Number)newValue).doubleValue()));
			 }
		 }
		 return newValue;
	}
}
