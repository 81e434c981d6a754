package unnamed;

/**
 * A sub module: one entry (row, form instance) of a module that holds several.
 * The count is the entry's index within its owner.
 */
public interface ProgressHolder extends Context {

    int getCount();

    void setCount(int count);
}
