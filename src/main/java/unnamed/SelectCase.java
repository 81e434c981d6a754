/*
 * Descriptor implementing ValueCase that passes byte 1 and IntegerValue.class to its base.
 */
package unnamed;

public class SelectCase extends TypedNameDescriptor
 implements ValueCase {

   public SelectCase(NormalizedName key, String groupKey, String leadSign) {
      super(key, groupKey, (byte) 1, IntegerValue.class, leadSign);
   }

}
