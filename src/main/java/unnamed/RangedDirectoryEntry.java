package unnamed;

/**
 * An entry of a ranged directory: its form indices start at an offset.
 */
public interface RangedDirectoryEntry {

    int getOffset();
}
