package unnamed;

/**
 * A module with a fixed title (its namespace).
 */
public interface Titled {

    String getTitle();
}
