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

	public void addObject(DummyPDFObject paramPDFObject) {
		this.elements.addElement(wrapToReference(paramPDFObject));
	}

	public void insertObject(DummyPDFObject paramPDFObject, int paramInt) {
		this.elements.insertElementAt(paramPDFObject, paramInt);
	}

	public void updateObject(DummyPDFObject paramPDFObject, int paramInt) {
		this.elements.set(paramInt, paramPDFObject);
	}

	public int length() {
		return this.elements.size();
	}

	public DummyPDFObject get(int paramInt) {
		return (DummyPDFObject) this.elements.elementAt(paramInt);
	}

	public Object toJavaObject() {
		return this.elements;
	}

	public void append(DummyPDFArray paramPDFArray) {
		for (int i = 0; i < paramPDFArray.length(); i++)
			addObject(paramPDFArray.get(i));
	}

	public Iterator getChildrenIterator() {
		return this.elements.iterator();
	}

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeInt(this.elements.size());
		Iterator localIterator = this.elements.iterator();
		while (localIterator.hasNext())
			((DummyPDFObject) localIterator.next())
					.serialize(paramDataOutputStream);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		int i = paramDataInputStream.readInt();
		for (int j = 0; j < i; j++)
			addObject(deserialize(paramDataInputStream));
	}

	public void dispose() {
		Iterator localIterator = this.elements.iterator();
		while (localIterator.hasNext())
			((DummyPDFObject) localIterator.next()).dispose();
		this.elements.clear();
	}
}
