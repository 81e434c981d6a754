/*
 * Descriptor that passes the name, id and group to its superclass, together with a fixed byte 2
 * and the RoundedNumber class.
 */
package unnamed;

public class ReferenceItem extends TypedNameDescriptor implements ValueCase {

  public ReferenceItem(NormalizedName nname, String vid, String groupNode) {
    super(nname, vid, (byte) 2, RoundedNumber.class, groupNode);
  }
}
