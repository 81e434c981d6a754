/*
 * Keeps a target value set to the text of two operands, joined by an operator.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Joins the texts of two values into a target value whenever one of them changes.
 */
public class PropertyTextUpdater implements PropertyChangeListener
{
   private BlankValue source;
   private String operator;
   private SelectableValue field1;
   private SelectableValue field2;
   private SelectableValue target;

   public PropertyTextUpdater(BlankValue source, String operator)
   {
      this.source   = source;
      this.operator = operator;
   }
      
   /**
    * Must be called before setTarget, which registers listeners on both operands and reads them at
    * once.
    */
   public void setOperands(SelectableValue operand1, SelectableValue operand2)
   {
      this.field1 = operand1;
      this.field2 = operand2;
   }
      
   /**
    * Computes the target text right away, so it is correct before the first change event arrives.
    */
   public void setTarget(SelectableValue target)
   {
      this.target = target;
      field1.addChangeListener(this);
      field2.addChangeListener(this);
      update();
   }
      
   /**
    * The second operand is added only if the source flag is true and the operand has a value. The
    * operator, with a space on each side, goes in only if the first text is not empty. With "+",
    * "A" and "B" give "A + B". An empty first operand gives just "B".
    */
   private void update()
   {
      StringBuffer buffer = new StringBuffer();
      buffer.append(DataTools.getString(field1));
      if (DataTools.getBoolean(source))
         if (DateTaxTools.hasValue(field2))
         {
            if (buffer.length() > 0)
               buffer.append(" " + operator + " ");
            buffer.append(DataTools.getString(field2));
         }
      target.setRawText(buffer.toString());
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      update();
   }
}
