package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFRectangle extends DummyPDFObject {
	private int llx;
	private int lly;
	private int urx;
	private int ury;

	DummyPDFRectangle() {
	}

	public DummyPDFRectangle(int llx, int lly, int urx,
			int ury) {
		this.llx = llx;
		this.lly = lly;
		this.urx = urx;
		this.ury = ury;
	}

	public byte getType() {
		return 5;
	}

	/**
	 * Four ints, 16 bytes in all. deserializeObject must read them back in this same order.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		out.writeInt(this.llx);
		out.writeInt(this.lly);
		out.writeInt(this.urx);
		out.writeInt(this.ury);
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		this.llx = in.readInt();
		this.lly = in.readInt();
		this.urx = in.readInt();
		this.ury = in.readInt();
	}
}
