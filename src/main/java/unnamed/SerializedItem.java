package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item with labels, an amount, group indices and linked values.
 * It can be written to and restored from a data stream.
 */
public class SerializedItem {

	private String labels;			// "|"- or line-separated labels
	private double amount;			// amount of this item
	private int[] indices;			// group indices the item belongs to
	private AbstractValue2 linkedValue;		// linked value
	private String comment = ""; 	// comment text
	private AbstractValue2 lowerBound = null;	// linked lower bound
	private AbstractValue2 upperBound = null;	// linked upper bound
	private short flags = 0;		// flags for this item
	private int index = -1;			// index, -1 if not set

	// underlying step history
	final StepHistory history;

	// creates an item without data
	SerializedItem(StepHistory history) {
		this.history = history;
	}
	
	/**
	 * Creates a new SerializedItem instance.
	 *
	 * @param labels a "|"- or "\n"-separated list of labels
	 * @param amount the amount of this item
	 * @param indices an array of indices indicating groups the item might belong to
	 * @param lowerBound the linked lower bound value
	 * @param upperBound the linked upper bound value
	 */
	public SerializedItem(StepHistory history, String labels, double amount, int[] indices, AbstractValue2 linkedValue, AbstractValue2 lowerBound, AbstractValue2 upperBound) {
		this.history = history;
		this.labels = labels;
		this.amount = amount;
		this.linkedValue = linkedValue;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		if( indices != null ){
			this.indices = new int[ indices.length ];
			System.arraycopy( indices, 0, this.indices, 0, indices.length );
		}
	}

	/**
	 * Write serialized data for this item to the given data stream.
	 *
	 * @param output the stream to write to
	 */
	public void write(DataOutputStream output) throws IOException {
		// The fields are written to a buffer first so the item can be stored behind its byte
		// length.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		// writeUTF fails on a null label list or on text longer than 65535 encoded bytes.
		dos.writeUTF(labels);
		dos.writeDouble(amount);
		dos.writeUTF(comment);
		// Linked values are stored by name; an empty name means none.
		dos.writeUTF(linkedValue != null ? linkedValue.getName() : "");
		if (indices != null) {
			// The count and each index take one byte each, and readByte gives them back signed.
			// Only -128 to 127 round-trip: 200 comes back as -56.
			dos.writeByte(indices.length);
			for (int i = 0; i < indices.length; i++)
				dos.writeByte(indices[i]);
		}
		else
			dos.writeByte(0);

		dos.writeUTF(lowerBound != null ? lowerBound.getName() : "");
		dos.writeUTF(upperBound != null ? upperBound.getName() : "");
		dos.writeShort(flags);

		dos.flush();
		dos.close();
		dos = null;
		byte[] data = baos.toByteArray();
		// The length prefix is what readBlock reads back before decoding the fields.
		output.writeInt( data.length );
		output.write( data );
		output.flush();
	}

	/**
	 * Restores the item's data by reading from the given stream.
	 *
	 * @param input the stream to read from
	 * @param factory the value module the restored values are looked up in
	 */
	public void read(DataInputStream input, ValueModule factory) throws IOException {
		// The whole block is consumed even if some fields are not decoded, so the stream stays
		// positioned at the next item.
		byte[] data = readBlock( input, input.readInt() );
		DataInputStream dis = new DataInputStream( new ByteArrayInputStream(data) );
		try{
			this.labels = dis.readUTF();
			this.amount = dis.readDouble();
			this.comment = dis.readUTF();

			String key = dis.readUTF();
			// Names that are empty or blank leave the field unlinked.
			if (StringUtils.isNotBlank( key ) )
				linkedValue = factory.findValue(key);

			int count = dis.readByte();
			if (count > 0) {
				indices = new int[count];
				for (int i = 0; i < count; i++)
					indices[i] = dis.readByte();
			}
	
			key = dis.readUTF();
			if( StringUtils.isNotBlank( key ) )
				lowerBound = factory.findValue( key );
	
			key = dis.readUTF();
			if( StringUtils.isNotBlank( key ) )
				upperBound = factory.findValue( key );
	
			flags = dis.readShort();
		}
		catch( IOException ex ){}
		dis.close();
		dis = null;
	}

	// reads up to the given number of bytes, growing the buffer only as data arrives
	private static byte[] readBlock(DataInputStream input, int length) throws IOException {
		// Reads at most the announced length. Memory grows with the data that actually arrives,
		// not with the prefix, and a stream that ends early gives a shorter block.
		if (length < 0)
			throw new IOException("invalid item length: " + length);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
				break;
			buffer.write(chunk, 0, n);
			remaining -= n;
		}
		return buffer.toByteArray();
	}

	/**
	 * Releases the linked value.
	 */
	public void clearLinkedValue(){
		this.linkedValue = null;
	}

	/**
	 * Returns how many labels are in the label list.
	 *
	 * @return number of labels
	 */
	public int countLabels() {
		// split drops trailing empty parts, so "a|b|" counts 2 and an empty list counts 1.
		return labels.split("[\\|\\n]").length;
	}
	
	/**
	 * Returns the separated list of labels for this item.
	 * 
	 * @return separated list of labels
	 */
	public String getLabels() {
		return labels;
	}

	/**
	 * Returns the amount.
	 *
	 * @return the amount
	 */
	public double getAmount() {
		return amount;
	}
	
	/**
	 * Returns this item's group indices, if set.
	 *
	 * @return an array of group indices, or null if none are set
	 */
	public int[] getIndices() {
		return indices;
	}
	
	/**
	 * Returns the linked value.
	 *
	 * @return an <code>AbstractValue2</code> object
	 */
	public AbstractValue2 getLinkedValue() {
		return linkedValue;
	}
	
	/**
	 * Returns the lower bound value, if set.
	 *
	 * @return an <code>AbstractValue2</code> object, or null if none set
	 */
	public AbstractValue2 getLowerBound() {
		return lowerBound;
	}
	
	/**
	 * Returns the upper bound value, if set.
	 *
	 * @return an <code>AbstractValue2</code> object, or null if none set
	 */
	public AbstractValue2 getUpperBound() {
		return upperBound;
	}
	
	/**
	 * Returns true if the group index list contains a specific index.
	 *
	 * @return boolean
	 */
	public boolean containsIndex(int id) {
		// Requires the indices to be set; an item without them has a null array.
		for (int i = 0; i < indices.length; i++)
			if (indices[i] == id)
				return true;
		return false;
	}	

	public boolean hasComment(){
		return comment.length() > 0;
	}

	public String getComment(){
		return comment;
	}

	public void setComment( String comment ){
		this.comment = comment;
		if( this.linkedValue != null )
			linkedValue.clearText();
	}
	
	/**
	 * return the flags of this item
	 */
	public short getFlags() {
		return flags;
	}
	
	/**
	 * whether an index is set
	 */
	public boolean hasIndex(){
		return index != -1;
	}
	
	/**
	 * return the index, or -1 if not set
	 */
	public int getIndex(){
		return index;
	}
	
}
