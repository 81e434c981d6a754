/*
 * Text value with an optional 1-based list index, option key and value arrays, and a stored value
 * that is kept while the value is not valid. When attached to a connected value, text, value and
 * list index are read from that parent. setText2 detaches when the new text or index no longer
 * matches the parent. setText2 fires value-changed events, while setRawText and assignValue fire
 * value-updated events.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.logging.Logger;

public final class SelectableValue extends AbstractValue2 {
	private static final Logger LOGGER = Logger
			.getLogger(SelectableValue.class.getName());

	/**
	 * Always trimmed; it is "" whenever the value is cleared or blank.
	 */
	private String text2 = "";

	/**
	 * Set by setStoredValue. It is returned by getDefaultValue and written to the stream only
	 * while the value is not valid.
	 */
	private String value = "";

	private boolean listIndexed = false;

	/**
	 * 1-based, with -1 meaning no index. A set index on a list-indexed value keeps it non-empty
	 * even when the text is blank.
	 */
	private int listIndex = -1;

	private String[] keys = null;

	private String[] values = null;

	private Object object = null;

	private int index2 = 0;

	/**
	 * Backs isComposite. It is set by onSelectionChange and read back from the stream.
	 */
	private boolean flagged = false;

	public SelectableValue() {
		super((byte) 3);
	}

	public SelectableValue(String createdBy) {
		super((byte) 3, createdBy);
	}

	public SelectableValue(String createdBy, boolean aListIndexed) {
		super((byte) 3, createdBy);
		setListIndexed(aListIndexed);
	}

	public SelectableValue(String createdBy, String aValue2) {
		super((byte) 3, createdBy);
		setText2(aValue2);
	}

	/**
	 * Copies the text only when the source is not empty. Text and index are read through the
	 * getters, so an attached source passes on its parent's values.
	 */
	public SelectableValue(SelectableValue valueToClone) {
		super(valueToClone);

		if (!valueToClone.isEmpty()) {
			setText2(valueToClone.getText2());
		}
		if (valueToClone.isListIndexed()) {
			setListIndexed(true);
			setListIndex(valueToClone.getListIndex());
		}
		setIndex2(valueToClone.getIndex2());
		onSelectionChange(valueToClone.isComposite());
	}

	@Override
	public Object clone() {
		SelectableValue newValue = new SelectableValue(this);
		 if ( isListIndexed() ) {
	            newValue.setListIndexed( true );
	            newValue.setListIndex( getListIndex() );
		 }
		return newValue;
	}

	/**
	 * Clones this value and then calls reset on the copy; this instance is unchanged.
	 */
	@Override
	public AbstractValue2 duplicate() {
		SelectableValue duplicate = (SelectableValue) clone();
		duplicate.reset();
		return duplicate;
	}

	/**
	 * Beyond the superclass copy, takes the list flag, list index and index2 only from another
	 * SelectableValue. The index goes through setListIndex, so 0 becomes 1.
	 */
	@Override
	public void copyFrom(AbstractValue2 anotherCandidate) {
		super.copyFrom(anotherCandidate);
		if (anotherCandidate instanceof SelectableValue) {
			setListIndexed(((SelectableValue) anotherCandidate)
					.isListIndexed());
			setListIndex(((SelectableValue) anotherCandidate)
					.getListIndex());
			setIndex2(((SelectableValue) anotherCandidate)
					.getIndex2());
		}
	}

	private SelectableValue getParent() {
		return (SelectableValue) connectedValue;
	}

	/**
	 * An empty value gives null here, whereas getText2 gives "".
	 */
	@Override
	public Object getValue() {
		if (isEmpty()) {
			return null;
		} else if (isAttached()) {
			return getParent().getValue();
		}
		return text2;
	}

	public String getText2() {
		if (isEmpty()) {
			return "";
		} else if (isAttached()) {
			return getParent().getText2();
		}
		return text2;
	}
	
	public final String format2() {
        return DataTools.getAsString( this );
    }

	/**
	 * Converts the value to text for setText2. For example, Integer 5 becomes "5" and Boolean true
	 * becomes "true". Dates use the default locale's date format. Null or any other type calls
	 * reset.
	 */
	@Override
	public void setValue(Object aValue) {
		if (aValue == null) {
			reset();
		} else if (aValue instanceof String) {
			setText2((String) aValue);
		} else if (aValue instanceof Double) {
			setText2(String.valueOf(((Double) aValue).doubleValue()));
		} else if (aValue instanceof Integer) {
			setText2(String.valueOf(((Integer) aValue).intValue()));
		} else if (aValue instanceof Boolean) {
			setText2(String.valueOf(((Boolean) aValue).booleanValue()));
		} else if (aValue instanceof Date) {
			setText2(DateFormat.getDateInstance().format((Date) aValue));
		} else {
			reset();
		}
	}

	/**
	 * Trims the text, and blank text marks the value empty unless it is list-indexed with a set
	 * index. When attached, it detaches if the list index differs (for list-indexed values) or the
	 * text differs. Going from empty to non-blank fires with null as the old value.
	 */
	public void setText2(String aValue2) {
		String oldValue = this.text2;
		boolean wasEmpty = this.empty;

		text2 = (aValue2 == null) ? "" : aValue2.trim();
		empty = (aValue2 == null) ? true : (text2.trim().length() == 0);

		if (listIndexed && (listIndex != -1)) {
			empty = false;
		}

		if (isAttached()) {
			SelectableValue parent = getParent();
			if (isListIndexed()) {
				if ((parent != null) && (getListIndex() != parent.getListIndex())) {
					detach();
				}
			} else if ((parent != null) && (!parent.getText2().equals(text2))) {
				detach();
			}
		}
		if (wasEmpty && StringUtils.isNotBlank(this.text2)) {
		    super.fireValueChanged(null, this.text2);
		} else{
		    super.fireValueChanged(oldValue, this.text2);
		}
	}

	/**
	 * Same conversions as setValue, but sent to setRawText, which neither detaches nor lets a list
	 * index override emptiness.
	 */
	@Override
	public void assignValue(Object value) {
		if (value == null) {
			reset();
		} else if (value instanceof String) {
			setRawText((String) value);
		} else if (value instanceof Double) {
			setRawText(String.valueOf(((Double) value).doubleValue()));
		} else if (value instanceof Integer) {
			setRawText(String.valueOf(((Integer) value).intValue()));
		} else if (value instanceof Boolean) {
			setRawText(String.valueOf(((Boolean) value).booleanValue()));
		} else if (value instanceof Date) {
			setRawText(DateFormat.getDateInstance().format(
					(Date) value));
		} else {
			reset();
		}
	}

	/**
	 * Unlike setText2, any previously empty value reports null as the old value, even when the new
	 * text is also blank.
	 */
	public void setRawText(String aValue2) {
		String oldValue = this.text2;
		boolean wasEmpty = this.empty;

		text2 = (aValue2 == null) ? "" : aValue2.trim();
		empty = (aValue2 == null) ? true : (text2.trim().length() == 0);

		if (wasEmpty) {
			super.fireValueUpdated(null, text2);
		} else {
			super.fireValueUpdated(oldValue, text2);
		}
	}

	public boolean isListIndexed() {
		return listIndexed;
	}

	public void setListIndexed(boolean aListIndexed) {
		listIndexed = aListIndexed;
	}

	/**
	 * Attached values report the parent's index instead of their own.
	 */
	public int getListIndex() {
		if (isAttached()) {
			return getParent().getListIndex();
		}
		return listIndex;
	}

	/**
	 * 0 is logged and raised to 1, and -1 clears the index. Setting an index on a list-indexed
	 * value marks it non-empty, but clearing the index does not make it empty again.
	 */
	public void setListIndex(int aListIndex) {
		if (aListIndex == 0) {
			LOGGER.warning("list index is 1-based. value: " + getName());
			aListIndex = 1;
		}
		listIndex = aListIndex;
		if (isListIndexed() && (listIndex != -1)) {
			empty = false;
		}
	}

	public void resetListIndex() {
		setListIndex(-1);
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object aObject) {
		object = aObject;
	}

	/**
	 * Stores copies of the given arrays, so later changes to the caller's arrays do not show here.
	 * notifyUpdated runs only when Arrays.equals finds a difference, so passing identical arrays
	 * twice notifies once.
	 */
	public void setOptions(String[] newKeys, String[] newValues) {
		boolean changedKeys = !Arrays.equals(keys, newKeys);
		boolean changedValues = !Arrays.equals(values, newValues);
		keys = null;
		values = null;
		if (newKeys != null) {
			keys = new String[newKeys.length];
			System.arraycopy(newKeys, 0, keys, 0, keys.length);
		}
		if (newValues != null) {
			values = new String[newValues.length];
			System.arraycopy(newValues, 0, values, 0, values.length);
		}
		if (changedKeys || changedValues) {
			notifyUpdated();
		}
	}

	public String[] getKeys() {
		return keys;
	}

	public String[] getValues() {
		return values;
	}

	@Override
	protected boolean needsUpdate() {
		return true;
	}

	/**
	 * Returns the stored value only while the value is not valid; a valid value gives null.
	 */
	@Override
	public Object getDefaultValue() {
		if (isValid()) {
			return null;
		} else {
			return value;
		}
	}

	/**
	 * A supported type is turned into a string, stored, and the value is marked not valid. Null or
	 * any other type calls validate instead.
	 */
	@Override
	public void setStoredValue(Object aValue) {
		if (aValue == null) {
			validate();
		} else if (aValue instanceof String) {
			setStringValue((String) aValue);
		} else if (aValue instanceof Double) {
			setStringValue(String.valueOf(((Double) aValue).doubleValue()));
		} else if (aValue instanceof Integer) {
			setStringValue(String.valueOf(((Integer) aValue).intValue()));
		} else if (aValue instanceof Boolean) {
			setStringValue(String.valueOf(((Boolean) aValue).booleanValue()));
		} else if (aValue instanceof Date) {
			setStringValue(DateFormat.getDateInstance()
					.format((Date) aValue));
		} else {
			validate();
		}
	}

	private void setStringValue(String aValue) {
		value = aValue;
		setValid(false);
	}

	/**
	 * Writes text, the list-indexed flag, the index if list-indexed, the stored value if not
	 * valid, and then the composite flag. Validity itself is not written, so the reader's isValid
	 * must match the writer's for readValue to stay in step.
	 */
	@Override
	protected void writeValue(DataOutputStream dataOutput) throws IOException {
		dataOutput.writeUTF(getText2());
		dataOutput.writeBoolean(isListIndexed());
		if (isListIndexed()) {
			dataOutput.writeInt(getListIndex());
		}
		if (!isValid()) {
			dataOutput.writeUTF(value);
		}
		dataOutput.writeBoolean(isComposite());
		dataOutput.flush();
	}

	/**
	 * Uses setRawText, so reading fires a value-updated event and never detaches. An IOException
	 * stops reading and keeps the fields already read.
	 */
	@Override
	protected void readValue(DataInputStream dataInput) {
		try {
			setRawText(dataInput.readUTF());
			setListIndexed(dataInput.readBoolean());
			if (isListIndexed()) {
				setListIndex(dataInput.readInt());
			}
			if (!isValid()) {
				value = dataInput.readUTF();
			}
			flagged = dataInput.readBoolean();
		} catch (IOException e) {
		}
	}

	/**
	 * Clears text and index directly, bypassing setText2, so these two steps fire no event and do
	 * not change the empty state.
	 */
	@Override
	public void refresh(boolean force) {
		text2 = "";
		resetListIndex();
		super.refresh(force);
	}

	public int getIndex2() {
		return index2;
	}

	public void setIndex2(int index2) {
		this.index2 = index2;
	}

	@Override
	public boolean isComposite() {
		return flagged;
	}

	@Override
	public void onSelectionChange(boolean flag) {
		flagged = flag;
	}
}
