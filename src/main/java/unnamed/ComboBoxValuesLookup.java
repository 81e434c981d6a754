package unnamed;

import java.util.ArrayList;

/**
 * Provides access to the combo box values.
 */
public class ComboBoxValuesLookup extends LocalizedText {

  @Override
  protected String bundleName() {
    return "ComboBoxValues";
  }

  /**
   * Gives a list value its entries when it has none or holds a list
   * specification as its only entry: "==LIST" names a list of this bundle
   * (the texts LIST.1, LIST.2 ..., each "text" or "code¦text"), "=@=COLUMN"
   * a selection list of the tax-rate data. A value without entries takes the
   * list this bundle holds under its name (or the specification given there).
   *
   * @param value the list value
   */
  public void applyOptions(SelectableValue value) {
    String[] keys = value.getKeys();
    String spec = null;
    if (keys == null && value.getValues() == null && value.getName() != null) {
      // A bundle text under the value's name is itself a list specification; without one, "=="
      // plus the name names a bundle list.
      spec = Messages.containsKey(resolveBundle(value.getName()), value.getName())
          ? translate(value.getName()) : "==" + value.getName();
    } else if (keys != null && keys.length == 1 && keys[0] != null
        && (keys[0].startsWith("==") || keys[0].startsWith("=@="))) {
      spec = keys[0];
    }
    // "=@=" is tested first because it does not start with "=="; any other spec gives no entries.
    String[][] entries = (spec == null) ? null
        : spec.startsWith("=@=") ? getSelectionList(spec.substring(3).trim())
        : spec.startsWith("==") ? getEntries(spec.substring(2).trim()) : null;
    // entries[1] holds the texts and entries[0] the codes, which may be null; an empty text list
    // leaves the value unchanged.
    if (entries != null && entries[1].length > 0) {
      value.setOptions(entries[1], entries[0]);
    }
  }

  /**
   * @return the codes (null if the entries have none) and the texts of a list of this bundle
   */
  private String[][] getEntries(String list) {
    ArrayList texts = new ArrayList();
    ArrayList codes = new ArrayList();
    // Counting starts at 1 and stops at the first missing key, so a gap ends the list.
    for (int i = 1; Messages.containsKey(resolveBundle(list + "." + i), list + "." + i); i++) {
      // Split on the broken bar: "A¦Alpha" gives code "A" and text "Alpha"; a plain "Alpha" gives
      // the same code and text, and parts between first and last are ignored.
      String[] parts = translate(list + "." + i).split("\u00a6");
      codes.add(parts[0].trim());
      texts.add(parts[parts.length - 1].trim());
    }
    // Codes are kept only if some entry differs from its text, so a list of plain texts returns
    // null codes.
    boolean coded = !codes.equals(texts);
    return new String[][] { coded ? (String[]) codes.toArray(new String[0]) : null,
        (String[]) texts.toArray(new String[0]) };
  }

  /**
   * @return the codes (null if none) and the texts of a selection list of the tax-rate
   *         data (TaxRateData.getSelectionList: the shown column last, the code column before it)
   */
  private String[][] getSelectionList(String column) {
    if (AppConfig.isNotInitialized() || AppConfig.getInstance().getTaxRates() == null) {
      return null;
    }
    ArrayList lists = AppConfig.getInstance().getTaxRates().getSelectionList(column);
    ArrayList columns = new ArrayList();
    // Only String[] elements count as columns; anything else in the list is skipped.
    for (int i = 0; lists != null && i < lists.size(); i++) {
      if (lists.get(i) instanceof String[]) {
        columns.add(lists.get(i));
      }
    }
    if (columns.isEmpty()) {
      return null;
    }
    // The first column gives the codes and the last the texts, with columns between ignored; a
    // single column gives texts only.
    return new String[][] { columns.size() > 1 ? (String[]) columns.get(0) : null,
        (String[]) columns.get(columns.size() - 1) };
  }
}
