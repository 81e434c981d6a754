package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class represent an ordered list of selected entries.
 */
public final class SelectionModel
{
    // fields -----------------------------------------------------------------
    private ArrayList entries = new ArrayList();
    /**
     * -1 means no table is selected. readFrom restores the value from the stream.
     */
    private int selectedIndex = -1;

    // constructors -----------------------------------------------------------

    /**
     * Initialize a new SelectionModel instance (empty model).
     */
    public SelectionModel()
    {
        // clear selections
        entries.clear();
    }

    /**
     * Initializes a new SelectionModel instance using the specified one for data.
     * @param src Holds the source data for the new instance.
     */
    public SelectionModel(SelectionModel src)
    {
        // clear selections
        entries.clear();

        // copy all entries from the source
        for (int i = 0; i < src.getEntryCount(); i++)
            entries.add(new VersionedId(this, src.getEntry(i)));
    }

    // operations -------------------------------------------------------------

    /**
     * Adds the specified entry to the model.
     * @param entry Will be added to the model.
     */
    public void putEntry(AssistantStep entry)
    {
        // Entries are matched through indexOf, that is, VersionedId.equals. A match is replaced in
        // place and keeps its position; otherwise the entry is appended.
        VersionedId model = new VersionedId(this, entry);

        // search entry
        int index = entries.indexOf(model);

        if (index == -1)
            entries.add(model);
        else
            entries.set(index, model);
    }

    /**
     * Restores the status of the specified entry from the model.
     * @param entry Will receive the persisted status from the model.
     */
    public void restoreEntry(AssistantStep entry)
    {
        // A step that is not in the model keeps its current status.
        int index = entries.indexOf(new VersionedId(this, entry));

        if (index != -1)
        {
            VersionedId model = (VersionedId) entries.get(index);
            entry.setStatus(model.getVersion());
        }
    }

    protected VersionedId getEntry(int index)
    {
        return (VersionedId) entries.get(index);
    }

    public int getEntryCount()
    {
        return entries.size();
    }

    /**
     * Returns the selectedIndex property.
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Sets the selectedIndex property.
     * @param selectedIndex Specifies the selectedIndex property.
     */
    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

    // persistence support ----------------------------------------------------

    /**
     * Writes the receiver into the specified stream. <p>
     * The receiver is written into a byte structure and then written to the stream
     * including the bytes count.
     * @throws IOException if the write process failed.
     */
    public void writeTo(DataOutputStream stream) throws IOException
    {
        // Writing into a buffer first lets the byte count precede the data. Example: with no
        // entries, 8 bytes (count and selectedIndex) are written after a 4-byte length, 12 bytes
        // in all.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        DataOutputStream out = new DataOutputStream(buffer);

        // write entries as array of VersionedId elements
        out.writeInt(entries.size());

        // Block layout: int count, then count VersionedId records, then int selectedIndex.
        for (int i = 0; i < entries.size(); i++)
            ((VersionedId) entries.get(i)).writeTo(out);

        // save index of selected table
        out.writeInt(selectedIndex);

        out.flush();
        // Closing only affects the in-memory buffer, and toByteArray still works after close.
        out.close();
        out = null;

        // write the bytes count and the written bytes
        byte data[] = buffer.toByteArray();

        stream.writeInt(data.length);
        stream.write(data);
        stream.flush();
    }

    /**
     * Reads the selection model from the specified stream.
     * @throws IOException if the read process failed.
     */
    public void readFrom(DataInputStream stream) throws IOException
    {
        // The whole block is read up front, so a parse failure inside it still leaves the outer
        // stream positioned after the block. readFully throws EOFException on a short stream.
        int size = stream.readInt();

        // read data to buffer
        byte[] data = new byte[size];
        stream.readFully(data);

        // create input stream for the loaded data
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));

        // A failure inside the block stops parsing silently. Entries read so far are kept, and
        // selectedIndex keeps its old value if it was not reached.
        try
        {
            // clear model
            entries.clear();

            // read details for all versioned entries
            int elementCount = in.readInt();

            for (int i = 0; i < elementCount; i++)
            {
                // create a new versioned element using the receiver as model
                VersionedId model = new VersionedId(this);

                // read it's data from the stream
                model.readFrom(in);

                // append model to list
                entries.add(model);
            }

            // read index of selected table
            selectedIndex = in.readInt();
        }
        catch (IOException exc)
        {
        }

        in.close();
        in = null;
    }

    /**
     * Clears the model.
     */
    public void clear()
    {
        // Only the entries are cleared; selectedIndex is kept.
        entries.clear();
    }
}
