package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a page tree read from a form file: holds the style library
 * (thema), the images and the pages (sections) as {@link BaseElement}s.
 */
public abstract class ParentNode {

    /** File format version of the tree. */
    protected int version = 0;

    /** The style library the elements of the tree refer to by index. */
    protected ThemaLibrary thema = null;

    /** The enclosing tree, if this tree is nested. */
    protected ParentNode parent = null;

    /** Images of the tree, by name. */
    private ImageLibrary images = null;

    public ParentNode() {
    }

    /** Number of pages (sections). */
    public abstract int getCount();

    /** The page (section) at the given index. */
    public abstract BaseElement getElement(int index);

    /** Collects the elements of all pages into the given list. */
    public abstract void collectItems(List c);

    public int getVersion() {
        return version;
    }

    public ThemaLibrary getThemaData() {
        return thema;
    }

    /**
     * Sets the style library; a tree without one gets an anonymous,
     * empty library.
     */
    public void setThema(ThemaLibrary thema) {
        this.thema = (thema != null) ? thema : new ThemaLibrary();
    }

    public ParentNode getParent() {
        return parent;
    }

    public void setParent(ParentNode parent) {
        this.parent = parent;
    }

    public ImageLibrary getImages() {
        return images;
    }

    public void setImages(ImageLibrary images) {
        this.images = images;
    }

    /** The number of pages, counted as groups of controls. */
    public int getGroupCount() {
        return getCount();
    }

    /**
     * Collects every element of the tree, the children of container
     * elements included.
     */
    public void collectChildren(List<Element2> list) {
        List items = new ArrayList();
        collectItems(items);
        for (int i = 0; i < items.size(); i++) {
            list.add((Element2) items.get(i));
        }
    }

    /** Releases the pages and the images. */
    public void dispose() {
        images = null;
        parent = null;
    }
}
