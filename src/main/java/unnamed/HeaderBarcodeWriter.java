package unnamed;

import java.util.List;

/**
 * Base class for writing the header block of the barcode data.
 * Subclasses provide the list of header units with
 * <code>createHeaderUnitsList()</code>.
 */
public abstract class HeaderBarcodeWriter extends FormExporter {

  public HeaderBarcodeWriter(ValueModule module, String formatElementID) {
    super(module, new ElementIdFormatter(formatElementID));
  }

  public HeaderBarcodeWriter(ValueModule module, DateTextFormatter yearFormatter) {
    super(module, yearFormatter);
  }

  @Override
  public String getBlockName() {
    return null;
  }

  /**
   * buildUnits accepts only BarcodeUnit entries, so subclasses should add units through these
   * helpers.
   */
  protected void addUnit(List unitList, AbstractValue2 unit) {
    unitList.add(new BarcodeUnit(unit));
  }

  protected void addUnitWithCount(List unitList, AbstractValue2 unit, int count) {
    unitList.add(new BarcodeUnit(unit, count));
  }

  /**
   * To be overridden in subclasses and provide all kanton-specific list of header fields. The header
   * fields can be added to list using method addUnit(List, AbstractValue2 unit) or
   * addUnitWithCount(List, AbstractValue2 unit, int count).
   * @return List of cantonal header fields or null if there is no header fields.
   */
  protected abstract List createHeaderUnitsList();

  /**
   * Each unit is its value, formatted with the unit's count, followed directly by the unit's
   * suffix, with no separator between units.
   */
  protected String formatUnit(BarcodeUnit unit) {
    StringBuffer out = new StringBuffer();
    out.append(this.getConverter().formatValueWith(unit.getCandidate(), unit.getCount()));
    out.append(unit.getSuffix());
    return out.toString();
  }

  /**
   * A null list gives an empty string. Entries that are not BarcodeUnit are logged to stderr and
   * skipped, so the remaining units are still written.
   */
  protected String buildUnits() {
    StringBuffer unitsList = new StringBuffer();
    List headerUnits = createHeaderUnitsList();
    if(headerUnits != null) {
      for (int i = 0; i < headerUnits.size(); i++) {
        try {
          BarcodeUnit unitToAdd = (BarcodeUnit) headerUnits.get(i);
          unitsList.append(formatUnit(unitToAdd));
        }
        catch(ClassCastException e) {
          System.err.println("WARN! " +
              "StammDataBarcodeDataWriter.getHeaderUnitsList: " +
              "The list contains object other then 'BCHeaderUnit'. Check implementation of method 'prepareHeaderUnitsList' for Kanton '"+AppConfig.getInstance().getModuleCode()+"'.");
          e.printStackTrace(System.err);
        }
      }
    }

    return unitsList.toString();
  }

  /**
   * Builds the header block from prefix, header units and suffix.
   *
   * @return XML schema [HB]...[HE]
   */
  @Override
  public String buildXml() {
    StringBuffer headerXml = new StringBuffer();

    // Order is fixed: prefix, units from createHeaderUnitsList, then suffix, between the HB and HE
    // markers. The block ends with CR LF.
    headerXml.append("<HB>");
    headerXml.append(getHeaderPrefix());
    headerXml.append(buildUnits());
    headerXml.append(getHeaderSuffix());
    headerXml.append("<HE>\r\n");

    return headerXml.toString();
  }

  /**
   * Placeholder to provide functions that add any additional systems fields to the header, to be inserted before
   * any kanton fields in the header. The default implementaion doesn't add anything.
   */
  protected String getHeaderPrefix() {
    return "";
  }

  /**
   * Placeholder to provide functions that add any additional systems fields to the header, to be inserted after
   * any kanton fields in the header. The default implementaion doesn't add anything.
   */
  protected String getHeaderSuffix() {
    return "";
  }

}
