package unnamed;

/**
 * A module that takes part in the life cycle of the forms (set up, linked, checked).
 */
public interface FormLifecycle {
}
