package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class DummyPDFArray extends DummyPDFObject {
	private Vector elements = new Vector();

	public byte getType() {
		return 8;
	}

	/**
	 * Indirect objects and streams are stored wrapped in a reference. insertObject and
	 * updateObject store the object exactly as given.
	 */
	public void addObject(DummyPDFObject object) {
		this.elements.addElement(wrapToReference(object));
	}

	public void insertObject(DummyPDFObject object, int index) {
		this.elements.insertElementAt(object, index);
	}

	public void updateObject(DummyPDFObject object, int index) {
		this.elements.set(index, object);
	}

	public int length() {
		return this.elements.size();
	}

	public DummyPDFObject get(int index) {
		return (DummyPDFObject) this.elements.elementAt(index);
	}

	public Object toJavaObject() {
		return this.elements;
	}

	public void append(DummyPDFArray array) {
		for (int i = 0; i < array.length(); i++)
			addObject(array.get(i));
	}

	public Iterator getChildrenIterator() {
		return this.elements.iterator();
	}

	protected void serializeObject(DataOutputStream out)
			throws IOException {
		// The count is written first. References serialize their target, so the count matches what
		// deserializeObject reads back.
		out.writeInt(this.elements.size());
		Iterator iterator = this.elements.iterator();
		while (iterator.hasNext())
			((DummyPDFObject) iterator.next())
					.serialize(out);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		int i = in.readInt();
		for (int j = 0; j < i; j++)
			addObject(deserialize(in));
	}

	/**
	 * Disposes every element, following references to their targets, then empties the array.
	 */
	public void dispose() {
		Iterator iterator = this.elements.iterator();
		while (iterator.hasNext())
			((DummyPDFObject) iterator.next()).dispose();
		this.elements.clear();
	}
}
