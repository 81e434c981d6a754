package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A page of elements as the rest of the program sees it: the element owner
 * ({@link ElementOwner}) under the names of the page model (parent tree,
 * styles, notes, secondary elements).
 */
public abstract class BaseElement extends ElementOwner {

    /** Key of the form whose header is shown with this page. */
    private String metaFormKey = "";

    /** The controls shown for the page (see {@link RecordCopier}). */
    private FormContext pageLinks = new FormContext();

    /** The tree (document) this page belongs to. */
    public abstract ParentNode getParent();

    /** The text style (font) with the given index. */
    public abstract Child getChild(int index);

    /** The notes of the page. */
    public abstract String getNotes();

    /** Width of the page in points, as shown and printed. */
    public abstract float getPreferredWidth();

    /** Height of the page in points, as shown and printed. */
    public abstract float getPreferredHeight();

    /** The controls shown for the page. */
    public FormContext getLinks() {
        return pageLinks;
    }

    @Override
    public ParentNode getModel() {
        return getParent();
    }

    @Override
    public Child getFieldValue(int fieldID) {
        return getChild(fieldID);
    }

    @Override
    public String getText() {
        return getNotes();
    }

    /**
     * The style settings with the given index, from the style library of
     * the tree.
     */
    @Override
    public ThemeSettings getField(int fieldID) {
        ThemaLibrary lib = (getParent() != null) ? getParent().getThemaData() : null;
        if (lib == null || fieldID < 0 || fieldID >= lib.size()) {
            return ThemaLibrary.getDefaultThema();
        }
        return lib.getThema(fieldID);
    }

    /** Number of text styles available to the page. */
    public int getChildCount() {
        ThemaLibrary lib = (getParent() != null) ? getParent().getThemaData() : null;
        return (lib != null) ? lib.size() : 0;
    }

    /** Adds an element (e.g. a note) to the page. */
    public void addChild(Element2 element) {
        addElement(element);
    }

    public int getControlCount() {
        return getElementCount();
    }

    public Element2 getControl(int index) {
        return getElement(index);
    }

    public int getSecondaryCount() {
        return getGroupCount();
    }

    public Element2 getSecondaryElement(int index) {
        return getGroup(index);
    }

    public void addSecondaryElement(Element2 element) {
        addGroup(element);
    }

    public String getMetaFormKey() {
        return metaFormKey;
    }

    public void setMetaFormKey(String key) {
        metaFormKey = (key != null) ? key : "";
    }

    /** Reads the elements of the page (see {@link ElementOwner#readElements}). */
    public void readChildren(DataInputStream in) throws IOException {
        readElements(in);
    }

    /** Drops the elements and groups of the page. */
    public void release() {
        if (elements != null) {
            elements.clear();
        }
        if (groups != null) {
            groups.clear();
        }
    }
}
