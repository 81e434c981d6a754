/*
 * A value module for one entry that keeps its entry index in a hidden integer value, stored one
 * higher than the index. setCount writes that value and pushes the new index into every formula
 * control info. createElement then builds elements only for the matching index. The node also
 * holds a hidden selectable id value. When the configuration enables property binding, each
 * attachment gets a binding.
 */
package unnamed;

import java.util.Iterator;

public abstract class EntryValueNode extends ValueModule implements ProgressHolder {

	private IntegerValue entryIndexKey = new IntegerValue("__EntryIndex__");
	private SelectableValue entryIdKey = new SelectableValue("__EntryId__");

	public EntryValueNode(AbstractTaxData document, byte type) {
		super(document, type);
	}

	public final int getCount() {
		// The stored value is the index plus one: a stored 3 gives index 2, while a stored -1 is
		// passed through unchanged.
		int count = DataTools.getInt(entryIndexKey);
		if (count != -1) {
			return count - 1;
		}
		return count;
	}

	public final void setCount(int count) {
		// Stores count + 1. For example, setCount(2) stores 3, which getCount turns back into 2.
		DataTools.updateOrResetNumber(entryIndexKey, (count) + 1);
		notifyIndexChanged(count);
	}

	public final IntegerValue getEntryIndexKey() {
		return entryIndexKey;
	}

	public final SelectableValue getHandler() {
		return entryIdKey;
	}

	@Override
	public AbstractValue2 createElement(String name, String type, int index,
			FormulaControlInfo controlInfo) {
		// Elements for any index other than this node's own are not created, and null is returned.
		if (getCount() == index) {
			return super.createElement(name, type, index, controlInfo);
		}
		return null;
	}

	@Override
	public final String toString() {
		return getClass().getName() + "[valueNamespace=" + getNamespace()
				+ ", entryIndex=" + getCount() + "]";
	}

	@Override
	public void addAttachment(String attachment) {
		super.addAttachment(attachment);
		// The binding is created only when the application config turns property binding on.
		if (AppConfig.getInstance().isPropertyBindingEnabled()) {
			new PropertyBinding2(this, attachment);
		}
	}

	private void notifyIndexChanged(int index) {
		for (Iterator it = formulaIterator(); it.hasNext();) {
			((FormulaControlInfo) it.next()).setIndex(index);
		}
	}

}
