package unnamed;

/**
 * Small static helpers for text tests used throughout the program.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True when the text is null or holds only white space. */
    public static boolean isBlank(String s) {
        return (s == null) || (s.trim().length() == 0);
    }

    /** True when the text holds at least one non white space character. */
    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when the text holds at least one non white space character. */
    public static boolean hasText(String s) {
        return isNotBlank(s);
    }

    /** Replaces every line break (CR, LF or CRLF) by a single blank. */
    public static String removeLineBreaks(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("\r\n|\r|\n", " ");
    }

    /** True when the text starts with the prefix, ignoring the case. */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        if ((s == null) || (prefix == null)) {
            return false;
        }
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
