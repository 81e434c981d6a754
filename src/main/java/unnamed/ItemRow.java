/*
 * The constructor takes the label and modification date from the source's entry and stores the tax
 * data as compressed bytes. getTaxData decompresses and rebuilds the object on first use and
 * caches it until release disposes it. writeTo and readFrom frame each record as an int length
 * followed by its content: payload length, payload bytes, the label, then the modified and saved
 * times as longs, with 0 meaning no date.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/** Contains a snapshot of tax data.
 *  This class encapsulates serialization of TaxData.
 */
public final class ItemRow {

	/**
	 * Cache of the rebuilt data: null until the first getTaxData call, and null again after
	 * release.
	 */
	private AbstractTaxData taxData = null;
	private String label = null;
	private Date modifiedAt = null;
	private Date savedAt = null;
	/**
	 * Compressed serialized form; stays null when serialization failed.
	 */
	private byte[] serialized = null;
	
	@SuppressWarnings("unused")
	private ItemRow(){}

	
	static ItemRow readFrom(DataInputStream dis) throws IOException {
		ItemRow item = new ItemRow();
		item.readPayload(dis);
		return item;
	} 

	public ItemRow(TaxDataSource dataSrc){
		if (dataSrc == null)
			throw new IllegalArgumentException(
				"Error! TaxDataSnapshot.<init>: Tax data cannot be null!");
		copyMeta(dataSrc.getEntry());
		// The cast requires the source to be an AbstractTaxData as well; otherwise a
		// ClassCastException leaves the constructor.
		serialized = serialize((AbstractTaxData)dataSrc);
	}
	
	public void release(){if (taxData!=null){taxData.dispose(); taxData=null;}}
	
	private void copyMeta(DatedEntry meta) {
		this.label = meta.getText();
		this.modifiedAt = meta.getDate();
	}

	public AbstractTaxData getTaxData() {
		if (taxData == null) taxData = deserialize(serialized);
		return taxData;
	}

	public Date getSavedAt() {
		return savedAt;
	}

	// -- Serialization ---------------------------------------------

	private void writeMeta(DataOutputStream dos) throws IOException {
		dos.writeUTF(this.label);
		// A missing date is written as 0. readMeta maps 0 back to null only for savedAt, so a
		// missing modifiedAt comes back as a Date at the epoch.
		dos.writeLong(this.modifiedAt!=null ? this.modifiedAt.getTime() : 0L);
		dos.writeLong(this.savedAt!=null ? this.savedAt.getTime() : 0L);
	}

	void writeTo(DataOutputStream dos) throws IOException {
		// The content is built in a buffer first so its total length can be written ahead of it,
		// which lets a reader take exactly one record from a shared stream.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream bufDos = new DataOutputStream(bos);
		bufDos.writeInt(this.serialized.length);
		bufDos.write(this.serialized);
		writeMeta(bufDos);
		bufDos.flush(); bufDos.close(); bufDos = null;
		byte[] content = bos.toByteArray();
		
		dos.writeInt(content.length);
		dos.write(content);
		dos.flush();
	}

	// -- Deserialization -------------------------------------------

	private void readMeta(DataInputStream dis) throws IOException {
		this.label = dis.readUTF();
		this.modifiedAt = new Date(dis.readLong());
		long savedAt = dis.readLong();
		if (savedAt!=0) this.savedAt = new Date(savedAt);
		else this.savedAt = null;
	}

	private void readPayload(DataInputStream dis) throws IOException {
		byte[] content = new byte[dis.readInt()];
		dis.read(content);
		DataInputStream bufDis = new DataInputStream(
				new ByteArrayInputStream(content));
		try {
			this.serialized = new byte[bufDis.readInt()];
			bufDis.read(this.serialized);
			readMeta(bufDis);
		} catch(IOException ex) {} // ignored
		bufDis.close(); bufDis = null;
	}
	
	// -- Utilities -------------------------------------------------

	private static byte[] serialize(AbstractTaxData taxData) {
		// Serialize data into a byte array
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// Value suppression is switched on globally for the duration of serialization and
			// always switched off again in finally, even on failure.
			AbstractValue2.setSuppressed(true);
	        taxData.serialize(dos);
			dos.flush(); dos.close();
		}catch(IOException e) {
			System.err.println("WARN. TaxDataSnapshot.storeTaxDataToBytes. Error: "+e);
			// On failure null is returned, and the constructor stores it as the payload.
			return null;
		}finally {
			AbstractValue2.setSuppressed(false);
	    }

	    ByteArrayOutputStream bufBos = new ByteArrayOutputStream();
	    DefaultDecompressor.compress(
	    	new ByteArrayInputStream(bos.toByteArray()), (OutputStream) bufBos);
	    return bufBos.toByteArray();
	}

	private static AbstractTaxData deserialize(byte[] content) {
				
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
			DefaultDecompressor.decompress((InputStream) new ByteArrayInputStream(content), bos);
			// A new tax data object comes from the current document, which must be a
			// TaxDataSource. It is filled from the decompressed bytes and its values are bound to
			// getStammdata().
			AbstractTaxData taxData =
				((TaxDataSource)AppController.getInstance().getCurrentDocument()).createTaxData();
			taxData.setSuppressed(true);
	        taxData.deserialize(new DataInputStream(
				new ByteArrayInputStream(bos.toByteArray())));
	        taxData.bindValues(taxData.getStammdata());
	        return taxData;
	    }catch(IOException e) {
	    	System.err.println("WARN. TaxDataSnapshot.restoreTaxDataFromBytes. Error: "+e);
		} catch (ClassCastException e) {
	    	System.err.println("WARN. TaxDataSnapshot.restoreTaxDataFromBytes."+
				" Actual TaxData does not implement interface 'IEFilinigCapable'"+e);
		}
		// Errors are logged and null is returned, so getTaxData tries again on its next call.
		return null;
	}
	
	public String getLabel() {
		return label;
	}

	public Date getModifiedAt() {
		return modifiedAt;
	}

	void markSaved() {
		// Stamps the current time, which writeMeta stores with the record.
		this.savedAt = new Date();
	}
	
	public boolean hasSavedAt() {
		return savedAt != null;
	}
}
