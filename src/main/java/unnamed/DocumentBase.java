package unnamed;

import java.util.List;

/**
 * Base of a document made of pages (e.g. an assistant {@link Chapter}): the
 * style library read with the document (its header), the index of the
 * element the document belongs to and the page access of the page tree.
 */
public abstract class DocumentBase extends ParentNode {

    /** The style library of the document. */
    protected ThemaLibrary header = null;

    /** Index of the element (step) the document belongs to, -1 none. */
    protected int parentIndex = -1;

    public DocumentBase() {
        super();
    }

    /** Number of pages of the document. */
    public abstract int getPageCount();

    /** The page with the given index. */
    public abstract BaseElement getElement(int index);

    public int getCount() {
        return getPageCount();
    }

    /** Collects the elements of all pages. */
    public void collectItems(List c) {
        for (int i = 0; i < getPageCount(); i++) {
            BaseElement page = getElement(i);
            if (page != null) {
                page.collectValues(c);
            }
        }
    }

    public ThemaLibrary getHeader() {
        return header;
    }

    public void setHeader(ThemaLibrary header) {
        this.header = (header != null) ? new ThemaLibrary(header) : null;
    }

    /** The style library of the tree is the header of the document. */
    @Override
    public ThemaLibrary getThemaData() {
        return header;
    }

    @Override
    public void setThema(ThemaLibrary thema) {
        super.setThema(thema);
        header = this.thema;
    }

    /** The style settings with the given index. */
    public ThemeSettings getCellStyle(int index) {
        if (header == null || index < 0 || index >= header.size()) {
            return ThemaLibrary.getDefaultThema();
        }
        return header.getThema(index);
    }

    /** The text style (font) with the given index. */
    public Child getChildAt(int index) {
        if (header == null || index < 0 || index >= header.size()) {
            return new Child(ThemaLibrary.getDefaultThema());
        }
        return header.getEntry(index);
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    /** Releases the document. */
    public void release() {
        dispose();
    }
}
