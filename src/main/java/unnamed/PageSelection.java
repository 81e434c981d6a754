package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects page indexes for one container and one target item.
 */
public final class PageSelection
{
    // holds information needed to identify table and selected pages
    private ProjectDocument container;
    private FieldTarget item;
    private List indexes;

    /**
     * Constructs a new PageSelection instance.
     */
    public PageSelection(ProjectDocument container, FieldTarget item)
    {
        this.container = container;
        this.item = item;
        this.indexes = new ArrayList();
    }

    public ProjectDocument getContainer()
    {
        return container;
    }

    /**
     * Returns the selected pages.
     * @return int[]
     */
    public int[] getIndexArray()
    {
        // split all indices to array
        int indexArray[] = new int[indexes.size()];
        int i = 0;

        // i advances together with the iterator, so the array keeps insertion order, duplicates
        // included.
        for (Iterator iter = indexes.iterator(); iter.hasNext(); i++)
        {
            Number index = (Number) iter.next();
            indexArray[i] = index.intValue();
        }

        return indexArray;
    }

    /**
     * Determines if the specified object references the same target as this instance.
     * @param other
     * @return boolean
     */
    public boolean isSameTarget(PageSelection other)
    {
        // These are reference comparisons, so equal but distinct containers or items count as
        // different targets.
        if (getContainer() != other.getContainer())
            return false;

        if (getItem() != other.getItem())
            return false;

        return true;
    }

    /**
     * Determines if the specified index is already stored.
     * @param index
     * @return boolean
     */
    public boolean containsIndex(int index)
    {
        // Integer.equals compares values, so a freshly boxed Integer matches a stored one.
        return indexes.contains(new Integer(index));
    }

    /**
     * Adds a new page index.
     * @param index
     */
    public void addIndex(int index)
    {
        // Duplicates are not rejected here. Use containsIndex first to keep indexes unique.
        indexes.add(new Integer(index));
    }

    public FieldTarget getItem()
    {
        return item;
    }

    /**
     * Returns the form specification associated with this instance.
     */
    public ContainerSpec getContainerKey()
    {
        return getContainer().getDocumentSet();
    }

    /**
     * Returns the form data associated with this instance.
     */
    public ContainerRef getContainerSource()
    {
        return getContainer().getSettings();
    }
}
