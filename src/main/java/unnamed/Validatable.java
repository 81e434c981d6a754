package unnamed;

/**
 * A module that adds checks of its values.
 */
public interface Validatable {
}
