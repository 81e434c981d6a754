package unnamed;

/**
 * The Swiss canton codes and their numbers: 0 stands for the Confederation
 * ("CH"), 1 to 26 for the cantons in the alphabetical order of their codes
 * (13 is Neuchâtel, "NE").
 */
public final class CantonCodes {

    private static final String[] CODES = {
        "CH",
        "AG", "AI", "AR", "BE", "BL", "BS", "FR", "GE", "GL", "GR", "JU", "LU", "NE",
        "NW", "OW", "SG", "SH", "SO", "SZ", "TG", "TI", "UR", "VD", "VS", "ZG", "ZH"
    };

    private CantonCodes() {
    }

    /**
     * Returns the code of a canton number.
     *
     * @param index the number, 0 for the Confederation
     * @return the two-letter code, or an empty string for an unknown number
     */
    public static String codeAt(int index) {
        if (index < 0 || index >= CODES.length) {
            return "";
        }
        return CODES[index];
    }

    /**
     * Returns the number of a canton code.
     *
     * @param code the two-letter code, in any case
     * @return the number, 0 for "CH", -1 for an unknown code
     */
    public static byte indexOfCode(String code) {
        String normalized = normalize(code);
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(normalized)) {
                return (byte) i;
            }
        }
        return -1;
    }

    /**
     * Brings a canton code into its standard form (trimmed, upper case).
     *
     * @param code the code
     * @return the standard form, an empty string for <code>null</code>
     */
    public static String normalize(String code) {
        if (code == null) {
            return "";
        }
        return code.trim().toUpperCase();
    }

    /**
     * Tells whether a code is the code of a canton or of the Confederation.
     *
     * @param code the code
     * @return <code>true</code> if the code is known
     */
    public static boolean isKnownCode(String code) {
        return indexOfCode(code) >= 0;
    }
}
