/*
 * Keeps two selectable values in step: choosing a WGemeinde in one sets the other to that object's
 * matching value. When linked, the selection is also looked up by name in the tax-rate data, and
 * two further values receive its list positions, postal code and name. Listeners are removed while
 * these updates run, so the values set do not start another round.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Synchronizes two SelectableValues representing a pair of related values. When linked, two
 * further SelectableValues are updated from the municipality matching the selection.
 */
public class PairSynchronizer implements PropertyChangeListener {

  private SelectableValue first;
  private SelectableValue second;
  /**
   * When false, the column values are not used and may be null, as the two-argument constructor
   * passes them.
   */
  private boolean linked;
  private SelectableValue firstColumn;
  private SelectableValue secondColumn;
  /**
   * The tax-rate data is read once at construction, so a later change in AppConfig is not seen.
   */
  private final TaxRateData linkService;

  public PairSynchronizer(SelectableValue first, SelectableValue second) {
    this(first, second, false, null, null);
  }

  public PairSynchronizer(SelectableValue first, SelectableValue second,
      SelectableValue firstColumn, SelectableValue secondColumn) {
    this(first, second, true, firstColumn, secondColumn);
  }

  public PairSynchronizer(SelectableValue first, SelectableValue second,
      boolean linked, SelectableValue firstColumn, SelectableValue secondColumn) {
    this.first = first;
    this.second = second;
    this.linked = linked;
    this.firstColumn = firstColumn;
    this.secondColumn = secondColumn;

    this.first.addChangeListener(this);
    this.second.addChangeListener(this);

    linkService = AppConfig.getInstance().getTaxRates();

    // The initial sync runs after the listeners are attached.
    syncControls();
  }

  /**
   * Synchronizes the two values after one of them has changed.
   *
   * @param event The change event.
   */
  public void propertyChange(PropertyChangeEvent event) {
    syncControls();
    // Removing the listeners keeps setObject on the other value from calling back into this
    // method; they are added again at the end.
    first.removeChangeListener(this);
    second.removeChangeListener(this);

    WGemeinde gemeinde = null;
    if (event.getSource() == first) {
      if (first.getObject() != null) {
        gemeinde = (WGemeinde) first.getObject();
        second.setObject(gemeinde.getSecondValue());
      }
    } else if (event.getSource() == second) {
      if (second.getObject() != null) {
        gemeinde = (WGemeinde) second.getObject();
        first.setObject(gemeinde.getFirstValue());
      }
    }

    if (linked && (gemeinde != null)) {
      Municipality2 vGemeinde = linkService.getVGemeindeByName(gemeinde.getName());
      if (vGemeinde != null) {
        int index = linkService.indexOfVGemeinde(vGemeinde.getId());
        if (index != -1) {
          // Positions from the tax-rate data are shifted up by one before being compared with and
          // set as the list index, and the list index is set only when it differs.
          index += 1;
          if (index != firstColumn.getListIndex()) {
            firstColumn.setListIndex(index);
          }
          firstColumn.setRawText(vGemeinde.getPostalCode());
        }
        // The second column takes the position in the sorted municipality list.
        index = linkService.indexOfSortedVGemeinde(vGemeinde.getId());
        if (index != -1) {
          index += 1;
          if (index != secondColumn.getListIndex()) {
            secondColumn.setListIndex(index);
          }
          secondColumn.setRawText(vGemeinde.getName());
        }
      }
    }

    first.addChangeListener(this);
    second.addChangeListener(this);
  }

  /**
   * Links the two value pairs through TaxFormBase, and skips the column pair when either value is
   * null.
   */
  private void syncControls() {
    if ((first != null) && (second != null)) {
      TaxFormBase.linkDocuments(first, second);
    }
    if ((firstColumn != null) && (secondColumn != null)) {
      TaxFormBase.linkDocumentsUnchecked(firstColumn, secondColumn);
    }
  }
}
