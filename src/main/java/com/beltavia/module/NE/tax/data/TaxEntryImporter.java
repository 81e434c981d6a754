/*
 * Fills two annex-5 directories, one for entries flagged as selected and one for the household,
 * either from another module's annex-3 rows (importFromDC) or from numbered archive entries
 * (importFromVB). Each import makes two passes over the same source, one per directory, and a
 * single test puts each source entry into exactly one of them. Destination rows are filled from
 * index 0 upward, and rows are added when the directory is too short. An entry that throws is
 * logged and skipped, and the pass goes on. The identity fields are linked to the personal form in
 * removeSelected.
 */
package com.beltavia.module.NE.tax.data;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.ImportableFromVB;
import unnamed.ImportableFromDC;
import unnamed.AppConfig;
import unnamed.FormEvent;
import unnamed.ArchiveFile;
import unnamed.Callback;
import unnamed.AbstractValue2;
import unnamed.ModelState;
import unnamed.NamedValue;
import unnamed.OptionsProvider;
import unnamed.StringUtils;
import unnamed.TaxDefaults;
import unnamed.ValueModule;
import unnamed.AbstractDirectory;

public class TaxEntryImporter extends ValueModule implements ImportableFromDC, ImportableFromVB{

  private static final Logger logger =
    Logger.getLogger(TaxEntryImporter.class.getName());

  protected TaxData taxData;

  public String getTitle(){
    return "A5";
  }

  public TaxEntryImporter(TaxData x){
    super(x,(byte)26);
    taxData = x;
  }

  @Override
  public void setReadOnly(boolean x){}

  @Override
  public void removeSelected(){

    PersonalTaxForm p = taxData.getPersonalDetails();

    p.attachChangeListener((AbstractValue2)p.getIdPart1(),
      (AbstractValue2)getComboValue(ReferenceFields.refNr1));

    p.attachChangeListener((AbstractValue2)p.getIdPart2(),
      (AbstractValue2)getComboValue(ReferenceFields.refNr2));

    p.attachChangeListener((AbstractValue2)p.getIdPart3(),
      (AbstractValue2)getComboValue(ReferenceFields.refNr3));

    p.attachChangeListener((AbstractValue2)p.getNameField(),
      (AbstractValue2)getComboValue(ReferenceFields.nameText));

  }

  @Override
  public void setChanged(boolean x){}

  @Override
  public void onDeactivate(){}

  @Override
  public boolean isUpdating(){
    // True only when the two directories together hold more than one entry: counts 1 and 1 give 2
    // and true, 1 and 0 give false.
    return taxData.getAnnex5().getCount() +
    taxData.getAnnex5Household().getCount() > 1;
  }

  public void importFromDC(ValueModule src,ModelState srcState){

    // A year other than 2010 only logs a warning; the import still runs with the 2010 rules.
    if(AppConfig.getInstance().getTaxYear()!=2010){

      logger.warning("update import logic");
    }

    TaxData x = (TaxData)src.getContext();

    // The true pass takes rows with the flag checked and the false pass takes rows with it
    // unchecked, so every multiple row lands in one directory.
    importEntries(srcState,x.getAnnex3(),taxData.getAnnex5(),true);
    importEntries(srcState,x.getAnnex3(),taxData.getAnnex5Household(),false);

  }

  private void importEntries(
   ModelState srcState,
   ContributionPage src,
   AbstractDirectory dst,boolean transferSelectedItems){

    // Starts at -1 so the first pre-increment points at row 0.
    int dstEntryIndex = -1;

    ValueModule vb;

    for(int vbIndex = 0;vbIndex < src.getRowCount();vbIndex++){

      vb = src.getRow(vbIndex);

      // Only rows whose isMultiple is true are copied, and the flag test reduces to "checked
      // equals transferSelectedItems".
      if(((OptionsProvider)vb).isMultiple() &&
       ((vb.getBooleanValue(HcFieldSet.neFlag).isChecked() && transferSelectedItems)||
       (!vb.getBooleanValue(HcFieldSet.neFlag).isChecked() && !transferSelectedItems))){

        try{

          // The index is advanced before the copy, so an entry that fails still takes its
          // destination row and the next entry goes to the row after it.
          dstEntryIndex++;

          // Adds rows until the target index exists; for an empty directory and index 0 this adds
          // one row.
          while(dstEntryIndex > dst.getRowCount() - 1){

            dst.addEntry();
          }

          ((ImportableFromDC)dst.getRow(dstEntryIndex)).importFromDC(vb,srcState);

        }
        catch(Exception ex){

          logger.log(Level.WARNING,
           "failed to import entry " + vbIndex + " of directory " + src,ex);
        }
      }
    }
  }

  public void importFromVB(ArchiveFile archive, ModelState state){

    if(AppConfig.getInstance().getTaxYear()!=2010){

      logger.warning("update import logic");
    }

    importRecordEntries(state,archive,taxData.getAnnex5(),true);
    importRecordEntries(state,archive,taxData.getAnnex5Household(),false);
  }

  /**
   * Clears the import marks of the annex 5 forms, so that only the entries
   * the following import fills are marked as imported.
   */
  private void resetState(){

    clearFlagAt(getTitle(),1,-1);
  }

  private void importRecordEntries(
   ModelState state,ArchiveFile archive,AbstractDirectory dst,
   boolean transferSelectedItems){

    // Runs at the start of each pass, so importFromVB calls it twice, once before each directory.
    this.resetState();

    int dstEntryIndex = -1;

    // Archive entries are looked for only under the names H00 to H19; a name not present in the
    // archive is skipped and takes no destination row.
    int entryCount = 20;

    FormEvent e;

    NamedValue nv;

    DecimalFormat sf = new DecimalFormat("00");

    String name;

    String value;

    int selectedState;

    for(int vbIndex = 0;vbIndex < entryCount;vbIndex++){

      // The "00" pattern pads to two digits: index 5 gives "H05" and index 19 gives "H19".
      name = "H" + sf.format(vbIndex);

      e = archive.getEntry(name);

      if(e!=null){

        // Only the first record of the entry is read to decide where the entry goes.
        nv = e.getRecord(0).get("A003");

        // A missing A003 value counts as empty, which makes the entry selected.
        value = nv != null ? nv.getValue() : "";

        // An entry is selected (1) when A003 is blank or, ignoring case and outer spaces, equals
        // the tax-year name or the canton name; any other text gives 0 and sends the entry to the
        // household directory.
        selectedState = (StringUtils.isBlank(value) ||
         TaxDefaults.TAX_YEAR_NAME.equalsIgnoreCase(value.trim()) ||
         TaxDefaults.CANTON_NAME.equalsIgnoreCase(value.trim())) ? 1 : 0;

        if((selectedState == 1 && transferSelectedItems) ||
         (selectedState == 0 && !transferSelectedItems)){

          try{

            // As in importEntries, a failed entry still takes its row, and the log line reports
            // both indexes.
            dstEntryIndex++;

            while(dstEntryIndex > dst.getRowCount() - 1){

              dst.addEntry();
            }

            ((Callback)dst.getRow(dstEntryIndex)).onEvent(e,state);

          }
          catch(Exception ex){

            logger.log(Level.WARNING,
             "failed to import '" + name + "', vbIndex: " + vbIndex +
             ", dstEntryIndex: " + dstEntryIndex,ex);
          }
        }
      }
    }
  }
}
