package unnamed;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Base of every element of a form page (fields, labels, tables, shapes,
 * groups, notes ...): name and key, bounds, formula, style and flags.
 * <p>
 * In a page file each element is stored by {@link #readElement}: a type byte
 * (read by {@link ElementOwner#readElements}), then an int length and a block
 * of that many bytes holding the shared header and the element's own payload.
 * The header is
 * <pre>
 *   UTF   name        qualified name NAMESPACE.name (table columns NAMESPACE.table.column)
 *   UTF   key         value key (empty: the name)
 *   UTF   id          unique id
 *   float x, y, width, height   bounds in points
 *   int   index       fixed index (column / option index, -1 none)
 *   int   style       index of the text style in the page's style library
 *   int   flags       the FLAG_* bits
 *   int   printGroup  print group (0 = always)
 *   int   category    category bits
 *   UTF   group       group name
 *   UTF   barcode     barcode field id
 *   UTF   step        assistant step number text ("" none)
 *   -- only for elements carrying a text (readElement(.., true)):
 *   UTF   text        default text
 *   UTF   caption     caption for lists and messages
 *   UTF   tooltip
 *   UTF   formula     formula ("=..." or empty)
 * </pre>
 * followed by the payload: readFrom, readFields, readData, readState and
 * readChildren of the element's class, in this order (each reads what its
 * class stores; the base reads nothing).
 */
public abstract class Element2 implements Cloneable {

    public static final int FLAG_HIDDEN = 0x0001;
    public static final int FLAG_DISABLED = 0x0002;
    public static final int FLAG_READ_ONLY = 0x0004;
    public static final int FLAG_REQUIRED = 0x0008;
    public static final int FLAG_NOT_PRINTABLE = 0x0010;
    public static final int FLAG_LOCKED = 0x0020;
    public static final int FLAG_MULTILINE = 0x0040;
    public static final int FLAG_UNDERLINED = 0x0080;
    public static final int FLAG_STRIKETHROUGH = 0x0100;
    public static final int FLAG_EXCLUDED = 0x0200;
    public static final int FLAG_FORCE_INDEXED = 0x0400;
    public static final int FLAG_IGNORED = 0x0800;
    public static final int FLAG_PROTECTED = 0x1000;
    public static final int FLAG_ACTIVE = 0x2000;
    public static final int FLAG_CARRYOVER = 0x4000;
    public static final int FLAG_DEFAULT_VALUE = 0x8000;
    public static final int FLAG_INITIAL_VALUE = 0x10000;
    public static final int FLAG_TEXT_FROM_LABEL = 0x20000;
    public static final int FLAG_HIDDEN_CONTROL = 0x40000;
    public static final int FLAG_FIXED = 0x80000;
    public static final int FLAG_BACKGROUND = 0x100000;
    public static final int FLAG_VISIBILITY_BOUND = 0x200000;
    public static final int FLAG_OWN_LOCK = 0x400000;
    public static final int FLAG_SYNC_ONLY_EMPTY = 0x800000;

    /** The owner (page) of the element. */
    protected ElementOwner owner = null;

    /** The enclosing element (group, table), if any. */
    private Element2 container = null;

    private final byte type;

    protected String name = "";
    protected String key = "";
    protected String id = "";
    protected String text = "";
    protected String caption = "";
    protected String tooltip = "";
    protected String label = "";
    protected String formula = "";
    protected String groupName = "";
    protected String barcode = "";
    protected String stepText = "";

    protected float x = 0f;
    protected float y = 0f;
    protected float width = 0f;
    protected float height = 0f;
    private Rectangle2D.Float originalBounds = null;

    protected int index = -1;
    protected int mode = 0;
    protected int maxLength = 0;
    protected int depth = 0;
    protected int styleId = 0;
    protected int flags = 0;
    protected int printGroup = 0;
    protected int category = 0;

    /** Runtime marker (e.g. an error shown on the field). */
    private boolean flagged = false;

    /** The value bound to the element while a declaration is shown. */
    AbstractValue2 valueHolder = null;

    protected Element2(ElementOwner owner, byte type) {
        this.owner = owner;
        this.type = type;
    }

    /** Copies the header of the given element; the owner is kept. */
    protected Element2(Element2 src) {
        this.owner = src.owner;
        this.type = src.type;
        this.name = src.name;
        this.key = src.key;
        this.id = src.id;
        this.text = src.text;
        this.caption = src.caption;
        this.tooltip = src.tooltip;
        this.label = src.label;
        this.formula = src.formula;
        this.groupName = src.groupName;
        this.barcode = src.barcode;
        this.stepText = src.stepText;
        this.x = src.x;
        this.y = src.y;
        this.width = src.width;
        this.height = src.height;
        this.index = src.index;
        this.mode = src.mode;
        this.maxLength = src.maxLength;
        this.depth = src.depth;
        this.styleId = src.styleId;
        this.flags = src.flags;
        this.printGroup = src.printGroup;
        this.category = src.category;
        if (src.originalBounds != null) {
            this.originalBounds = (Rectangle2D.Float) src.originalBounds.clone();
        }
    }

    @Override
    public abstract Object clone();

    // ------------------------------------------------------------ reading

    /** Reads an element without text part. */
    public static void readElement(DataInputStream in, Element2 element) throws IOException {
        readElement(in, element, false);
    }

    /**
     * Reads one element block (see the class comment) into the given element.
     *
     * @param withText true for elements whose header carries text, caption,
     *                 tooltip and formula
     */
    public static void readElement(DataInputStream in, Element2 element, boolean withText)
            throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("Invalid element length: " + length);
        }
        byte[] block = new byte[length];
        in.readFully(block);
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(block));
        element.readHeader(dis, withText);
        element.readFrom(dis);
        element.readFields(dis);
        element.readData(dis);
        element.readState(dis);
        element.readChildren(dis);
        dis.close();
    }

    private void readHeader(DataInputStream in, boolean withText) throws IOException {
        name = in.readUTF();
        key = in.readUTF();
        id = in.readUTF();
        x = in.readFloat();
        y = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        originalBounds = new Rectangle2D.Float(x, y, width, height);
        index = in.readInt();
        styleId = in.readInt();
        flags = in.readInt();
        printGroup = in.readInt();
        category = in.readInt();
        groupName = in.readUTF();
        barcode = in.readUTF();
        stepText = in.readUTF();
        if (withText) {
            text = in.readUTF();
            caption = in.readUTF();
            tooltip = in.readUTF();
            formula = in.readUTF();
        }
    }

    /** Reads the element's own payload; the base element has none. */
    protected void readFrom(DataInputStream in) {
        // plain elements store no payload
    }

    /** Reads the field part of the payload; the base element has none. */
    protected void readFields(DataInputStream in) {
        // plain elements store no fields
    }

    /** Reads the data part of the payload; the base element has none. */
    protected void readData(DataInputStream in) {
        // plain elements store no data
    }

    /** Reads the state part of the payload; the base element has none. */
    protected void readState(DataInputStream in) {
        // plain elements store no state
    }

    /** Reads nested elements; the base element has none. */
    protected void readChildren(DataInputStream in) {
        // plain elements have no children
    }

    // ------------------------------------------------------------ owner and tree

    public ElementOwner getOwner() {
        return owner;
    }

    /** The owner under its registry name: names are looked up there. */
    protected ElementOwner getRegistry() {
        return owner;
    }

    public void setOwner(ElementOwner owner) {
        this.owner = owner;
    }

    /** Puts the element into a container element; it shares the container's owner. */
    public void setOwner(Element2 container) {
        this.container = container;
        this.owner = (container != null) ? container.getOwner() : null;
    }

    /** The table the element is a column of, null if none. */
    public PrintElement getParentElement() {
        return (container instanceof PrintElement) ? (PrintElement) container : null;
    }

    /** The enclosing element (group or table), null if none. */
    public Element2 getContainer() {
        return container;
    }

    /** The page the element belongs to. */
    public BaseElement getForm() {
        return (owner instanceof BaseElement) ? (BaseElement) owner : null;
    }

    /** The page (section of a form file) the element is on, null if none. */
    public Section getPageInfo() {
        return (owner instanceof Section) ? (Section) owner : null;
    }

    /** The style library of the page's tree. */
    public ThemaLibrary getStyles() {
        BaseElement form = getForm();
        if (form != null && form.getParent() != null) {
            return form.getParent().getThemaData();
        }
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public Element2 getChild(int index) {
        return null;
    }

    public Element2 getChildAt(int index) {
        return getChild(index);
    }

    public int childCount() {
        return getChildCount();
    }

    public boolean hasChildren() {
        return getChildCount() > 0;
    }

    public boolean isContainer() {
        return hasChildren();
    }

    /** Index of the named element among the children, -1 if none. */
    public int findIndex(String elementName) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).getName().equalsIgnoreCase(elementName)
                    || getChild(i).getQualifiedName().equalsIgnoreCase(elementName)) {
                return i;
            }
        }
        return -1;
    }

    /** This element or a descendant with the given (local or qualified) name. */
    public Element2 findChild(String elementName) {
        if (getName().equalsIgnoreCase(elementName) || getQualifiedName().equalsIgnoreCase(elementName)) {
            return this;
        }
        for (int i = 0; i < getChildCount(); i++) {
            Element2 found = getChild(i).findChild(elementName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Removes a descendant; false if it is not below this element. */
    public boolean removeElement(Element2 element) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).removeElement(element)) {
                return true;
            }
        }
        return false;
    }

    /** Adds this element and its descendants to the list. */
    public void collectValues(List v) {
        v.add(this);
        collectDescendants(v);
    }

    /** Adds the descendants of this element to the list. */
    void collectDescendants(List v) {
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).collectValues(v);
        }
    }

    /** True if all descendants share this element's namespace. */
    public boolean hasConsistentNamespace() {
        String ns = getNamespace();
        for (int i = 0; i < getChildCount(); i++) {
            Element2 child = getChild(i);
            if (child.getNamespace().length() > 0 && !child.getNamespace().equalsIgnoreCase(ns)) {
                return false;
            }
            if (!child.hasConsistentNamespace()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasNamespace(String namespace) {
        return getNamespace().equalsIgnoreCase(namespace);
    }

    /** Brings the element's state up to date after its page changed. */
    public void update() {
        for (int i = 0; i < getChildCount(); i++) {
            getChild(i).update();
        }
    }

    /** Forgets the runtime state (bound value, marker). */
    public void reset() {
        valueHolder = null;
        flagged = false;
    }

    /** Restores the bounds read from the page file. */
    public void resetLayout() {
        if (originalBounds != null) {
            x = originalBounds.x;
            y = originalBounds.y;
            width = originalBounds.width;
            height = originalBounds.height;
        }
    }

    /** Lays the children out again after the element was resized. */
    public void updateLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            Element2 child = getChild(i);
            if (child.getWidth() > width) {
                child.setWidth(width);
            }
            if (child.getLeft() < x) {
                child.setLeft(x);
            }
            child.updateLayout();
        }
    }

    // ------------------------------------------------------------ names

    public byte getType() {
        return type;
    }

    public int getControlType() {
        return type;
    }

    /**
     * The kind of element in the page model: 7 an element with children,
     * 6 an element with a formula, else its type.
     */
    public int getKind() {
        if (hasChildren()) {
            return 7;
        }
        if (formula.length() > 0) {
            return 6;
        }
        return type;
    }

    /** The name qualified by its namespace, as stored. */
    public String getQualifiedName() {
        return name;
    }

    /** The name without namespace. */
    public String getName() {
        return suffixOf(name);
    }

    public String getNamespace() {
        return getNamespace(name);
    }

    public String getControlName() {
        return name;
    }

    public String getControlId() {
        return name;
    }

    public String getCtrlId() {
        return getControlId();
    }

    public int getCtrlIndex() {
        return index;
    }

    public String getFieldName() {
        return getName();
    }

    public String getKey() {
        return (key.length() > 0) ? key : name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = (id != null) ? id : "";
    }

    public String getElementId() {
        return getId();
    }

    /** The element's path on its page (its qualified name). */
    public String getPath() {
        return name;
    }

    public void setPath(String path) {
        this.name = (path != null) ? path : "";
    }

    /** The title shown for the element: its caption, else its name. */
    public String getTitle() {
        return (caption.length() > 0) ? caption : getName();
    }

    public String getTagName() {
        return getName();
    }

    public String getGroupName() {
        return groupName;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getCategory() {
        return category;
    }

    public int getStepNumber() {
        if (stepText.length() == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(stepText.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = (text != null) ? text : "";
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Sets the header of the element when it stands as a column of a list
     * or table: the caption, which {@link PrintElement#getColumnLabel} shows.
     */
    public void setHeader(String header) {
        this.caption = (header != null) ? header : "";
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = (tooltip != null) ? tooltip : "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = (label != null) ? label : "";
    }

    public String getFormula() {
        return formula;
    }

    public String getFormulaText() {
        return formula;
    }

    public boolean isTextFromLabel() {
        return isSet(FLAG_TEXT_FROM_LABEL);
    }

    /** The label text without a trailing colon, as a default text. */
    public String getTextFromLabel() {
        String l = getLabel().trim();
        if (l.endsWith(":")) {
            l = l.substring(0, l.length() - 1).trim();
        }
        return l;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getPrintGroup() {
        return printGroup;
    }

    public AbstractValue2 getValueHolder() {
        return valueHolder;
    }

    public void setValueHolder(AbstractValue2 value) {
        valueHolder = value;
    }

    public boolean isBound() {
        return valueHolder != null;
    }

    /**
     * Takes a new value of the bound value holder (see
     * {@link ItemValueUpdateListener}): the element's text becomes the
     * value's text, "" for no value.
     */
    public void updateValue(Object value) {
        setText((value != null) ? String.valueOf(value) : "");
    }

    // ------------------------------------------------------------ indices and modes

    public int getIndex() {
        return index;
    }

    public int getFixedIndex() {
        return index;
    }

    public void setFixedIndex(int i) {
        index = i;
    }

    public int getDefaultIndex() {
        return index;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int code) {
        mode = code;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int i) {
        maxLength = i;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    // ------------------------------------------------------------ bounds

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setLeft(float left) {
        x = left;
    }

    public void setTop(float top) {
        y = top;
    }

    public void setWidth(float w) {
        width = w;
    }

    public void setHeight(float h) {
        height = h;
    }

    public Rectangle2D.Float getBounds() {
        return new Rectangle2D.Float(x, y, width, height);
    }

    public Rectangle2D.Float getBoundsRect() {
        return getBounds();
    }

    public void setBounds(Rectangle2D r) {
        x = (float) r.getX();
        y = (float) r.getY();
        width = (float) r.getWidth();
        height = (float) r.getHeight();
    }

    // ------------------------------------------------------------ flags

    protected final boolean isSet(int flag) {
        return (flags & flag) != 0;
    }

    protected final void setFlag(int flag, boolean on) {
        if (on) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public boolean isVisible() {
        return !isSet(FLAG_HIDDEN);
    }

    public void setVisible(boolean visible) {
        setFlag(FLAG_HIDDEN, !visible);
    }

    public boolean isHidden() {
        return isSet(FLAG_HIDDEN);
    }

    public void setHidden(boolean value) {
        setFlag(FLAG_HIDDEN, value);
    }

    public boolean isEnabled() {
        return !isSet(FLAG_DISABLED);
    }

    public boolean isDisabled() {
        return isSet(FLAG_DISABLED);
    }

    public boolean isReadOnly() {
        return isSet(FLAG_READ_ONLY);
    }

    public void setReadOnly(boolean value) {
        setFlag(FLAG_READ_ONLY, value);
    }

    public boolean isRequired() {
        return isSet(FLAG_REQUIRED);
    }

    public void setRequired(boolean value) {
        setFlag(FLAG_REQUIRED, value);
    }

    public boolean isPrintable() {
        return !isSet(FLAG_NOT_PRINTABLE);
    }

    public void setPrintable(boolean value) {
        setFlag(FLAG_NOT_PRINTABLE, !value);
    }

    public boolean isLocked() {
        return isSet(FLAG_LOCKED);
    }

    public void setLocked(boolean value) {
        setFlag(FLAG_LOCKED, value);
    }

    public boolean isMultiline() {
        return isSet(FLAG_MULTILINE);
    }

    public void setMultiline(boolean value) {
        setFlag(FLAG_MULTILINE, value);
    }

    public boolean isUnderlined() {
        return isSet(FLAG_UNDERLINED);
    }

    public void setUnderlined(boolean value) {
        setFlag(FLAG_UNDERLINED, value);
    }

    public boolean isStrikethrough() {
        return isSet(FLAG_STRIKETHROUGH);
    }

    public void setStrikethrough(boolean value) {
        setFlag(FLAG_STRIKETHROUGH, value);
    }

    /** True if the control index skips the element. */
    public boolean isExcluded() {
        return isSet(FLAG_EXCLUDED);
    }

    public boolean isForceIndexed() {
        return isSet(FLAG_FORCE_INDEXED);
    }

    /** True if the element is left out of value export. */
    public boolean isIgnored() {
        return isSet(FLAG_IGNORED);
    }

    public boolean isProtected() {
        return isSet(FLAG_PROTECTED);
    }

    public boolean isActive() {
        return isSet(FLAG_ACTIVE);
    }

    public boolean isCarryover() {
        return isSet(FLAG_CARRYOVER);
    }

    public boolean isDefaultValue() {
        return isSet(FLAG_DEFAULT_VALUE);
    }

    public boolean isInitialValue() {
        return isSet(FLAG_INITIAL_VALUE);
    }

    public boolean isHiddenControl() {
        return isSet(FLAG_HIDDEN_CONTROL);
    }

    public boolean isFixed() {
        return isSet(FLAG_FIXED);
    }

    public boolean isBackground() {
        return isSet(FLAG_BACKGROUND);
    }

    /** True if the element is shown or hidden by its value's visibility. */
    public boolean isVisibilityControlled() {
        return isSet(FLAG_VISIBILITY_BOUND);
    }

    /**
     * For a column synchronised with another one: true if only its empty
     * cells take the other column's values.
     */
    public boolean getCode() {
        return isSet(FLAG_SYNC_ONLY_EMPTY);
    }

    /** True if the element keeps its own lock instead of its value's. */
    public boolean isFlag() {
        return isSet(FLAG_OWN_LOCK);
    }

    public boolean isEmpty() {
        return text.length() == 0;
    }

    /** True if the element is shown on the screen (not only printed). */
    public boolean isDisplayed() {
        return isVisible() && !isHiddenControl();
    }

    /** The tab index of the table the element is a column of, else its own. */
    public int getParentTabIndex() {
        return (getParentElement() != null) ? getParentElement().getIndex() : getIndex();
    }

    /**
     * The table that details this element: the table of the page named by
     * the element's group, null if none.
     */
    public Element2 getDetailElement() {
        if (groupName.length() == 0 || owner == null) {
            return null;
        }
        Element2 e = owner.findElement(groupName);
        return (e instanceof PrintElement) ? e : null;
    }

    public boolean isEditable() {
        return isEnabled() && !isReadOnly() && !isLocked();
    }

    public boolean isSelectable() {
        return isVisible() && isEnabled();
    }

    public boolean isInteractive() {
        return isSelectable() && isEditable();
    }

    /** True if the element's value is computed by a formula. */
    public boolean isLinked() {
        return formula.length() > 0;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }

    // ------------------------------------------------------------ name helpers

    /** The namespace part (before the first dot) of a qualified name. */
    public static String getNamespace(String qualifiedName) {
        if (qualifiedName == null) {
            return "";
        }
        int pos = qualifiedName.indexOf('.');
        return (pos == -1) ? "" : qualifiedName.substring(0, pos);
    }

    /** The form (namespace) part of a key. */
    public static String formOf(String key) {
        return getNamespace(key);
    }

    /** The part of a key after its namespace. */
    public static String suffixOf(String key) {
        if (key == null) {
            return "";
        }
        int pos = key.indexOf('.');
        return (pos == -1) ? key : key.substring(pos + 1);
    }

    /** Joins a namespace and a key into a qualified name. */
    public static String qualify(String namespace, String key) {
        if (namespace == null || namespace.length() == 0) {
            return key;
        }
        return namespace + "." + key;
    }

    /**
     * The table part of a table column name (NAMESPACE.table.column gives
     * NAMESPACE.table); "" for a name that is no table column.
     */
    public static String tableNameOf(String name) {
        if (name == null) {
            return "";
        }
        int first = name.indexOf('.');
        int last = name.lastIndexOf('.');
        if (first == -1 || first == last) {
            return "";
        }
        return name.substring(0, last);
    }

    /** A formula path (NS:name) written with dots (NS.name). */
    public static String toPackageName(String path) {
        return (path != null) ? path.replace(':', '.') : "";
    }

    /** A title reduced to the letters, digits and underscores of a name. */
    public static String cleanName(String title) {
        if (title == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(title.length());
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
