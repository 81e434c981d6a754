package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DummyPDFDictionary extends DummyPDFObject {
	private Hashtable entries = new Hashtable();

	public byte getType() {
		return 9;
	}

	public boolean isEmpty() {
		return this.entries.size() == 0;
	}

	public void put(String paramString, DummyPDFObject paramPDFObject) {
		this.entries.put(paramString, wrapToReference(paramPDFObject));
	}

	public DummyPDFObject get(String paramString) {
		return (DummyPDFObject) this.entries.get(paramString);
	}

	public void add(DummyPDFDictionary paramPDFDictionary) {
		Iterator localIterator = paramPDFDictionary.getEntryIterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			put((String) localEntry.getKey(),
					(DummyPDFObject) localEntry.getValue());
		}
	}

	private Iterator getEntryIterator() {
		return this.entries.entrySet().iterator();
	}

	protected void setDictionary(Hashtable paramHashtable) {
		this.entries = paramHashtable;
	}

	protected void clear() {
		this.entries.clear();
	}

	public Iterator getChildrenIterator() {
		return this.entries.values().iterator();
	}

	public Iterator getKeyIterator() {
		return this.entries.keySet().iterator();
	}

	public boolean containsKey(Object paramObject) {
		return this.entries.containsKey(paramObject);
	}

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeInt(this.entries.size());
		Iterator localIterator = this.entries.entrySet().iterator();
		while (localIterator.hasNext()) {
			Map.Entry localEntry = (Map.Entry) localIterator.next();
			paramDataOutputStream.writeUTF((String) localEntry.getKey());
			((DummyPDFObject) localEntry.getValue())
					.serialize(paramDataOutputStream);
		}
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		int i = paramDataInputStream.readInt();
		for (int j = 0; j < i; j++)
			put(paramDataInputStream.readUTF(),
					deserialize(paramDataInputStream));
	}

	public void dispose() {
		Iterator localIterator = getChildrenIterator();
		while (localIterator.hasNext()) {
			((DummyPDFObject) localIterator.next()).dispose();
		}
		this.entries.clear();
	}
}
