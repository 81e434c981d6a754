/*
 * Represents a PDF dictionary as a table from names to PdfObjects, with type code 9. Entries come
 * from putObject, which passes each value through toIndirectIfNeeded, or from parseContent, which
 * reads a count followed by that many name and object pairs. writeContent emits them between <<
 * and >> as /name value, and release releases every child before clearing the table.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class PdfDictionary extends PdfObject {

    private Hashtable entries = new Hashtable();

    @Override
    public byte getTypeCode() {
        return 9;
    }

    @Override
    public boolean isStream() {
        return entries.size() == 0;
    }

    public void putObject(String name, PdfObject object) {
        PdfObject value = toIndirectIfNeeded(object);
        // A second put with the same name replaces the earlier value.
        entries.put(name, value);
    }

    public PdfObject getObject(String name) {
        return (PdfObject) entries.get(name);
    }

    @Override
    public Iterator getChildren() {
        return entries.values().iterator();
    }

    public Iterator keys() {
        return entries.keySet().iterator();
    }

    public boolean containsKey(Object name) {
        return entries.containsKey(name);
    }

    @Override
    public void writeContent(PdfStreamWriter writer, IdSequence ids) throws IOException {
        writer.write("<<");
        // Hashtable keys come in no defined order, so the written entry order can differ from
        // insertion order.
        Enumeration e = entries.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            if (!isWritable() && ("Filter".equalsIgnoreCase(key))
                    || (key.equalsIgnoreCase("DecodeParms"))) {
                continue;
            }
            PdfObject value = (PdfObject) entries.get(key);
            writer.write("/" + key + " ");
            value.writeContent(writer, ids);
        }
        writer.write(">>");
    }

    @Override
    protected void parseContent(DataInputStream stream) throws IOException {
        // Stream layout: an int count, then for each entry a modified UTF-8 name read by readUTF
        // and an object read by read.
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            putObject(stream.readUTF(), read(stream));
        }
    }

    @Override
    public void release() {
        Iterator i = getChildren();
        while (i.hasNext()) {
            ((PdfObject) i.next()).release();
        }
        entries.clear();
    }

}
