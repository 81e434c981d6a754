package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFBoolean extends DummyPDFObject {
	private boolean value;

	/**
	 * createObject uses this constructor to build an empty instance, which deserializeObject then
	 * fills.
	 */
	DummyPDFBoolean() {
	}

	public DummyPDFBoolean(boolean value) {
		this.value = value;
	}

	public byte getType() {
		return 1;
	}

	public boolean getValue() {
		return this.value;
	}

	public String toString() {
		return new Boolean(this.value).toString();
	}

	public Object toJavaObject() {
		return new Boolean(this.value);
	}

	/**
	 * writeBoolean stores the value as a single byte.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeBoolean(this.value);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.value = in.readBoolean();
	}
}
