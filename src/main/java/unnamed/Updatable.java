/*
 * Declares a single no-argument update method for the classes that implement it.
 */
package unnamed;

public interface Updatable {
    void update();
}
