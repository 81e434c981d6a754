package unnamed;

/**
 * Small helpers for arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Copies a range of a byte array; the range is cut at the end of the array.
     *
     * @param src the array
     * @param from the first index copied
     * @param to the index after the last one copied
     * @return the copied bytes; empty if the range lies outside the array
     */
    public static byte[] copyRange(byte[] src, int from, int to) {
        int start = Math.max(0, Math.min(from, src.length));
        int end = Math.max(start, Math.min(to, src.length));
        byte[] result = new byte[end - start];
        System.arraycopy(src, start, result, 0, result.length);
        return result;
    }
}
