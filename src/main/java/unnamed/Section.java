package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One page of a form file ({@link ContainerRef}): a header block (int
 * length, then UTF name, UTF notes, UTF meta form key, float width, float
 * height, int parentIndex: the 1-based number of the page this page depends on,
 * -1 none) followed by its elements as read by
 * {@link ElementOwner#readElements}.
 */
public final class Section extends BaseElement {

    private ContainerRef container;
    private ParentNode parentNode;
    private String name = "";
    private String notes = "";
    private float width = 595f;
    private float height = 842f;
    private int parentIndex = -1;

    public Section(ContainerRef container) {
        this.container = container;
        this.parentNode = container;
    }

    /** Copies the page and its elements into the given container. */
    public Section(Section src, ContainerRef container) {
        this(container);
        this.name = src.name;
        this.notes = src.notes;
        this.width = src.width;
        this.height = src.height;
        this.parentIndex = src.parentIndex;
        this.editable = src.editable;
        setMetaFormKey(src.getMetaFormKey());
        for (int i = 0; i < src.getElementCount(); i++) {
            addElement((Element2) src.getElement(i).clone());
        }
        for (int i = 0; i < src.getGroupCount(); i++) {
            addGroup((Element2) src.getGroup(i).clone());
        }
    }

    /**
     * Sets the tree the page belongs to when it is nested in another one;
     * without it the page belongs to its container.
     */
    public void setParent(ParentNode parent) {
        this.parentNode = (parent != null) ? parent : container;
    }

    @Override
    public ParentNode getParent() {
        return parentNode;
    }

    @Override
    public Child getChild(int index) {
        ThemaLibrary lib = (container != null) ? container.getThemaData() : null;
        if (lib == null || index < 0 || index >= lib.size()) {
            return new Child(ThemaLibrary.getDefaultThema());
        }
        return lib.getEntry(index);
    }

    @Override
    public ThemeSettings getField(int fieldID) {
        ThemaLibrary lib = (container != null) ? container.getThemaData() : null;
        if (lib == null || fieldID < 0 || fieldID >= lib.size()) {
            return ThemaLibrary.getDefaultThema();
        }
        return lib.getThema(fieldID);
    }

    @Override
    public int getChildCount() {
        ThemaLibrary lib = (container != null) ? container.getThemaData() : null;
        return (lib != null) ? lib.size() : 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public float getPreferredWidth() {
        return width;
    }

    @Override
    public float getPreferredHeight() {
        return height;
    }

    /** The 1-based number of the page this page depends on, -1 none. */
    public int getParentIndex() {
        return parentIndex;
    }

    public ContainerRef getContainer() {
        return container;
    }

    /** Reads the page header and its elements. */
    public void readFrom(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Invalid section length: " + length);
        }
        byte[] block = new byte[length];
        in.readFully(block);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(block));
        try {
            name = dis.readUTF();
            notes = dis.readUTF();
            setMetaFormKey(dis.readUTF());
            width = dis.readFloat();
            height = dis.readFloat();
            parentIndex = dis.readInt();
        } catch (IOException ex) {
            // a shorter header keeps the defaults
        }
        dis.close();
        readElements(in);
    }

    /** Adds an element to the page. */
    public void add(Element2 element) {
        addElement(element);
    }

    /** Index of the element with the given (local or qualified) name, -1 if none. */
    public int indexOf(String elementName) {
        for (int i = 0; i < getElementCount(); i++) {
            Element2 e = getElement(i);
            if (e.getQualifiedName().equalsIgnoreCase(elementName)
                    || e.getName().equalsIgnoreCase(elementName)
                    || e.findChild(elementName) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The element with the given name, searched through containers too. */
    public Element2 getByName(String elementName) {
        Element2 found = findElement(elementName);
        if (found == null) {
            int i = findElementIndex(elementName);
            if (i != -1) {
                found = getElement(i);
            }
        }
        return found;
    }

    /** Collects the elements of the page. */
    public void collect(List list) {
        collectValues(list);
    }

    /**
     * Binds values to the elements: the map holds the values by element key.
     */
    public void applyValues(Map map) {
        List list = new java.util.ArrayList();
        collectValues(list);
        for (int i = 0; i < list.size(); i++) {
            Element2 e = (Element2) list.get(i);
            Object value = map.get(e.getKey());
            if (value instanceof AbstractValue2) {
                e.setValueHolder((AbstractValue2) value);
            }
        }
    }

    /** Brings all elements of the page up to date. */
    public void validate() {
        updateAll();
    }

    /** Releases the elements of the page. */
    public void dispose() {
        release();
        container = null;
        parentNode = null;
    }
}
