/*
 * Keeps two blocks of Vertreter address lines in the model in step with the individual Vertreter
 * fields. The constructor registers this handler as a value listener on each field the model
 * provides and computes the lines once. Each later change reruns onAddressChange. That method
 * packs the non-empty values into a five-line block and a three-line block, writes them through
 * DateTaxTools.fillAddressFields, and then calls the initExtra hook.
 */
package unnamed;

public class DataFieldsPanel extends AddressChangeHandler {

// *****************************************************************************
//   Constructors
// *****************************************************************************

  public DataFieldsPanel(AbstractStammdataNp model) {
    // addressModel comes from the superclass; a registration is skipped whenever the model returns
    // null for that field.
    super(model);

    if (addressModel.getVertreterAnrede() != null) {
      addressModel.getVertreterAnrede().addValueListener(this);
    }

    if (addressModel.getVertreterVorname() != null) {
      addressModel.getVertreterVorname().addValueListener(this);
    }

    if (addressModel.getVertreterName() != null) {
      addressModel.getVertreterName().addValueListener(this);
    }

    if (addressModel.getVertreterNameAddresse() != null) {
      addressModel.getVertreterNameAddresse().addValueListener(this);
    }

    if (addressModel.getVertreterPlzOrt() != null) {
      addressModel.getVertreterPlzOrt().addValueListener(this);
    }

    if (addressModel.getVertreterTel() != null) {
      addressModel.getVertreterTel().addValueListener(this);
    }

    if (addressModel.getVertreterEmail() != null) {
      addressModel.getVertreterEmail().addValueListener(this);
    }

    if (addressModel.getVertreterFax() != null) {
      addressModel.getVertreterFax().addValueListener(this);
    }

    // Any exception from this first computation is swallowed, so construction still completes; the
    // lines are then written on the next value change.
    try {
      onAddressChange();
    }
    catch (Exception ex) {
    }
  }

// *****************************************************************************
//   Event handlers
// *****************************************************************************

  @Override
  protected final void onAddressChange() {

    // 5 Zeilen
    String[] lines5 = new String[5];
    // lines5 starts with all entries null and compactFirst fills it from the front; fields5 lists
    // the five target values in line order, matching the count 5 passed below.
    SelectableValue[] fields5 = new SelectableValue[5];
    fields5[0] = addressModel.getVertAddr5Line1();
    fields5[1] = addressModel.getVertAddr5Line2();
    fields5[2] = addressModel.getVertAddr5Line3();
    fields5[3] = addressModel.getVertAddr5Line4();
    fields5[4] = addressModel.getVertAddr5Line5();
    DateTaxTools.fillAddressFields(compactFirst(lines5), fields5, 5);

    // 3 Zeilen
    String[] lines3 = new String[3];
    // Same pattern for the three-line block, with compactSecond supplying the values.
    SelectableValue[] fields3 = new SelectableValue[3];
    fields3[0] = addressModel.getVertAddr3Line1();
    fields3[1] = addressModel.getVertAddr3Line2();
    fields3[2] = addressModel.getVertAddr3Line3();
    DateTaxTools.fillAddressFields(compactSecond(lines3), fields3, 3);

    initExtra();
  }

  /**
   * Hook run after both blocks are written; it does nothing here, so subclasses can derive further
   * fields.
   */
  protected void initExtra() {
  }

  /**
   * Fills lines from index 0 with Anrede, Name, Adresse, PlzOrt and Tel in that order, advancing
   * the index only when setStringAt returns true. If Anrede is not stored, Name lands at 0 and
   * Adresse at 1, so there are no gaps; five sources for five slots keep the index in range.
   */
  protected String[] compactFirst(String[] lines) {
    int index = 0;
    String value = DataTools.getAsString(addressModel.getVertreterAnrede());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    value = DataTools.getAsString(addressModel.getVertreterName());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    value = DataTools.getAsString(addressModel.getVertreterAdresse());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    value = DataTools.getAsString(addressModel.getVertreterPlzOrt());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }

    value = DataTools.getAsString(addressModel.getVertreterTel());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }

    return lines;
  }

  /**
   * Same packing for the three-line block, in the order Name, Vorname, Adresse; three sources for
   * three slots.
   */
  protected String[] compactSecond(String[] lines) {
    int index = 0;
    String value = DataTools.getAsString(addressModel.getVertreterName());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    value = DataTools.getAsString(addressModel.getVertreterVorname());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    value = DataTools.getAsString(addressModel.getVertreterAdresse());
    if (DateTaxTools.setStringAt(lines, index, value)) {
      ++index;
    }
    return lines;
  }
}
