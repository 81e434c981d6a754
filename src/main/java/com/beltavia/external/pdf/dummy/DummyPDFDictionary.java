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

	/**
	 * Values are wrapped as in DummyPDFArray. A repeated key replaces the earlier value. A null
	 * key or object throws NullPointerException.
	 */
	public void put(String key, DummyPDFObject object) {
		this.entries.put(key, wrapToReference(object));
	}

	public DummyPDFObject get(String key) {
		return (DummyPDFObject) this.entries.get(key);
	}

	/**
	 * Keys already present are overwritten with the other dictionary's values.
	 */
	public void add(DummyPDFDictionary dictionary) {
		Iterator iterator = dictionary.getEntryIterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			put((String) entry.getKey(),
					(DummyPDFObject) entry.getValue());
		}
	}

	private Iterator getEntryIterator() {
		return this.entries.entrySet().iterator();
	}

	/**
	 * Keeps the given table itself rather than a copy, so later changes through either holder show
	 * in both.
	 */
	protected void setDictionary(Hashtable entries) {
		this.entries = entries;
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

	public boolean containsKey(Object key) {
		return this.entries.containsKey(key);
	}

	/**
	 * Entry order follows Hashtable iteration, so equal dictionaries may serialize to different
	 * bytes. Keys go through writeUTF.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeInt(this.entries.size());
		Iterator iterator = this.entries.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			out.writeUTF((String) entry.getKey());
			((DummyPDFObject) entry.getValue())
					.serialize(out);
		}
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		int i = in.readInt();
		for (int j = 0; j < i; j++)
			put(in.readUTF(),
					deserialize(in));
	}

	public void dispose() {
		Iterator iterator = getChildrenIterator();
		while (iterator.hasNext()) {
			((DummyPDFObject) iterator.next()).dispose();
		}
		this.entries.clear();
	}
}
