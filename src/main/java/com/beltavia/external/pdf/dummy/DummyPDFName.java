package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFName extends DummyPDFObject {
	private String name;

	DummyPDFName() {
	}

	public DummyPDFName(String name) {
		this.name = name;
	}

	public byte getType() {
		return 6;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Equality and hash use only the name, so names can serve as hash keys. An instance whose name
	 * is still null throws here.
	 */
	public boolean equals(Object other) {
		if ((other == null) || (!(other instanceof DummyPDFName)))
			return false;
		return this.name.equals(((DummyPDFName) other).name);
	}

	public int hashCode() {
		return this.name.hashCode();
	}

	public String toString() {
		return this.name;
	}

	public Object toJavaObject() {
		return this.name;
	}

	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeUTF(this.name);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.name = in.readUTF();
	}
}
