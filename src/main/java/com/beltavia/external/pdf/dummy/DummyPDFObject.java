package com.beltavia.external.pdf.dummy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Wire format per object: one type byte, an int length, then that many bytes holding the subclass
 * payload followed by the indirect flag.
 */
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

	/**
	 * References are written as their target, so the stream never holds type 7. A target reached
	 * by two references is written twice.
	 */
	public final void serialize(DataOutputStream out)
			throws IOException {
		if ((this instanceof DummyPDFObjReference)) {
			((DummyPDFObjReference) this).getReference()
					.serialize(out);

			return;
		}
		out.writeByte(getType());
		// The payload is buffered first because its length must be written ahead of it.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(
				bytes);
		serializeObject(data);
		data.writeBoolean(isIndirect());
		data.flush();
		data.close();
		byte[] content = bytes.toByteArray();
		out.writeInt(content.length);
		out.write(content);
		out.flush();
	}

	/**
	 * Returns null for an unknown type byte, without consuming that entry's length or payload.
	 */
	public final DummyPDFObject deserialize(
			DataInputStream in) throws IOException {
		byte b = in.readByte();
		DummyPDFObject object = createObject(b);
		if (object != null)
			deserializeContent(object, in);
		return object;
	}

	/**
	 * Reading from a copy of exactly length bytes keeps the outer stream aligned even if a
	 * subclass reads less. An IOException inside is printed, and the object is kept partly filled.
	 */
	protected final void deserializeContent(DummyPDFObject object,
			DataInputStream in) throws IOException {
		byte[] content = new byte[in.readInt()];
		in.readFully(content);
		DataInputStream data = new DataInputStream(
				new ByteArrayInputStream(content));
		try {
			object.deserializeObject(data);
			object.indirect = data.readBoolean();
		} catch (IOException e) {
			System.err.println(e);
		}
		data.close();
		data = null;
	}

	protected abstract void serializeObject(
			DataOutputStream out) throws IOException;

	protected abstract void deserializeObject(
			DataInputStream in) throws IOException;

	/**
	 * Each case must match the subclass's getType. Codes 7 and 11 to 13 are never read back.
	 */
	static DummyPDFObject createObject(byte type) {
		DummyPDFObject object = null;
		switch (type) {
		case 1:
			object = new DummyPDFBoolean();
			break;
		case 2:
			object = new DummyPDFInteger();
			break;
		case 3:
			object = new DummyPDFReal();
			break;
		case 4:
			object = new DummyPDFString();
			break;
		case 5:
			object = new DummyPDFRectangle();
			break;
		case 6:
			object = new DummyPDFName();
			break;
		case 7:
			throw new IllegalArgumentException(
					"Object PdfReference is not serializable!");
		case 8:
			object = new DummyPDFArray();
			break;
		case 9:
			object = new DummyPDFDictionary();
			break;
		case 10:
			object = new DummyPDFStream();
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
					.append("Unknown type of PDFObject '").append(type)
					.append("'.").toString());

			return null;
		}
		return object;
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

	/**
	 * Indirect objects and streams (type 10) are held behind a reference. A reference is never
	 * wrapped again. A null object throws NullPointerException.
	 */
	public static DummyPDFObject wrapToReference(DummyPDFObject object) {
		if ((object instanceof DummyPDFObjReference)) {
			return object;
		}
		if ((!object.isIndirect())
				&& (object.getType() != 10)) {
			return object;
		}
		return new DummyPDFObjReference(object);
	}

	public boolean isEmpty() {
		return false;
	}

	public void dispose() {
	}

	static Class classOf(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(e);
		}
	}
}
