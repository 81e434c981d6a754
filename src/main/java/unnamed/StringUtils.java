package unnamed;

/**
 * Helper functions for strings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return true if the string is null, empty or only whitespace
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * @return true if the string holds a character other than whitespace
     */
    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * @return the string, or "" if it is blank
     */
    public static String emptyIfBlank(String s) {
        return isBlank(s) ? "" : s;
    }

    /**
     * @return the string without leading and trailing whitespace, "" for null
     */
    public static String trimWhitespace(String s) {
        return (s == null) ? "" : s.trim();
    }

    /**
     * @return the string without any whitespace, "" for null
     */
    public static String removeWhitespace(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @return the string with each line break replaced by a blank, "" for null
     */
    public static String removeLineBreaks(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("\r\n|\r|\n", " ");
    }

    public static boolean containsIgnoreCase(String s, String part) {
        if (s == null || part == null) {
            return false;
        }
        return s.toLowerCase().indexOf(part.toLowerCase()) != -1;
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        if (s == null || prefix == null) {
            return false;
        }
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        if (s == null || suffix == null) {
            return false;
        }
        return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * @return true if the string has letters and none of them is lower case
     */
    public static boolean isAllUpperCase(String s) {
        if (isBlank(s)) {
            return false;
        }
        return s.equals(s.toUpperCase());
    }

    /**
     * @return true if the string is a valid Java identifier
     */
    public static boolean isJavaIdentifier(String s) {
        if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return the extension of the file name or path, with its dot (e.g.
     *         ".pdf"), or "" if it has none
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (dot <= separator) {
            return "";
        }
        return path.substring(dot);
    }

    /**
     * @param upperCase true for the digits A-F in upper case
     * @return the bytes as hexadecimal digits, two for each byte
     */
    public static String toHex(byte[] bytes, boolean upperCase) {
        String digits = upperCase ? "0123456789ABCDEF" : "0123456789abcdef";
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(digits.charAt((bytes[i] >> 4) & 0x0f));
            sb.append(digits.charAt(bytes[i] & 0x0f));
        }
        return sb.toString();
    }
}
