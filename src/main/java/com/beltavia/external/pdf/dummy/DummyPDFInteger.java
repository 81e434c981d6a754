package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFInteger extends DummyPDFObject {
	private int value;

	DummyPDFInteger() {
	}

	public DummyPDFInteger(int paramInt) {
		this.value = paramInt;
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

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeInt(this.value);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		this.value = paramDataInputStream.readInt();
	}
}
