package unnamed;

/**
 * Mixes bytes, ints and floats into a running (pseudo-) hash code
 * (FNV-1a over the bytes fed in).
 */
public final class ByteMixer {

    private int hash = 0x811C9DC5;

    public void update(byte b) {
        hash ^= (b & 0xFF);
        hash *= 0x01000193;
    }

    public void updateInt(int value) {
        update((byte) (value >>> 24));
        update((byte) (value >>> 16));
        update((byte) (value >>> 8));
        update((byte) value);
    }

    public void updateFloat(float value) {
        updateInt(Float.floatToIntBits(value));
    }

    public int getHashCode() {
        return hash;
    }
}
