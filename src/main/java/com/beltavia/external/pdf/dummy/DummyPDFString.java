package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFString extends DummyPDFObject {
	private int flags;
	private byte[] data;

	DummyPDFString() {
	}

	public DummyPDFString(byte[] paramArrayOfByte) {
		this(paramArrayOfByte, 0);
	}

	public DummyPDFString(byte[] paramArrayOfByte, int paramInt) {
		this.data = paramArrayOfByte;
		this.flags = paramInt;
	}

	public byte getType() {
		return 4;
	}

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeByte((byte) this.flags);
		paramDataOutputStream.writeInt(this.data.length);
		paramDataOutputStream.write(this.data);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		this.flags = paramDataInputStream.readByte();
		this.data = new byte[paramDataInputStream.readInt()];
		paramDataInputStream.readFully(this.data);
	}

	public void dispose() {
		this.data = null;
	}
}
