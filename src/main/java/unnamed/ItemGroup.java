package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Groups item selections and extra charges together and keeps a running total.
 */
public final class ItemGroup {
	private List entries = new ArrayList();
	private int total = 0, baseCount = 0;
	private String name = "";
	private List extra = new ArrayList();

    public ItemGroup() {
        entries.clear();
    }

    /**
     * Adds the index to the selection for the given document and key, creating the
     * selection if necessary. The total grows by one for each index not yet contained.
     * @param doc the document of the selection
     * @param key the key of the selection
     * @param index the index to add
     */
    public void addEntry(ProjectDocument doc, FieldTarget key, int index) {
    	// This new selection serves only as a lookup key unless no entry has the same target.
    	PageSelection selection = new PageSelection(doc, key);
		int list = indexOfEntry( selection );
		if( -1 == list ) {
			entries.add( selection );
		} else {
			selection = (PageSelection) entries.get( list );
		}

		// Adding an index already present leaves the total unchanged.
		if (!selection.containsIndex(index)){
			selection.addIndex(index);
			total++;
		}
    }

    /**
     * Finds an entry with the same target as the given selection.
     * @param key Item element
     * @return position of the matching entry, or -1 if there is none.
     */
    private int indexOfEntry( PageSelection key ) {
    	PageSelection next;
    	for( int position = 0; position < entries.size(); position++ ) {
    		next = (PageSelection) entries.get( position );
    		// The first entry with the same target wins, so each target appears at most once.
    		if( next.isSameTarget(key)) {
    			return position;
    		}
    	}
    	return -1;
    }

    public void setBaseCount( int val ) {
        baseCount = val;
    }

    public Iterator entryIterator() {
        return entries.iterator();
    }

    public int getTotal(){
        // The base count is kept separate and added only here.
        return total + baseCount;
    }

    public int getEntryCount(){
        return entries.size();
    }

    public String getName(){
        return name;
    }

    public void setName( String aName ){
        name = aName;
    }

    /**
     * Adds an extra charge. The entry is listed only once, but its version value
     * is added to the total on every call.
     * @param entry the extra charge to add
     */
    public void addExtraCharge(Attachment3 entry){
    	// Listing uses equals; the version is added before and after the entry is already listed.
    	if (extra.indexOf(entry)==-1){
    		extra.add(entry);
    	}
    	total += entry.getVersion();
    }

    public Iterator extraIterator(){
		return extra.iterator();
    }
}
