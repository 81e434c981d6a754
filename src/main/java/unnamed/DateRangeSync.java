/*
 * Keeps two list selections pointing at the same Municipality2 entry: fromDate indexes the
 * tax-rate data's plain municipality list and toDate its sorted list. A change to either selection
 * moves the other one to the matching position and writes the municipality's BFS number into the
 * optional linked target; relink couples the two values through TaxFormBase.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DateRangeSync implements PropertyChangeListener {

  private SelectableValue fromDate;
  private SelectableValue toDate;
  private SelectableValue linkedTarget;
  private final TaxRateData taxRates;

  public DateRangeSync(SelectableValue fromDate, SelectableValue toDate, SelectableValue target) {
    this.fromDate = fromDate;
    this.toDate = toDate;
    linkedTarget = target;
    this.fromDate.addValueListener(this);
    this.toDate.addValueListener(this);
    taxRates = AppConfig.getInstance().getTaxRates();
    relink();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    relink();
    // be sure not to receive events while changing the target values of the combos
    fromDate.removeValueListener(this);
    toDate.removeValueListener(this);
    if (evt.getSource() == fromDate) {
      // List indexes run one ahead of list positions: list index 3 reads entry 2, and a position
      // of 5 is shown as list index 6.
      Municipality2 gemeinde = taxRates.getVGemeindeAt(fromDate.getListIndex() - 1);
      if (gemeinde != null) {
        int bfs = taxRates.indexOfSortedVGemeinde(gemeinde.getId());
        // Nothing changes when the municipality has no sorted position or toDate already shows it.
        if (bfs != -1 && (bfs != toDate.getListIndex() - 1)) {
          if (linkedTarget != null) {
            linkedTarget.setRawText(gemeinde.getBfsNumber());
          }
          toDate.setListIndex(bfs + 1);
          toDate.setRawText(gemeinde.getName());
        }
      }
    } else if (evt.getSource() == toDate) {
      Municipality2 m = taxRates.getSortedVGemeindeAt(toDate.getListIndex() - 1);
      if (m != null) {
        int bfsIndex = taxRates.indexOfVGemeinde(m.getId());
        if (bfsIndex != -1 && (bfsIndex != fromDate.getListIndex() - 1)) {
          if (linkedTarget != null) {
            linkedTarget.setRawText(m.getBfsNumber());
          }
          fromDate.setListIndex(bfsIndex + 1);
          fromDate.setRawText(m.getPostalCode());
        }
      }
    }
    fromDate.addValueListener(this);
    toDate.addValueListener(this);
  }

  private void relink() {
    if (fromDate != null && toDate != null) {
      TaxFormBase.linkDocumentsUnchecked(fromDate, toDate);
    }
  }

}
