/*
 * Holds a named container of Section objects together with header flags and a theme library, and
 * can read itself from a binary stream. readFrom consumes a length-prefixed header block, then a
 * section count, and then each section's own data from the same stream. Lookups such as
 * findElement first find the section whose indexOf matches and then ask that section for the
 * element. The sections array is only set by the counted constructor, the copy constructor or
 * readFrom, and every counting and looping method reads it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ContainerRef extends ParentNode
{
    private String name = "";
    private String description = "";
    private Section[] sections = null;
    private boolean active = false;
    private boolean dirty = false;
    private boolean locked = false;
    private boolean enabled = true;
    private String label = "";
    private String code = "";

    public ContainerRef()
    {
        super();
        this.setThema((ThemaLibrary) null);
        this.thema.addDefaultThema();
    }

    public ContainerRef(ThemaLibrary thema, int count)
    {
        super();
        this.setThema(thema);
        // Creates count empty sections owned by this container; a count of 0 gives an empty array,
        // and a negative count throws NegativeArraySizeException.
        this.sections = new Section[count];
        for (int i = 0; i < this.sections.length; i++)
        {
            this.sections[i] = new Section(this);
        }
    }

    public ContainerRef(ContainerRef other)
    {
        super();
        // The copy builds a new theme library from the other's theme data and rebuilds each
        // section through Section's copy constructor with this as owner, so the copy holds its own
        // section objects.
        this.thema = new ThemaLibrary(other.getThemaData());
        this.description = other.getDescription();
        this.name = other.getName();
        this.version = other.getVersion();
        this.active = other.isActive();
        this.dirty = other.isDirty();
        this.locked = other.isLocked();
        this.enabled = other.isEnabled();
        this.label = other.label;
        this.code = other.code;
        this.sections = new Section[other.getCount()];
        for (int i = 0; i < this.sections.length; i++)
            this.sections[i] = new Section(other.getSection(i), this);
    }

    @Override
    public Object clone()
    {
        return new ContainerRef(this);
    }

    @Override
    public void dispose()
    {
        // After the parent's dispose, the theme library is reset and dropped; the null check makes
        // a second dispose skip the theme, while the sections are disposed again on each call.
        super.dispose();
        if (this.thema != null)
        {
            this.thema.reset();
            this.thema = null;
        }
        for (int i = 0; i < this.sections.length; i++)
            this.sections[i].dispose();
    }

    public String getDescription()
    {
        return this.description;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        if (name != null)
            this.name = new String(name).intern();
        else
            this.name = "";
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    /** The namespace code of the controls of an index entry (e.g. PD, SD). */
    public String getType()
    {
        return this.code;
    }

    public void setNamespace(String namespace)
    {
        this.code = (namespace != null) ? namespace : "";
    }

    /** True if the entry is an index of all its controls (active). */
    public boolean isIndex()
    {
        return this.active;
    }

    public boolean hasChildren()
    {
        return getCount() > 0;
    }

    /**
     * The header is an int length followed by that many bytes, and its fields are parsed in the
     * fixed order below; the int section count and the sections themselves follow directly on the
     * outer stream.
     */
    public void readFrom(DataInputStream in) throws IOException
    {
        // container info
        byte[] buf = readBlock(in, in.readInt());
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
        // Fields are parsed in order until the block runs out. If it is shorter, the fields read
        // so far take their new values and the rest keep their previous ones. Reading then
        // continues with the sections, because the whole block was already taken from the outer
        // stream. Example: a block holding only version and name leaves active and every later
        // flag unchanged.
        try
        {
            this.version = dis.readInt();
            this.name = dis.readUTF();
            this.active = dis.readBoolean();
            this.dirty = dis.readBoolean();
            this.label = dis.readUTF();
            this.locked = dis.readBoolean();
            this.code = dis.readUTF();
            this.enabled = dis.readBoolean();

        }
        catch (IOException ex)
        {
            // a truncated header is ignored
        }
        dis.close();
        dis = null;
        // sections
        int count = in.readInt();
        // A negative count is rejected before anything is allocated.
        if (count < 0)
            throw new IOException("Invalid section count: " + count);
        // The initial capacity is capped at 64, so a huge count from a corrupt stream does not
        // preallocate a large list; the list still grows as sections are actually read.
        List list = new ArrayList(Math.min(count, 64));
        for (int i = 0; i < count; i++)
        {
            Section section = new Section(this);
            // Each section is owned by this container but gets this container's parent as its
            // parent, and both are set before it reads its data.
            section.setParent(this.parent);
            section.readFrom(in);
            list.add(section);
        }
        this.sections = (Section[]) list.toArray(new Section[list.size()]);
        // The version parsed from the header is overwritten with 266 once all sections are read.
        version = 266;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, looping because read may return fewer
     * bytes than asked; a stream that ends early throws EOFException. Example: length 20000 needs
     * reads of up to 8192, 8192 and 3616 bytes, and length 0 returns an empty array without
     * reading.
     */
    private static byte[] readBlock(DataInputStream in, int length) throws IOException
    {
        if (length < 0)
            throw new IOException("Invalid block length: " + length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0)
        {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0)
                throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public int getCount()
    {
        return this.sections.length;
    }

    /**
     * An index at or past the end gives null; a negative index is not range-checked and makes the
     * array access throw.
     */
    public Section getSection(int index)
    {
        if (this.sections.length > index)
            return this.sections[index];
        return null;
    }

    /**
     * @return Element from section at index position.
     */
    @Override
    public BaseElement getElement(int index)
    {
        return getSection(index);
    }

    /**
     * Returns the position of the first section whose own indexOf finds s, or -1 when none does;
     * findElement uses it to pick the section to search.
     */
    public int indexOf(String s)
    {
        for (int i = 0; i < this.sections.length; i++)
        {
            if (this.sections[i].indexOf(s) != -1)
                return i;
        }
        return -1;
    }
    
    @Override
    public void collectItems(List c)
    {
        for (int i = 0; i < this.sections.length; i++)
            this.sections[i].collect(c);        
    }

    public Element2 findElement(String name)
    {
        int idx = indexOf(name);
        if (idx != -1)
            return this.getSection(idx).getByName(name);
        return null;
    }
    
    /**
     * Takes the notes placed before off the pages, so that the notes of the
     * declaration can be added anew.
     */
    public void prepare()
    {
        for (int i = 0; i < this.sections.length; i++)
        {
            // Removal walks a separately collected list, so the loop does not iterate over the
            // section's own storage while elements are being removed from it.
            List list = new ArrayList();
            this.sections[i].collect(list);
            for (int j = 0; j < list.size(); j++)
            {
                if (list.get(j) instanceof CommentElement)
                    this.sections[i].removeElement((Element2) list.get(j));
            }
        }
    }

    /**
     * Puts the barcode ids of the fields of all pages into the map, by
     * control id in lower case as ValueModule.applyMap reads them (ids
     * already in the map are kept).
     */
    public void loadSettings(java.util.HashMap map)
    {
        List list = new ArrayList();
        collectItems(list);
        for (int i = 0; i < list.size(); i++)
        {
            Element2 e = (Element2) list.get(i);
            String id = e.getControlId().toLowerCase();
            // Empty barcodes are skipped, and an id already in the map keeps its value. Example:
            // two fields with ids ABC and abc both map to the key abc, and only the first one
            // collected is stored.
            if (e.getBarcode().length() > 0 && !map.containsKey(id))
                map.put(id, e.getBarcode());
        }
    }

    public void applyValues(Map map)
    {
        for (int i = 0; i < this.sections.length; i++)
            this.sections[i].applyValues(map);
    }
    
    public void validateAll()
    {
        for (int i = 0; i < this.sections.length; i++)
            this.sections[i].validate();    
    }

    @Override
    public String toString()
    {
        return getName() + " (" + getDescription() + ")";
    }
}
