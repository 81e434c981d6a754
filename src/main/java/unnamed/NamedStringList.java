/*
 * Holds a name, a description and a list of strings kept free of duplicates: addItem adds an item
 * only when containsItem does not already find it, and getSortedItems sorts before copying out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class NamedStringList {
    private String name;
    private String description = "";

    private ArrayList items = new ArrayList();
    
    public NamedStringList( String name ){
        this.name = name;
    }

    String getName() {
        return name;
    }

    void addItem( String item ) {
        if ( !containsItem( item ) )
            items.add( item );
    }

    void removeItem( String item ) {
        items.remove( item );
    }

    boolean containsItem( String item ) {
        return items.indexOf( item ) != -1;
    }

    String[] getSortedItems() {
        // The sort is done in place, so the stored order itself changes and any items added later
        // are appended after the sorted ones.
        Collections.sort( items );
        return (String[])items.toArray( new String[0] );
    }

    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     * @param description the description to set
     */
    public void setDescription( String description ) {
        this.description = description;
    }
}
