package com.beltavia.external.pdf.dummy;

public class DummyPDFObjectManager {
	private int nextObjectNumber;
	private long saveSignature;

	public DummyPDFObjectManager(int firstObjectNumber) {
		this.nextObjectNumber = firstObjectNumber;
		this.saveSignature = System.currentTimeMillis();
	}

	/**
	 * Returns the current number, then advances, so the first call yields firstObjectNumber.
	 */
	public int getNextObjectNumber() {
		return this.nextObjectNumber++;
	}

	public long getSaveSignature() {
		return this.saveSignature;
	}

	/**
	 * Follows chains of references to the first non-reference. Null in gives null out.
	 */
	public DummyPDFObject resolveObject(DummyPDFObject object) {
		while ((object != null)
				&& ((object instanceof DummyPDFObjReference))) {
			DummyPDFObjReference reference = (DummyPDFObjReference) object;
			object = reference.getReference();
		}
		return object;
	}
}
