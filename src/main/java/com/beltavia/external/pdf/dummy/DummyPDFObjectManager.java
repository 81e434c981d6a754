package com.beltavia.external.pdf.dummy;

public class DummyPDFObjectManager {
	private int nextObjectNumber;
	private long saveSignature;

	public DummyPDFObjectManager(int paramInt) {
		this.nextObjectNumber = paramInt;
		this.saveSignature = System.currentTimeMillis();
	}

	public int getNextObjectNumber() {
		return this.nextObjectNumber++;
	}

	public long getSaveSignature() {
		return this.saveSignature;
	}

	public DummyPDFObject resolveObject(DummyPDFObject paramPDFObject) {
		while ((paramPDFObject != null)
				&& ((paramPDFObject instanceof DummyPDFObjReference))) {
			DummyPDFObjReference localPDFObjReference = (DummyPDFObjReference) paramPDFObject;
			paramPDFObject = localPDFObjReference.getReference();
		}
		return paramPDFObject;
	}
}
