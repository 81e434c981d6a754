package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Named toggle for saving double values.
 * If value is set toggle is disabled.
 * If value is 'unset' it is equivalent to null
 */
public class NullableDoubleValue extends NamedToggle {

   /**
    * NaN marks the unset state, which is equivalent to null.
    */
   private double value = Double.NaN;

   public NullableDoubleValue(String key) {
      super(key);
   }

   public static boolean isSet(double val) {
      return !Double.isNaN(val);
   }

   public double getValue() {
      return value;
   }

   /**
    * A real number disables the toggle. Any NaN clears the value and enables the toggle again.
    */
   public void setValue(double value) {
      if (isSet(value)) {
         this.value = value;
         setEnabled(false);
      } else {
         this.value = Double.NaN;
         setEnabled(true);
      }
   }

   protected void writeValue(DataOutputStream out) throws IOException {
      out.writeDouble(getValue());
   }

   /**
    * Reading back a stored NaN restores the unset, enabled state.
    */
   protected void readValue(DataInputStream in) throws IOException {
      setValue(in.readDouble());
   }
}
