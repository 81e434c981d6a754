package unnamed;

/**
 * A module that can be filled from the data of another program.
 */
public interface DataLoadable {
}
