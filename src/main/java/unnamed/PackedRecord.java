/*
 * Holds one record of four ints, a boolean, four strings and two byte arrays, and turns it into a
 * binary stream and back. writeTo packs the scalar fields into a separate length-prefixed block
 * followed by the two arrays. readFrom reads the same layout through readBlock, which is also used
 * for the arrays. Because the scalar block is read whole before it is parsed, a block with an
 * unexpected version or shape still leaves the outer stream positioned at the arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class PackedRecord {

    private static final Logger LOG = Logger.getLogger(PackedRecord.class.getName());
    private int version = 3; 
    private boolean flagValue;
    private int intA;
    private int intB;
    private int intC;
    private int intD;
    private String stringA;
    private String stringB;
    private String stringC;
    private String stringD;
    private byte[] bytesA = null;
    private byte[] bytesB = null;
    
    public PackedRecord() {
    }

    /**
     * Parameters are stored out of order: qual goes to intA, areaPropKvm to intB, objType to intC,
     * areaPropHa to intD, valueDate to stringA and typeDescription to stringB.
     */
    public PackedRecord(boolean flag, String typeDescription, int qual, String bezeichnung, int objType, String usages, int areaPropKvm, int areaPropHa, String valueDate, byte[] planBytes, byte[] photoBytes) {
        this.flagValue = flag;
        this.intA = qual;
        this.intC = objType;
        this.intB = areaPropKvm;
        this.intD = areaPropHa;
        this.stringA = valueDate;
        this.stringB = typeDescription;
        this.stringC = bezeichnung;
        this.stringD = usages;
        bytesA = planBytes; 
        bytesB = photoBytes;
    }
    
    public int getVersion() {
        return version;
    }
    
    public byte[] getBytesA() {
        return bytesA;
    }
    
    public byte[] getBytesB() {
        return bytesB;
    }

    public int getIntA() {
        return intA;
    }
    
    public String getStringC() {
        return stringC;
    }
    
    public int getIntB() {
        return intB;
    }

    public int getIntC() {
        return intC;
    }

    public String getStringD() {
        return stringD;
    }

    public int getIntD() {
        return intD;
    }

    public String getStringA() {
        return stringA;
    }

    public boolean getFlagValue() {
        return flagValue;
    }

    public boolean hasIntB() {
        return getIntB() != 0;
    }

    public String getStringB() {
        return stringB;
    }

    /**
     * Writes the length-prefixed record block (always as version 3), then bytesA, then bytesB (length 0 if absent).
     */
    public void writeTo(DataOutput out) throws IOException {     
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	DataOutputStream dout = new DataOutputStream(bout);
    	
    	// The version written is always the literal 3, not the version field, so a record read
    	// with another version is written back as 3; note intC is written before intB, and
    	// readFrom keeps that order.
    	dout.writeInt(3);
    	dout.writeBoolean(getFlagValue());
    	dout.writeInt(getIntA());
    	dout.writeInt(getIntC());
    	dout.writeInt(getIntB());
    	dout.writeInt(getIntD());
    	// writeUTF rejects null, so all four strings must be set before writing; a record built
    	// with the no-argument constructor has null strings.
    	dout.writeUTF(getStringA());
    	dout.writeUTF(getStringB());
    	dout.writeUTF(getStringC());
    	dout.writeUTF(getStringD());
        
    	byte[] recBytes = bout.toByteArray();
    	out.writeInt( recBytes.length );
    	out.write( recBytes );
    	
    	// bytesA is used without a null check and must be non-null; bytesB may be null and is then
    	// written as length 0.
    	out.writeInt( getBytesA().length );
    	out.write( getBytesA() );
    	
    	if ( getBytesB() != null) {
    		out.writeInt ( getBytesB().length );
    		out.write( getBytesB() );
    	}
    	else {
    		out.writeInt( 0 );
    	}
    }

    /**
     * Reads data written by {@link #writeTo(DataOutput)}; read errors are ignored.
     */
    public void readFrom(DataInput in) {

        // Any IOException from the outer stream ends reading silently, leaving whatever fields
        // were read so far.
        try {
        	byte[] recBytes = readBlock(in, in.readInt());

        	DataInputStream din = new DataInputStream(new ByteArrayInputStream(recBytes));
    		// If the block ends early, the fields parsed so far keep their new values, the rest
    		// keep their old ones, and reading goes on with the arrays.
    		try {
    			version = din.readInt();
    			// A different version is only logged; the fields are still parsed in the version-3
    			// layout.
    			if ( version != 3 ) {
    				LOG.warning( "actual version '" + version + "' is different from the current version '" + 3 + "'" );
    			}
    			
    			flagValue = din.readBoolean();
    			intA = din.readInt();
    			intC = din.readInt();
    			intB = din.readInt();
    			intD = din.readInt();
    			stringA = din.readUTF();
    			stringB = din.readUTF();
    			stringC = din.readUTF();
    			stringD = din.readUTF();
			}
    		catch (IOException e) {
            }

        	bytesA = readBlock(in, in.readInt());

            int photoSize = in.readInt();
            // A zero length reads back as null, so an empty bytesB array that was written out
            // returns as null.
            if (photoSize > 0) {
            	bytesB = readBlock(in, photoSize);
            }
            else {
            	bytesB = null;
            }
        	
        } 
        catch (IOException e) {
        }   
    }

    /**
     * Reads a block of the given length, growing the buffer only as data actually arrives.
     */
    private static byte[] readBlock(DataInput in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("invalid block length: " + length);
        }
        // Example: length 20000 reads chunks of 8192, 8192 and 3616 bytes; length 0 skips the loop
        // and returns an empty array. Since the buffer grows only with bytes actually read, a huge
        // bogus length fails at end of stream instead of allocating that size up front.
        int chunkSize = Math.min(length, 8192);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

}
