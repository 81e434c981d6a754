/*
 * Copies a bound value into one column of a table model: on each property change named
 * value_updated, with case ignored, it writes the value's current contents into the column.
 * unbindValue removes this listener from the value's update listeners, and dispose does that and
 * then drops the value, after which matching events only print a warning.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ColumnBoundValueListener implements PropertyChangeListener {

      /**
       * The column that receives the updates of the bound value.
       */
      private int column;

      /**
       * The value whose updates are copied into the column.
       */
      private AbstractValue2 boundValue;

      final TableDataModel model;

      public ColumnBoundValueListener(TableDataModel model, int column, AbstractValue2 boundValue) {
        this.model = model;
        this.column = column;
        this.boundValue = boundValue;
      }

      public AbstractValue2 getBoundValue() {
        return boundValue;
      }

      public void propertyChange(PropertyChangeEvent evt) {
        // Events with any other property name are ignored; the comparison needs a non-null
        // property name.
        if ("value_updated".compareToIgnoreCase(evt.getPropertyName()) == 0) {
          if (boundValue != null) {
            model.setColumnValue(column, boundValue.getValue());
          }
          else {
            System.err.println("WARN: QFTableDataModel.BoundValue.propertyChange() can not update column value, bound value is null");
          }
        }
      }

      public void unbindValue() {
        if (boundValue != null) {
          boundValue.removeUpdateListener(ColumnBoundValueListener.this);
        }
      }

      public void dispose() {
        unbindValue();
        boundValue = null;           
      }
    }
