package unnamed;

/**
 * Marks a module whose values may not be taken over by the link processing
 * (shown disabled in the module list).
 */
public interface LockedModule {
}
