/*
 * Keeps named values in a map keyed by upper-cased names. putElement adds a value or merges it
 * into the entry already under that key. writeTo and readFrom stream only the editable values,
 * each as name, type byte and the value's own state. copyTo and applyTo push values from a
 * ValueModule into stored entries of the same type. After dispose the map is null, so any later
 * call throws a NullPointerException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents an element set.
 *
 */
final class ElementRegistry {
	private final static Logger logger = Logger.getLogger(ElementRegistry.class.getName());
	/**
	 * Raw map from upper-cased name to AbstractValue2; a null key is possible because putElement
	 * only logs it.
	 */
	private Map elements = new HashMap();
	/**
	 * Create a new instance of <code>ElementRegistry</code>
	 */
	public ElementRegistry() {
		super();
	}
	public Collection getValues() {
		return elements.values();
	}
	public Iterator keyIterator() {
		return elements.keySet().iterator();
	}
	/**
	 * Makes lookups ignore case: "Total" and "TOTAL" both become "TOTAL". Null passes through
	 * unchanged.
	 */
	public static String normalizeKey(String key) {
		if (key != null) {
			key = key.toUpperCase();
		}
		return key;
	}
	public boolean containsKey(String key) {
		key = normalizeKey(key);
		return elements.containsKey(key);
	}
	/**
	 * Uses the element's name as it is, without upper-casing, so a mixed-case name does not match
	 * an entry stored through putElement.
	 */
	public boolean containsKey(TypedItem element) {
		return elements.containsKey(element.getName());
	}
	/**
	 * No normalization here; copyTo and applyTo pass keys taken straight from the map.
	 */
	AbstractValue2 getElement(String key) {
		return (AbstractValue2) elements.get(key);
	}
	public void dispose() {
		// Disposes from a copy of the values so the loop does not walk the map's live view.
		List values = new ArrayList(elements.values());
		for (int i = 0; i < values.size(); i++) {
			((AbstractValue2) values.get(i)).dispose();
		}
		elements.clear();
		elements = null;
	}
	public void writeTo(DataOutputStream output) throws IOException {
		// The count has to be written before the records, so a first pass counts what the second
		// pass will write. Both passes use the same canEdit test; for example, with 3 values of
		// which 2 are editable, it writes 2 and then two records.
		int count = 0;
		for (Iterator iterator = elements.values().iterator(); iterator.hasNext();) {
			AbstractValue2 element = (AbstractValue2) iterator.next();
			if (element.canEdit()) {
				count++;
			}
		}
		output.writeInt(count);
		for (Iterator iterator = elements.keySet().iterator(); iterator.hasNext();) {
			String name = (String) iterator.next();
			AbstractValue2 element = (AbstractValue2) elements.get(name);
			if (!element.canEdit()) {
				continue;
			}
			output.writeUTF(name);
			output.writeByte(element.getType());
			element.writeState(output);
		}
	}
	public void readFrom(DataInputStream input) throws IOException {
		// Existing entries are cleared first, so the stream replaces the whole content.
		elements.clear();
		int count = input.readInt();
		for (int i = 0; i < count; i++) {
			String name = input.readUTF();
			byte type = input.readByte();
			// A blank value of the stored type receives the state; if no value is created for that
			// type, the entry is not stored.
			AbstractValue2 element = DataTools.createValue(type, "");
			if (element != null) {
				element.readState(input);
				// stored values were made for their controls and bind to them again (ValueModule.attachEntry)
				element.setGenerated(true);
				putElement(name, element);
			}
		}
	}
	/**
	 * Called only when the key already exists. If the types differ, the new value takes over the
	 * old content and replaces the entry. Otherwise the old entry stays, is told only about a
	 * changed static flag, and the new value is dropped.
	 */
	private void mergeElement(String key, AbstractValue2 newValue) {
		AbstractValue2 oldValue = (AbstractValue2) elements.get(normalizeKey(key));
		if (oldValue.isRequired() != newValue.isRequired()) {
			System.err.println("WARN: " + getClass().getName() + " Value '" + key + "' is generated and manualy created " +
					"in the same time.");
		}
		if (!newValue.isSameType(oldValue)) {
			newValue.setValue(oldValue.getValue());
			elements.put(normalizeKey(key), newValue);
		}
		else {
			if (oldValue.isStatic() != newValue.isStatic()) {
				oldValue.onFlagChanged(newValue.isStatic());
			}
		}
	}
	/**
	 * A null key or value is logged but not rejected; a null key is stored under null.
	 */
	public void putElement(String key, AbstractValue2 newValue) {
		if (key == null) {
			logger.log(Level.WARNING, "Unexpected.", new IllegalArgumentException("Key cannot be null."));
		}
		if (newValue == null) {
			logger.log(Level.WARNING, "Unexpected.", new IllegalArgumentException("Element should not be null."));
		}
		if (key != null) {
			key = key.toUpperCase();
		}
		if (elements.containsKey(normalizeKey(key))) {
			mergeElement(key, newValue);
		}
		else {
			elements.put(normalizeKey(key), newValue);
		}
	}
	public void removeElement(String name) {
		elements.remove(normalizeKey(name));
	}
	/**
	 * For each stored key that the module has and gives a candidate for, copyValue writes the
	 * candidate into the stored value. Missing or differently typed values are skipped.
	 */
	public void copyTo(ValueModule module) {
		for (Iterator iterator = keyIterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (!module.hasValue(key)) {
		 		continue;
			}
			AbstractValue2 newValue = module.getCandidate(key);
			if (newValue == null) {
				continue;
			}
			AbstractValue2 oldValue = getElement(key);
			copyValue(newValue, oldValue);
		}
	}
	/**
	 * Uses the same filtering as copyTo, but the controller does the copy: tables are imported
	 * whole by key, and other values go through controller.copyValue(old, new).
	 */
	public void applyTo(ModuleImporter controller, ValueModule source) {
		for (Iterator iterator = keyIterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			if (!source.hasValue(key)) {
		 		continue;
			}
			AbstractValue2 newValue = source.getCandidate(key);
			if (newValue == null) {
				continue;
			}
			AbstractValue2 oldValue = getElement(key);
			if (oldValue == null || newValue.getType() != oldValue.getType()) {
				continue;
			}
			if (oldValue instanceof Table) {
				controller.importTable(source, key);
			}
			else {
				controller.copyValue(oldValue, newValue);
			}
		}
	}
	/**
	 * The argument order is source first, then target. A table target receives the whole new table
	 * object, and any other target receives only the plain value.
	 */
	private void copyValue(AbstractValue2 newValue, AbstractValue2 oldValue) {
		if (oldValue != null && newValue.getType() == oldValue.getType()) {
			if (newValue instanceof Table && oldValue instanceof Table) {
				oldValue.setStoredValue((Object) newValue);
			}
			else {
				oldValue.setStoredValue(newValue.getValue());
			}
		}
	}
	/**
	 * The contains check lists a value stored under several keys only once (equals-based).
	 */
	public List getEditableElements() {
		List result = new ArrayList();
		for (Iterator iterator = elements.values().iterator(); iterator.hasNext();) {
			AbstractValue2 element = (AbstractValue2) iterator.next();
			if (!element.canEdit()) {
				continue;
			}
			if (result.contains(element)) {
				continue;
			}
			result.add(element);
		}
		return result;
	}
}
