/*
 * Holds a PDF array as an ordered list of objects. Each object added passes through
 * toIndirectIfNeeded first, so the list holds that method's result rather than necessarily the
 * object that was given.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * A PDF array.
 */
public class PdfNullObject extends PdfObject {

    private Vector elements = new Vector();

    @Override
    public byte getTypeCode() {
        return 8;
    }

    public void add(PdfObject object) {
        elements.addElement(toIndirectIfNeeded(object));
    }

    public PdfObject get(int index) {
        return (PdfObject) elements.elementAt(index);
    }

    public int size() {
        return elements.size();
    }

    @Override
    public Iterator getChildren() {
        return elements.iterator();
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence seq) throws IOException {
        writer.write("[");
        // Elements are separated by single spaces with none at the ends, for example [1 2 3].
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                writer.write(" ");
            }
            get(i).writeContent(writer, seq);
        }
        writer.write("]");
    }

    @Override
    protected void parseContent(DataInputStream in) throws IOException {
        // An element count is followed by that many objects, each read by read and added through
        // add.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            add(read(in));
        }
    }

    @Override
    public void release() {
        // Children are released before the list is cleared, so nested arrays release their own
        // elements too.
        Iterator i = getChildren();
        while (i.hasNext()) {
            ((PdfObject) i.next()).release();
        }
        elements.clear();
    }
}
