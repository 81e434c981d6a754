package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFInteger extends DummyPDFObject {
	private int value;

	/**
	 * Used by createObject. The value stays 0 until deserializeObject reads it.
	 */
	DummyPDFInteger() {
	}

	public DummyPDFInteger(int value) {
		this.value = value;
	}

	public byte getType() {
		return 2;
	}

	public int getValue() {
		return this.value;
	}

	public Object toJavaObject() {
		return new Integer(this.value);
	}

	public String toString() {
		return Integer.toString(this.value);
	}

	/**
	 * DataOutputStream writes four bytes, big-endian.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeInt(this.value);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.value = in.readInt();
	}
}
