package unnamed;

/**
 * A series row whose amount is multiplied by one of two rates, chosen by whether the row's list
 * code is special.
 */
public class AmountStep extends SeriesBase {

  public AmountStep(Table aktuelleTabelle, int row, BlankValue stringHoher, BlankValue stringNiedriger) {
    super((byte)26, aktuelleTabelle, 4, 5, row, stringHoher, stringNiedriger);
  }

  public double getAmount() {

    // Rebuilds the special and other series flags from rows 0 through this row before any rate is
    // read.
    updateAmounts();

    // amount of this row
    RoundedNumber stepAmount = (RoundedNumber) getTable().getCell(getRowIndex(), getAmountColumn());
    // list index of this row
    SelectableValue listinfo = (SelectableValue) getTable().getCell(getRowIndex(), getCodeColumn());


    double value = DataTools.getDouble(stepAmount);
    // no amount no data
    if (!(value > 0)) {
      // Zero, negative and NaN amounts all give 0, because !(value > 0) is also true for NaN.
      return 0;
    } else {
      // is the list index unknown?
      if(listinfo.getListIndex() == -1) {
        // no list index set yet, use list 1
        listinfo.setListIndex(1);
      }
      // A list index of -1 was replaced by 1 above and written back into the cell, so it stays
      // after this call.
      if(isSpecialCode(listinfo.getListIndex())) {
        return getRate(0) * value;
      } else {
        return getOtherRate() * value;
      }
    }
  }

  private void updateAmounts() {

    boolean isListedRow = false;
    boolean isUnlistedRow = false;
    setSpecialSeries(false);
    setOtherSeries(false);
    // run through all series rows and collect flags
    for (int row = 0; row <= getRowIndex(); row++) {
      // amount of the row
      RoundedNumber stepAmount = (RoundedNumber) getTable().getCell(row, getAmountColumn());
      // list index of the row
      SelectableValue listinfo = (SelectableValue) getTable().getCell(row, getCodeColumn());
      double value = DataTools.getDouble(stepAmount);
      // amount set in row?
      if (value > 0) {
        // Only rows with an amount above 0 set a flag. A list index of -1 is passed to
        // isSpecialCode unchanged here.
        if(isSpecialCode(listinfo.getListIndex())) {
          isListedRow = true;
        } else {
          isUnlistedRow = true;
        }
      }
    }
    setSpecialSeries(isListedRow);
    setOtherSeries(isUnlistedRow);
   }
}
