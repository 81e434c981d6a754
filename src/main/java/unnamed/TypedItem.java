package unnamed;

/**
 * Comparable item with a name, a kind and a value type.
 */
public interface TypedItem extends Comparable {
   
   /**
    * Comparable is raw, so compareTo accepts any Object.
    */
   String getName();
   
   /**
    * Returns the kind of this object.
    * @return the kind
    */
   byte getKind();
   
   Class getValueType();
}
