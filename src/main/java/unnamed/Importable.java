package unnamed;

/**
 * A module whose values can be taken over from other declarations.
 */
public interface Importable {
}
