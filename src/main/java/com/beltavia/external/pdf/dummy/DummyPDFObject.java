package com.beltavia.external.pdf.dummy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

public abstract class DummyPDFObject {
	private static final Logger logger = Logger
			.getLogger((DummyPDFObject.dummyPDFObjectClass != null ? DummyPDFObject.dummyPDFObjectClass
					: (DummyPDFObject.dummyPDFObjectClass = classOf("com.beltavia.external.pdf.dummy.DummyPDFObject")))
							.getName());
	private Integer objNumber = null;

	private long saveSignature = -1L;

	private boolean indirect = false;
	static Class dummyPDFObjectClass;

	public abstract byte getType();

	public Integer getObjNumber() {
		return this.objNumber;
	}

	public long getSaveSignature() {
		return this.saveSignature;
	}

	public Iterator getChildrenIterator() {
		return new ArrayList().iterator();
	}

	public final void serialize(DataOutputStream paramDataOutputStream)
			throws IOException {
		if ((this instanceof DummyPDFObjReference)) {
			((DummyPDFObjReference) this).getReference()
					.serialize(paramDataOutputStream);

			return;
		}
		paramDataOutputStream.writeByte(getType());
		ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream localDataOutputStream = new DataOutputStream(
				localByteArrayOutputStream);
		serializeObject(localDataOutputStream);
		localDataOutputStream.writeBoolean(isIndirect());
		localDataOutputStream.flush();
		localDataOutputStream.close();
		byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
		paramDataOutputStream.writeInt(arrayOfByte.length);
		paramDataOutputStream.write(arrayOfByte);
		paramDataOutputStream.flush();
	}

	public final DummyPDFObject deserialize(
			DataInputStream paramDataInputStream) throws IOException {
		byte b = paramDataInputStream.readByte();
		DummyPDFObject localPDFObject = createObject(b);
		if (localPDFObject != null)
			deserializeContent(localPDFObject, paramDataInputStream);
		return localPDFObject;
	}

	protected final void deserializeContent(DummyPDFObject paramPDFObject,
			DataInputStream paramDataInputStream) throws IOException {
		byte[] arrayOfByte = new byte[paramDataInputStream.readInt()];
		paramDataInputStream.readFully(arrayOfByte);
		DataInputStream localDataInputStream = new DataInputStream(
				new ByteArrayInputStream(arrayOfByte));
		try {
			paramPDFObject.deserializeObject(localDataInputStream);
			paramPDFObject.indirect = localDataInputStream.readBoolean();
		} catch (IOException localIOException) {
			System.err.println(localIOException);
		}
		localDataInputStream.close();
		localDataInputStream = null;
	}

	protected abstract void serializeObject(
			DataOutputStream paramDataOutputStream) throws IOException;

	protected abstract void deserializeObject(
			DataInputStream paramDataInputStream) throws IOException;

	static DummyPDFObject createObject(byte paramByte) {
		DummyPDFObject localPDFObject = null;
		switch (paramByte) {
		case 1:
			localPDFObject = new DummyPDFBoolean();
			break;
		case 2:
			localPDFObject = new DummyPDFInteger();
			break;
		case 3:
			localPDFObject = new DummyPDFReal();
			break;
		case 4:
			localPDFObject = new DummyPDFString();
			break;
		case 5:
			localPDFObject = new DummyPDFRectangle();
			break;
		case 6:
			localPDFObject = new DummyPDFName();
			break;
		case 7:
			throw new IllegalArgumentException(
					"Object PdfReference is not serializable!");
		case 8:
			localPDFObject = new DummyPDFArray();
			break;
		case 9:
			localPDFObject = new DummyPDFDictionary();
			break;
		case 10:
			localPDFObject = new DummyPDFStream();
			break;
		case 11:
			throw new IllegalArgumentException(
					"Object PdfEncription is not serializable!");
		case 12:
			throw new IllegalArgumentException(
					"Object PdfMutableStream is not serializable!");
		case 13:
			throw new IllegalArgumentException(
					"Object PDFImageStream is not serializable!");
		default:
			logger.warning(new StringBuffer()
					.append("Unknown type of PDFObject '").append(paramByte)
					.append("'.").toString());

			return null;
		}
		return localPDFObject;
	}

	public boolean isIndirect() {
		return this.indirect;
	}

	public void markAsIndirect() {
		this.indirect = true;
	}

	protected boolean compressStreams() {
		return true;
	}

	public static DummyPDFObject wrapToReference(DummyPDFObject paramPDFObject) {
		if ((paramPDFObject instanceof DummyPDFObjReference)) {
			return paramPDFObject;
		}
		if ((!paramPDFObject.isIndirect())
				&& (paramPDFObject.getType() != 10)) {
			return paramPDFObject;
		}
		return new DummyPDFObjReference(paramPDFObject);
	}

	public boolean isEmpty() {
		return false;
	}

	public void dispose() {
	}

	static Class classOf(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(localClassNotFoundException);
		}
	}
}
