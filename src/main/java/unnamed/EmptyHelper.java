/*
 * Public class with no members, holding no state or behaviour.
 */
package unnamed;

public class EmptyHelper {
  //empty
}
