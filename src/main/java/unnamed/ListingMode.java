/*
 * Maps three listing modes to stored integers; fromValue returns the mode with that value, or
 * PrintElement.DEFAULT_LISTING_MODE for any unknown value.
 */
package unnamed;

public enum ListingMode {
 
    NO_LISTING(0),
 
    HIDDEN_INFO(1),
 
    MORE_THAN_1_ROW(2);
 
    private final int value;
 
    private ListingMode(int v) {
        value = v;
    }
 
    public int getValue() {
        return value;
    }
 
    public static ListingMode fromValue(int v) {
   
        for(ListingMode m : values()) {
            if(m.getValue() == v){
                return m;  
            }
        }
   
        return PrintElement.DEFAULT_LISTING_MODE;
   
    }
 
}
