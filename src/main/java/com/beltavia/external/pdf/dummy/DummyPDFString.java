package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFString extends DummyPDFObject {
	private int flags;
	private byte[] data;

	DummyPDFString() {
	}

	/**
	 * The array is stored as given, not copied.
	 */
	public DummyPDFString(byte[] data) {
		this(data, 0);
	}

	public DummyPDFString(byte[] data, int flags) {
		this.data = data;
		this.flags = flags;
	}

	public byte getType() {
		return 4;
	}

	protected void serializeObject(DataOutputStream out)
			throws IOException {
		// Flags are cut to one byte and readByte sign-extends, so flags 200 come back as -56. Only
		// 0 to 127 round-trip unchanged.
		out.writeByte((byte) this.flags);
		out.writeInt(this.data.length);
		out.write(this.data);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.flags = in.readByte();
		this.data = new byte[in.readInt()];
		in.readFully(this.data);
	}

	public void dispose() {
		this.data = null;
	}
}
