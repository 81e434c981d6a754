/*
 * Truncates a double to a chosen number of decimal places and exposes one shared SwissCantonList.
 */
package unnamed;

public class NumberRounder extends AgeAndWidthUtil {

    /**
     * Created once when the class loads and returned by every getSharedInstance call.
     */
    private static final SwissCantonList sharedInstance = new SwissCantonList();

    /**
     * Cuts toward zero rather than rounding: the value is scaled, cast to long and scaled back,
     * e.g. 2.789 with i 2 gives 278.9, then 278, then 2.78, and -2.789 gives -2.78.
     */
    public static double roundDown(double place, int i) {
        double num = 0.0;
        int nplaces = 0;
        double small_n = 0, big_n = 0, true_nplaces = 0;
        switch (i) {
            case 1:
                num = ((long) (place * 10)) / 10.0;
                break;
            case 2:
                num = ((long) (place * 100)) / 100.0;
                break;
            case 3:
                num = ((long) (place * 1000)) / 1000.0;
                break;
            case 4:
                num = ((long) (place * 10000)) / 10000.0;
                break;
            case 5:
                num = ((long) (place * 100000)) / 100000.0;
                break;
            // Any i outside 1 to 5, including zero or negatives, keeps five places.
            default:
                num = ((long) (place * 100000)) / 100000.0;
                break;
        }

		return num;
    }

    public static SwissCantonList getSharedInstance() {
        return sharedInstance;
    }
}
