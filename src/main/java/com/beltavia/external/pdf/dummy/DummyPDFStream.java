package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFStream extends DummyPDFDictionary {
	private byte[] bytes;

	DummyPDFStream() {
	}

	public DummyPDFStream(byte[] paramArrayOfByte) {
		this.bytes = new byte[paramArrayOfByte.length];
		System.arraycopy(paramArrayOfByte, 0, this.bytes, 0,
				paramArrayOfByte.length);
	}

	public byte getType() {
		return 10;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		super.serializeObject(paramDataOutputStream);
		paramDataOutputStream.writeInt(this.bytes.length);
		paramDataOutputStream.write(this.bytes);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		super.deserializeObject(paramDataInputStream);
		this.bytes = new byte[paramDataInputStream.readInt()];
		paramDataInputStream.readFully(this.bytes);
	}

	public void dispose() {
		this.bytes = null;
	}
}
