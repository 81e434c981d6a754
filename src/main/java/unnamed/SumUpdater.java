/*
 * Keeps a RoundedNumber equal to the sum of one table column over a row range. It recomputes on
 * each column change and whenever the range is set.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class SumUpdater implements PropertyChangeListener {
    
    private Table model;
    private int column;
    private RoundedNumber target;
    
    /**
     * A start of -1 disables summing, so the three-argument constructor computes nothing until
     * setRange(). An end of -1 means the last row.
     */
    private int startRow = -1;
    private int endRow = -1;
    
    public SumUpdater(Table model, int column, RoundedNumber value) {
      this(model, column, value, -1, -1);
    }
    
    public SumUpdater(Table model, int column, RoundedNumber value, int startRow, int endRow) {
      this.model = model;
      this.column = column;
      this.target = value;
      this.model.addColumnListener(this.column, this);
      setRange(startRow, endRow);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
      update();
    }
    
    public void setRange(int startRow, int endRow) {
      this.startRow = startRow; this.endRow = endRow;
      update();
    }
    
    private void update() {
      double sum = 0; boolean marked = false;
      if (startRow==-1) return;
      int sr = startRow; int er;
      if (endRow==-1) er = model.getRowCount();
      else er = Math.min(endRow, model.getRowCount());
      if (!model.isEmpty()) {
        for (int i=sr; i<er; i++) {
          AbstractValue2 d = model.getCell(i, column);
          // Empty or hidden cells add nothing.
          if (d.isEmpty() || !d.isShown()) continue;
          sum += DataTools.getDoubleValue(d);
        }
      }
      if (marked) DataTools.updateNumber(target, sum);
      else DataTools.updateOrResetNumber(target, sum);
    }
  }
