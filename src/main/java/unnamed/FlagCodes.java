package unnamed;

/**
 * Class contains all supported flag values and functions used to perform 
 * manipulations backed with these values.
 */
public final class FlagCodes {

	/**
	 * Translates the char code to the associated int constant.
	 * The chars A..P are supported.
	 * @param ch flag letter
	 * @return flag value, 0 for an unknown letter
	 */
	public static int letterToFlag(char ch) {
		// Case-insensitive, so 'c' and 'C' both give 4. Each letter is one bit: the n-th letter
		// gives 2^(n-1), so 'D' gives 8 and 'P' gives 32768.
		switch (Character.toUpperCase(ch)) {
		case 'A' : return 1;
		case 'B' : return 2;
		case 'C' : return 4;
		case 'D' : return 8;
		case 'E' : return 16;
		case 'F' : return 32;
		case 'G' : return 64;
		case 'H' : return 128;
		case 'I' : return 256;
		// J maps to its own value
		case 'J' : return 512;
		case 'K' : return 1024;
		case 'L' : return 2048;
		case 'M' : return 4096;
		case 'N' : return 8192;
		case 'O' : return 16384;
		case 'P' : return 32768;
		default : return 0;
		}
	}

	/**
	 * Generates string representation of given flags.
	 *
	 * @param flags mask
	 * @return human readable string
	 */
	public static String flagsToString(int flags) {
		// Bits are tested from lowest to highest, so letters come out in alphabet order; bits
		// above 32768 are ignored. For example, 5 gives "A C".
		StringBuffer buffer = new StringBuffer();

		if ((flags & 1) != 0)
			buffer.append("A ");

		if ((flags & 2) != 0)
			buffer.append("B ");

		if ((flags & 4) != 0)
			buffer.append("C ");

		if ((flags & 8) != 0)
			buffer.append("D ");

		if ((flags & 16) != 0)
			buffer.append("E ");

		if ((flags & 32) != 0)
			buffer.append("F ");

		if ((flags & 64) != 0)
			buffer.append("G ");

		if ((flags & 128) != 0)
			buffer.append("H ");

		if ((flags & 256) != 0)
			buffer.append("I ");

		if ((flags & 512) != 0)
			buffer.append("J ");

		if ((flags & 1024) != 0)
			buffer.append("K ");

		if ((flags & 2048) != 0)
			buffer.append("L ");

		if ((flags & 4096) != 0)
			buffer.append("M ");

		if ((flags & 8192) != 0)
			buffer.append("N ");

		if ((flags & 16384) != 0)
			buffer.append("O ");

		if ((flags & 32768) != 0)
			buffer.append("P ");

		// The trim drops the trailing space, and a mask with none of the 16 bits gives an empty
		// string.
		return buffer.toString().trim();
	}

	/**
	 * Helper function to ease iteration over all possible flags.
	 * @return flags list
	 */
	public static int[] allFlagValues() {
		// A new array on each call, in the same A..P order as letterToFlag, so callers may change
		// it.
		return new int[] {
			1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768};
	}
}
