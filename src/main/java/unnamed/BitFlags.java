/*
 * Tests whether any bit of a mask is set in flags.
 */
package unnamed;

public final class BitFlags {
    
    public static boolean isBitSet(final int bit, final int flags) {
        return (flags & bit) != 0;
    }
}
