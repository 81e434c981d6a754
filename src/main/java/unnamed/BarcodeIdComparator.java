/*
 * Orders BarcodeRecord objects by their name, split into parts with a regular-expression separator
 * and compared numerically part by part. Names with at least two parts are compared on the second
 * part first, then on the first or third; shorter names sort after regular ones, and parts that
 * are not numbers count as equal.
 */
package unnamed;

import java.util.Comparator;
import java.util.logging.Level;

public class BarcodeIdComparator implements Comparator {

    /**
     * Passed to String.split, so it is a regular expression: a separator such as "." must be
     * escaped.
     */
    private String separator;
    
    public BarcodeIdComparator(String separator) {

        this.separator = separator;
    }

    /**
     * compares the separated parts of the barcode ids.
     *
     * @param one BarcodeRecord
     * @param two BarcodeRecord
     * @return
     *         -1 if first < second
     *          0 if first = second
     *          1 if first > second
     */
    @Override
    public int compare(Object one, Object two) {

        int ret = 0;

        // Any argument that is not a BarcodeRecord makes the result 1, whichever side it is on.
        if (!(one instanceof BarcodeRecord)) {

            return 1;
        }
        if (!(two instanceof BarcodeRecord)) {

            return 1;
        }

        String idOne = ((BarcodeRecord) one).name;
        String idTwo = ((BarcodeRecord) two).name;
        
        String[] strOne = idOne.split(this.separator);
        String[] strTwo = idTwo.split(this.separator);

        if ((strOne.length >= 2) && (strTwo.length >= 2)) {
        
        	boolean groupListIsEqual = strOne[0].equalsIgnoreCase(strTwo[0]);   
        	boolean precedenceListIsEqual = strOne[1].equalsIgnoreCase(strTwo[1]);   	
        	boolean performListIsEqual = strOne[2].equalsIgnoreCase(strTwo[2]);
        	
	        // Example with separator "-": "3-1-5" against "3-1-7" share parts one and zero, so 5
	        // and 7 decide and give -1; "4-1-2" against "3-1-2" differ only in part zero, giving
	        // 1.
	        if (precedenceListIsEqual) {
	        	
	        	if (groupListIsEqual && !performListIsEqual) {
	        	
	        		ret = compareNumbers(strOne[2], strTwo[2]);
	        	}
	        	else {        		        	
	        	
	        		ret = compareNumbers(strOne[0], strTwo[0]);
	        	}
	        }
	        else {
	        
	            ret = compareNumbers(strOne[1], strTwo[1]);
	        }
	        
        } else {
        	
        	FormExporter.logger.info("Irregular barcode identification. " +
        			"First: '" + idOne + "', second: '" + idTwo + "'.");
        	// A short name (fewer than two parts) sorts after a regular one; two short names
        	// compare equal.
        	if (strOne.length < 2) {
        		if (!(strTwo.length < 2))
                {
                    // first > second
                    ret = 1;
                }
        	}
        	else {
        		
        		// first < second
        		ret = -1;
        	}
        }
        
        if( ret < 0 )
        {
            // first < second
            return -1;
        }
        if( ret > 0 )
        {
            // first > second
            return 1;
        }
        // first == second.
        return 0;
    }
    
    /**
     * Numeric comparison, so "10" sorts after "9"; a part that is not an int is logged and treated
     * as equal.
     */
    private static int compareNumbers(String first, String second) {

        try {
            
            int a = Integer.parseInt(first);
            int b = Integer.parseInt(second);

            if (a < b) {

                return -1;
            } 
            else if (a > b) {

                return 1;
            }             
            // a == b.
            return 0;
        } 
        catch (NumberFormatException e) {

            FormExporter.logger.log(Level.WARNING, 
                    "AbstractBarcodeDataWriter.BarcodeIdComparator.compareIntegers: Unexpected.", e);
            return 0;
        }
    }
}
