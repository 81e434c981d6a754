package unnamed;

/**
 * Declares no members; instances carry no state or behavior.
 */
public class EmptyBase {
  //empty
}
