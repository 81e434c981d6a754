package unnamed;

/**
 * A module that sets up its header values (the names shown on each row) when it is displayed.
 */
public interface Titled {

    void setDisplayState(boolean updateForm);
}
