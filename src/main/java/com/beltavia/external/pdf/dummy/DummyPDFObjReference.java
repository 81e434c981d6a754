package com.beltavia.external.pdf.dummy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DummyPDFObjReference extends DummyPDFObject {
	private DummyPDFObject reference;

	DummyPDFObjReference() {
	}

	public DummyPDFObjReference(DummyPDFObject object) {
		this.reference = object;
	}

	public byte getType() {
		return 7;
	}

	public DummyPDFObject getReference() {
		return this.reference;
	}

	/**
	 * serialize writes the target in place of a reference, so this is never reached through it.
	 * createObject rejects type 7.
	 */
	protected void serializeObject(DataOutputStream out)
			throws IOException {
		throw new IOException();
	}

	protected void deserializeObject(DataInputStream in)
			throws IOException {
		throw new IOException();
	}

	public void dispose() {
		if (this.reference != null) {
			this.reference.dispose();

			this.reference = null;
		}
	}
}
