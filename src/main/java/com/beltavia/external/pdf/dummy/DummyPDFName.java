package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFName extends DummyPDFObject {
	private String name;

	DummyPDFName() {
	}

	public DummyPDFName(String paramString) {
		this.name = paramString;
	}

	public byte getType() {
		return 6;
	}

	public String getName() {
		return this.name;
	}

	public boolean equals(Object paramObject) {
		if ((paramObject == null) || (!(paramObject instanceof DummyPDFName)))
			return false;
		return this.name.equals(((DummyPDFName) paramObject).name);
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

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeUTF(this.name);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		this.name = paramDataInputStream.readUTF();
	}
}
