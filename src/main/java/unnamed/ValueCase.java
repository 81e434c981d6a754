/*
 * Interface that adds nothing to TypedItem; SelectCase implements it.
 */
package unnamed;

public interface ValueCase extends TypedItem {
}
