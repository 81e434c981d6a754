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

	public DummyPDFRectangle(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		this.llx = paramInt1;
		this.lly = paramInt2;
		this.urx = paramInt3;
		this.ury = paramInt4;
	}

	public byte getType() {
		return 5;
	}

	protected void serializeObject(DataOutputStream paramDataOutputStream)
			throws IOException {
		paramDataOutputStream.writeInt(this.llx);
		paramDataOutputStream.writeInt(this.lly);
		paramDataOutputStream.writeInt(this.urx);
		paramDataOutputStream.writeInt(this.ury);
	}

	protected void deserializeObject(DataInputStream paramDataInputStream)
			throws IOException {
		this.llx = paramDataInputStream.readInt();
		this.lly = paramDataInputStream.readInt();
		this.urx = paramDataInputStream.readInt();
		this.ury = paramDataInputStream.readInt();
	}
}
