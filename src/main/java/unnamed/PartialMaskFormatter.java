/*
 * Parses values that are only partly filled in, by trimming the mask to the filled part.
 */
package unnamed;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

class PartialMaskFormatter extends MaskFormatter
{
   final BorderPrinter owner;
   
   public PartialMaskFormatter(BorderPrinter owner, String s) throws ParseException
   {
      super(s);
      this.owner = owner;
   }
   
   /**
    * The mask is cut down for one parse only. The finally block restores the original mask even
    * when parsing throws ParseException. The value is cut to the trimmed mask's length, which can
    * never exceed the value's length.
    */
   public Object stringToValue(String value) throws ParseException
   {
      Object result = null;
      String mask = getMask();

      if (mask != null)
      {
         // set mask to longest valid mask
         setMask(getMaskPrefix(mask, value));
         try
         {
            // parse value with that mask
            result = super.stringToValue(value.substring(0, getMask().length()));
         }
         finally
         {
            // set mask back to original
            setMask(mask);
         }
      }
      else
      {
         result = super.stringToValue(value);
      }

      return result;
   }
   
   /**
    * Keeps mask characters up to the first position where the value has the placeholder and the
    * mask does not. For example, mask "##.##.####" with placeholder '_' and value "12.05.____"
    * stops at index 6 and gives "##.##.".
    */
   protected String getMaskPrefix(String mask, String value)
   {
      StringBuffer result = new StringBuffer();

      int maskLength = mask.length();
      char placeholder = getPlaceholderCharacter();
      int valueLength = value.length();

      for (int i = 0; i < valueLength && i < maskLength; i++)
      {
         if (placeholder == value.charAt(i) &&
             placeholder != mask.charAt(i))
         {
            break;
         }
         result.append(mask.charAt(i));
      }
      return result.toString();
   }
}
