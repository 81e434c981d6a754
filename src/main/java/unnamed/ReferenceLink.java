package unnamed;

/**
 * Specification for a link reference.
 */
public class ReferenceLink extends TypedNameDescriptor {

  /**
   * Creates a new link definition.
   *
   * @param name The link name.
   * @param token The token.
   * @param label The display label.
   */
  public ReferenceLink(NormalizedName name, String token, String label) {
    // Link values are held as StringNode; type code 9 is passed on to the base descriptor as is.
    super(name, token, (byte) 9, StringNode.class, label);
  }
}
