package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFStream extends DummyPDFDictionary {
	private byte[] bytes;

	DummyPDFStream() {
	}

	/**
	 * Copies the array, so later changes by the caller do not reach the stream.
	 */
	public DummyPDFStream(byte[] bytes) {
		this.bytes = new byte[bytes.length];
		System.arraycopy(bytes, 0, this.bytes, 0,
				bytes.length);
	}

	public byte getType() {
		return 10;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	/**
	 * Dictionary entries come first, then the byte count and bytes. deserializeObject reads them
	 * in that order.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		super.serializeObject(out);
		out.writeInt(this.bytes.length);
		out.write(this.bytes);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		super.deserializeObject(in);
		this.bytes = new byte[in.readInt()];
		in.readFully(this.bytes);
	}

	public void dispose() {
		this.bytes = null;
	}
}
