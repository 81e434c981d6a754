package unnamed;

import java.io.DataInputStream;

/**
 * Element without a length limit: {@link #getMaxLength()} returns -1.
 */
public class UnlimitedField extends Element2 {

   //--- constructor ---
   public UnlimitedField(ElementOwner parent) {
      super(parent, (byte) 20);
      // Set as well as returned by getMaxLength, so the inherited field also reads -1.
      maxLength = -1;
   }

   public UnlimitedField(UnlimitedField orig) { super(orig); }

   //--- overwritten version of standard behaviour ---
   // nothing to read for this type
   @Override
   protected void readFrom(DataInputStream in) { }

   /**
    * Returns -1: there is no maximum length.
    */
   @Override
   public int getMaxLength() { return -1; }
   /**
    * Depth changes are ignored for this element.
    */
   @Override
   public void setDepth(int depth) { }
   /**
    * Copies through the copy constructor, not Object.clone.
    */
   @Override
   public Object clone() { return new UnlimitedField(this); }
}
