package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Base class for all PDF types.
 */
public abstract class PdfObject {
    private static final Logger logger = Logger.getLogger(PdfObject.class.getName());

    // Fields ****************************************************************

    /**
     * The object id (number)
     */
    private Integer objectNumber = null;

    /**
     * The offset at which this element is found in the underlying file
     */
    private long offset = -1;

    /**
     * Indication whether the object was somehow changed.
     */
    private boolean dirty = false;

    // Public Access *********************************************************

    /**
     * Returns the object type discriminator.
     *
     * @return the object type
     */
    public abstract byte getTypeCode();

    /**
     * Returns the id number for this object
     *
     * @return the object number
     */
    public Integer getObjectNumber() {
        return objectNumber;
    }

    /**
     * Returns the offset of this object in the output
     *
     * @return the output offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Writes the serialization of this object.<br>
     * <br>
     * Complete object writing consists of write children, get file offset, attach to xref, and print content.
     */
    public final void write(PdfStreamWriter out, XrefTable xref, IdSequence seq) throws IOException {
        // Every write assigns a new object number, replacing any previous one.
        objectNumber = new Integer(seq.nextId()); // assign the object number
        // The offset holds the sequence's run marker, not a file position. writeChildren compares
        // against it to skip objects already written in this run.
        offset = seq.getCreatedAt();

        // write all nested objects
        writeChildren(out, xref, seq);

        // register the output position in the cross reference table
        xref.addEntry(objectNumber.intValue(), out.getPosition());

        // header line: object number, generation number and "obj"
        out.print(objectNumber + " 0 obj\n");
        // object content
        writeContent(out, seq);
        // Write out the Footerline "endobj"
        out.print("\nendobj\n");
    }

    /**
     * Returns true; subclasses may override.
     */
    protected boolean isWritable() {
        return true;
    }

    /**
     * Writes the content of this object.
     */
    public abstract void writeContent(PdfStreamWriter out, IdSequence seq) throws IOException;

    /**
     * Writes the objects referenced by the children, descending into
     * children that are no references.
     *
     * @param seq  for generate the object id etc.
     */
    public void writeChildren(PdfStreamWriter out, XrefTable xref, IdSequence seq) throws IOException {
        Iterator itr = getChildren();
        while (itr.hasNext()) {
            PdfObject child = (PdfObject) itr.next();
            if (child instanceof PdfIndirectReference) {
                // resolve the reference and write the target unless it was written in this run
                PdfObject obj = seq.unwrap(child);
                // The marker is set before descending, so a reference back to an object still
                // being written is skipped. This also stops cycles.
                if(obj.getOffset() != seq.getCreatedAt()) {
                    obj.write(out, xref, seq);
                }
            } else {
                // Direct children are printed inline by writeContent; here only the objects they
                // reference are written.
                child.writeChildren(out, xref, seq);
            }
        }
    }

    /**
     * Returns all PdfObject children.<br>
     * <br>
     * The default implementation returns no children.
     *
     * @return the object children
     */
    public Iterator getChildren() {
        return new ArrayList().iterator();
    }

    /**
     * Reads an object: a type code followed by its content.
     *
     * @return the object restored from the stream
     */
    public final PdfObject read(DataInputStream in) throws IOException {
        // Stream layout: one type byte, then an int length, the content bytes and a trailing dirty
        // flag.
        byte typeDiscriminator = in.readByte();
        PdfObject obj = createByType(typeDiscriminator);

        // For an unknown type code, null is returned and the length-prefixed payload is left
        // unread.
        if(obj != null) {
            readInto(obj, in);
        }

        return obj;
    }

    /**
     * Reads the length-prefixed content of the target object.
     *
     * @param source   the data
     */
    protected final void readInto(PdfObject target, DataInputStream source) throws IOException {
        byte[] buffer = new byte[source.readInt()];
        source.read(buffer);
        DataInputStream in = new DataInputStream(
            new ByteArrayInputStream(buffer));

        // If parsing fails, the object keeps whatever it read and dirty stays false, with no error
        // reported.
        try {
            target.parseContent(in);
            target.dirty = in.readBoolean();
        } catch (IOException ioe) {
            // incomplete content is ignored
        }
        in.close();
        in = null;
    }

    /**
     * Provides subclass specific deserialization of the content.
     *
     * @param data the serialized data
     */
    protected abstract void parseContent(DataInputStream data) throws IOException;

    /**
     * Creates an instance of a subclass of PdfObject
     * according to a byte represented type code.
     *
     * @return an instance of the desired PdfObject subclass according to the type code
     */
    static PdfObject createByType(byte typeDiscriminator) {

        // These codes are persisted, so their values must not change. Codes 7, 11 and 12 throw
        // IllegalArgumentException, and codes outside 1..13 log a warning and return null.
        switch (typeDiscriminator) {
            case 1:
                return new PdfBooleanObject();
            case 2:
                return new PdfNumber();
            case 3:
                return new DoubleValue();
            case 4:
                return new PdfNameObject();
            case 5:
                return new RectangleElement();
            case 6:
                return new PdfName();
            case 7:
                throw new IllegalArgumentException("Object PdfReference is not serializable!");
            case 8:
                return new PdfNullObject();
            case 9:
                return new PdfDictionary();
            case 10:
                return new PdfStreamObject();
            case 11:
                throw new IllegalArgumentException("Object PdfEncription is not serializable!");
            case 12:
                throw new IllegalArgumentException("Object PdfMutableStream is not serializable!");
            case 13:
                return new PdfTrailerObject();
            default:
                logger.warning("Unknown type of PDFObject '" + typeDiscriminator + "'.");
        }

        return null;
    }

    /**
     * Returns whether this object is dirty or not.
     *
     * @return true if the object's content was somehow changed, false otherwise
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Marks the object's content as dirty.<br>
     */
    public void markDirty() {
        dirty = true;
    }

    /**
     * Wraps the object in an indirect reference if it is dirty or of type
     * 8, 9 or 10. References and all other objects are returned as they are.
     */
    public static PdfObject toIndirectIfNeeded(PdfObject object) {
        // The object must not be null. References are returned unwrapped to avoid a reference to a
        // reference.
        if (object instanceof PdfIndirectReference) {
            return object;
        }

        // Codes 8, 9 and 10, which createByType maps to null, dictionary and stream objects, are
        // always made indirect, as is any dirty object.
        if (!object.isDirty() && object.getTypeCode() != 9
            && object.getTypeCode() != 10 && object.getTypeCode() != 8) {
            return object;
        }

        return new PdfIndirectReference(object);
    }

    /**
     * Returns true for stream and false for all no stream objects.
     *
     * @return true if concrete implementation represents a stream, false
     *         if concrete implementation represents no stream
     */
    public boolean isStream() {
        return false;
    }

    /**
     * Releases optional resources bound by this instance.
     */
    public void release() {
        // noop
    }

}
