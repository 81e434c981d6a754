package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFReal extends DummyPDFObject {
	private double value;

	DummyPDFReal() {
	}

	public DummyPDFReal(double value) {
		this.value = value;
	}

	public byte getType() {
		return 3;
	}

	public double getValue() {
		return this.value;
	}

	public Object toJavaObject() {
		return new Double(this.value);
	}

	/**
	 * writeDouble uses eight bytes, so finite values and infinities round-trip exactly.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeDouble(this.value);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.value = in.readDouble();
	}
}
