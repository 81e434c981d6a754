/*
 * Models a personal master-data form as named values held by TaxFormBase. Each field is declared
 * and looked up under a key built from the fixed namespace "PD" and a field name; the fields come
 * in parallel _ST and _EG groups plus post address, tax municipality, representative and bank
 * data. setReadOnly runs the set-up sequence: declare every field, give a fresh form its defaults,
 * let subclasses configure fields, fill empty tax dates, bind names, then run a final hook.
 * removeSelected wires derived text fields and cross-field helpers to their sources, and onRelease
 * registers the consistency checks. Values arrive from a previous-year module through importFromDC
 * or from an archive record through importFromVB, and buildFullText and buildShortText turn the
 * stored values into one-line summaries.
 */
package unnamed;

import com.beltavia.dm.model.IPropertyBag;

public abstract class AbstractPersonData extends TaxFormBase implements BoProvider, Importable, Validatable, FormLifecycle, DataLoadable {
   
   /**
    * Composite text values are filled by the joiners and updaters wired in buildFormFields rather
    * than typed in. They are built with their bare names, not through valueKey, so they carry no
    * "PD" prefix and are not among the fields declared in setupFields.
    */
   private SelectableValue streetAndPoBox = new SelectableValue("StrasseUndPostfach");
   private SelectableValue zipAndTown = new SelectableValue("WohnortPlzAndOrt");
   private SelectableValue completeName = new SelectableValue("CompleteName");
   private SelectableValue bankNameAndBranch = new SelectableValue("BankNameUndZweigstelle");
   private SelectableValue representativeNameAddress = new SelectableValue("VertreterNameAddresse");
   private SelectableValue representativeStreetNumber = new SelectableValue("VertreterStrasseNummer");
   private SelectableValue representativeZipTown = new SelectableValue("VertreterPlzOrt");
   private SelectableValue nameAndSuffixName = new SelectableValue("NameUndZusatzname");
   private SelectableValue firstNamesOnly = new SelectableValue("VornameOnly_ST_EG");
   private SelectableValue namesOnly = new SelectableValue("NameOnly_ST_EG");
   private SelectableValue nameAndFirstNameSt = new SelectableValue("_NameAndVorname_ST_");
   private SelectableValue nameAndFirstNameEg = new SelectableValue("_NameAndVorname_EG_");
   private SelectableValue salutationSt = new SelectableValue("_Anrede_ST_");
   private SelectableValue salutationEg = new SelectableValue("_Anrede_EG_");
   private SelectableValue completeAddress = new SelectableValue("CompleteAdresse");
   private SelectableValue nameAndAddressSt = new SelectableValue("NameUndAdresse_ST");
   private SelectableValue nameAndAddressEg = new SelectableValue("NameUndAdresse_EG");
   private SelectableValue completeNameAndAddress = new SelectableValue("CompleteNameUndAdresse");
   /**
    * Read-only companion values; getAhvRoField hands out the _ST one, and buildTaxIdText appends
    * it when it has a value.
    */
   private SelectableValue ahvReadOnlySt = new SelectableValue("AHV_RO_ST");
   private SelectableValue ahvReadOnlyEg = new SelectableValue("AHV_RO_EG");
   private BlankValue isMaleSt = new BlankValue("_IsMale_ST_");
   private BlankValue isMaleEg = new BlankValue("_IsMale_EG_");
   /**
    * hasPensionFund and the retired and senior flags below are computed rather than entered.
    * buildFormFields feeds hasPensionFund from both yes pension boxes through a LogicalOrHandler.
    * It passes each retired or senior flag to a RetirementBinder or TaxPeriodValidator together
    * with a birth date and a tax end date.
    */
   private BlankValue hasPensionFund = new BlankValue("_hasPensionKasse_");
   private BlankValue retiredCitizenSt = new BlankValue("__retiredCitizen_ST__");
   private BlankValue retiredCitizenEg = new BlankValue("__retiredCitizen_EG__");
   private BlankValue seniorCitizenSt = new BlankValue("__seniorCitizen_ST__");
   private BlankValue seniorCitizenEg = new BlankValue("__seniorCitizen_EG__");
   /**
    * The Addr_ and VertAddr_ values are created under bare names like the composite values above,
    * outside the "PD" namespace.
    */
   private SelectableValue addr6Line1 = new SelectableValue("Addr_6_1");
   private SelectableValue addr6Line2 = new SelectableValue("Addr_6_2");
   private SelectableValue addr6Line3 = new SelectableValue("Addr_6_3");
   private SelectableValue addr6Line4 = new SelectableValue("Addr_6_4");
   private SelectableValue addr6Line5 = new SelectableValue("Addr_6_5");
   private SelectableValue addr6Line6 = new SelectableValue("Addr_6_6");
   private SelectableValue addr5aLine1 = new SelectableValue("Addr_5a_1");
   private SelectableValue addr5aLine2 = new SelectableValue("Addr_5a_2");
   private SelectableValue addr5aLine3 = new SelectableValue("Addr_5a_3");
   private SelectableValue addr5aLine4 = new SelectableValue("Addr_5a_4");
   private SelectableValue addr5aLine5 = new SelectableValue("Addr_5a_5");
   private SelectableValue addr5bLine1 = new SelectableValue("Addr_5b_1");
   private SelectableValue addr5bLine2 = new SelectableValue("Addr_5b_2");
   private SelectableValue addr5bLine3 = new SelectableValue("Addr_5b_3");
   private SelectableValue addr5bLine4 = new SelectableValue("Addr_5b_4");
   private SelectableValue addr5bLine5 = new SelectableValue("Addr_5b_5");
   private SelectableValue addr4aLine1 = new SelectableValue("Addr_4a_1");
   private SelectableValue addr4aLine2 = new SelectableValue("Addr_4a_2");
   private SelectableValue addr4aLine3 = new SelectableValue("Addr_4a_3");
   private SelectableValue addr4aLine4 = new SelectableValue("Addr_4a_4");
   private SelectableValue addr4bLine1 = new SelectableValue("Addr_4b_1");
   private SelectableValue addr4bLine2 = new SelectableValue("Addr_4b_2");
   private SelectableValue addr4bLine3 = new SelectableValue("Addr_4b_3");
   private SelectableValue addr4bLine4 = new SelectableValue("Addr_4b_4");
   private SelectableValue addr3Line1 = new SelectableValue("Addr_3_1");
   private SelectableValue addr3Line2 = new SelectableValue("Addr_3_2");
   private SelectableValue addr3Line3 = new SelectableValue("Addr_3_3");
   private SelectableValue representativeAddr3Line1 = new SelectableValue("VertAddr_3_1");
   private SelectableValue representativeAddr3Line2 = new SelectableValue("VertAddr_3_2");
   private SelectableValue representativeAddr3Line3 = new SelectableValue("VertAddr_3_3");
   private SelectableValue representativeAddr5Line1 = new SelectableValue("VertAddr_5_1");
   private SelectableValue representativeAddr5Line2 = new SelectableValue("VertAddr_5_2");
   private SelectableValue representativeAddr5Line3 = new SelectableValue("VertAddr_5_3");
   private SelectableValue representativeAddr5Line4 = new SelectableValue("VertAddr_5_4");
   private SelectableValue representativeAddr5Line5 = new SelectableValue("VertAddr_5_5");

   /**
    * kind is passed unchanged to TaxFormBase together with the tax data.
    */
   protected AbstractPersonData(AbstractTaxData taxData, byte kind) {
      super(taxData, kind);
   }

   /**
    * Returns no title by default; the method is neither final nor abstract, so a subclass may
    * supply one.
    */
   public String getTitle() {
      return null;
   }

   /**
    * Final, so every key made by valueKey uses the same "PD" prefix in all subclasses, and so do
    * all the declare and bind helpers at the end of the class.
    */
   @Override
   protected final String getNamespace() {
      return "PD";
   }

   /**
    * Each getter below looks up its value by name through bindTextValue, bindDateValue or
    * bindBooleanValue, so it returns whatever is stored under "PD" plus that name. Getter names
    * and stored names differ; for example getMaritalStatus reads "Zivilstand".
    */
   public SelectableValue getMaritalStatus() {
      return this.bindTextValue("Zivilstand");
   }

   public DateValue getMaritalStatusSince() {
      return this.bindDateValue("ZivilstandSeit");
   }

   public SelectableValue getNameSt() {
      return this.bindTextValue("Name_ST");
   }

   public SelectableValue getFirstNameSt() {
      return this.bindTextValue("Vorname_ST");
   }

   /**
    * Both AHV text fields of each group are declared with an export flag taken from
    * usesNewAhvNumber. buildFormFields links each pair through AhvNumberSync only when that method
    * returns true.
    */
   public SelectableValue getNewAhvNumberSt() {
      return this.bindTextValue("NeueAHVNummer_ST");
   }

   public SelectableValue getAhvNumberSt() {
      return this.bindTextValue("AHVNummer_ST");
   }

   public DateValue getBirthDateSt() {
      return this.bindDateValue("Geburtsdatum_ST");
   }

   public SelectableValue getReligionSt() {
      return this.bindTextValue("Konfession_ST");
   }

   public SelectableValue getOccupationSt() {
      return this.bindTextValue("Beruf_ST");
   }

   public SelectableValue getEmployerSt() {
      return this.bindTextValue("Arbeitgeber_ST");
   }

   public SelectableValue getEmployer2St() {
      return this.bindTextValue("Arbeitgeber2_ST");
   }

   public SelectableValue getWorkplaceSt() {
      return this.bindTextValue("Arbeitsort_ST");
   }

   public DateValue getEmploymentSinceSt() {
      return this.bindDateValue("ArbeitSeit_ST");
   }

   public SelectableValue getPhonePrivateSt() {
      return this.bindTextValue("TelefonP_ST");
   }

   public SelectableValue getPhoneMobileSt() {
      return this.bindTextValue("TelefonG_ST");
   }

   public SelectableValue getGenderSt() {
      return this.bindTextValue("Geschlecht_ST");
   }

   public SelectableValue getEmailSt() {
      return this.bindTextValue("EMail_ST");
   }

   /**
    * Separate yes and no check boxes per group. A fresh form starts with the yes box of each group
    * ticked in setupFields, and buildFormFields feeds the two yes boxes into getPensionFundFlag.
    */
   public BlankValue getPensionFundYesSt() {
      return this.bindBooleanValue("Pensionskasse_Ja_ST");
   }

   public BlankValue getPensionFundNoSt() {
      return this.bindBooleanValue("Pensionskasse_Nein_ST");
   }

   public SelectableValue getNameEg() {
      return this.bindTextValue("Name_EG");
   }

   public SelectableValue getFirstNameEg() {
      return this.bindTextValue("Vorname_EG");
   }

   public SelectableValue getNewAhvNumberEg() {
      return this.bindTextValue("NeueAHVNummer_EG");
   }

   public SelectableValue getAhvNumberEg() {
      return this.bindTextValue("AHVNummer_EG");
   }

   public DateValue getBirthDateEg() {
      return this.bindDateValue("Geburtsdatum_EG");
   }

   public SelectableValue getReligionEg() {
      return this.bindTextValue("Konfession_EG");
   }

   public SelectableValue getOccupationEg() {
      return this.bindTextValue("Beruf_EG");
   }

   public SelectableValue getEmployerEg() {
      return this.bindTextValue("Arbeitgeber_EG");
   }

   public SelectableValue getEmployer2Eg() {
      return this.bindTextValue("Arbeitgeber2_EG");
   }

   public SelectableValue getWorkplaceEg() {
      return this.bindTextValue("Arbeitsort_EG");
   }

   public DateValue getEmploymentSinceEg() {
      return this.bindDateValue("ArbeitSeit_EG");
   }

   public SelectableValue getPhoneMobileEg() {
      return this.bindTextValue("TelefonG_EG");
   }

   public SelectableValue getGenderEg() {
      return this.bindTextValue("Geschlecht_EG");
   }

   public SelectableValue getEmailEg() {
      return this.bindTextValue("EMail_EG");
   }

   public BlankValue getPensionFundYesEg() {
      return this.bindBooleanValue("Pensionskasse_Ja_EG");
   }

   public BlankValue getPensionFundNoEg() {
      return this.bindBooleanValue("Pensionskasse_Nein_EG");
   }

   public SelectableValue getPostSalutation() {
      return this.bindTextValue("Post_Anrede");
   }

   public SelectableValue getPostName() {
      return this.bindTextValue("Post_AdresseName");
   }

   public SelectableValue getPostSuffixName() {
      return this.bindTextValue("Post_ZusatzName");
   }

   public SelectableValue getPostPoBox() {
      return this.bindTextValue("Post_Postfach");
   }

   public SelectableValue getPostStreet() {
      return this.bindTextValue("Post_Strasse");
   }

   public SelectableValue getPostHouseNumber() {
      return this.bindTextValue("Post_HausNummer");
   }

   public SelectableValue getPostStreetNumber() {
      return this.bindTextValue("Post_StrasseNummer");
   }

   public SelectableValue getPostZip() {
      return this.bindTextValue("Post_PLZ");
   }

   public SelectableValue getPostTown() {
      return this.bindTextValue("Post_Wohnort");
   }

   public SelectableValue getPostCountry() {
      return this.bindTextValue("Post_Land");
   }

   public SelectableValue getPidNumber() {
      return this.bindTextValue("Nr_PID");
   }

   public SelectableValue getRegisterNumber() {
      return this.bindTextValue("Nr_REG");
   }

   public SelectableValue getTaxMunicipalityZip() {
      return this.bindTextValue("SteuergemeindePLZ");
   }

   public SelectableValue getTaxMunicipalityCity() {
      return this.bindTextValue("SteuergemeindeOrt");
   }

   public SelectableValue getTaxMunicipalityBfsNumber() {
      return this.bindTextValue("SteuergemeindeBFSNr");
   }

   public DateValue getTaxFrom() {
      return this.bindDateValue("SteuerVon");
   }

   public DateValue getTaxTo() {
      return this.bindDateValue("SteuerBis");
   }

   /**
    * isSeparateEgTax returns false here, so this gives the same SteuerVon value as getTaxFrom.
    * Only a subclass that returns true gets the separate SteuerVon_EG date.
    */
   public DateValue getTaxFromEffective() {
      return this.isSeparateEgTax()?this.bindDateValue("SteuerVon_EG"):this.getTaxFrom();
   }

   /**
    * Same choice for the end date: SteuerBis by default, SteuerBis_EG when isSeparateEgTax is
    * true. The _EG retirement and senior bindings in buildFormFields read this effective date
    * rather than getTaxTo.
    */
   public DateValue getTaxToEffective() {
      return this.isSeparateEgTax()?this.bindDateValue("SteuerBis_EG"):this.getTaxTo();
   }

   public BlankValue getRepresentation() {
      return this.bindBooleanValue("Vertretung");
   }

   public SelectableValue getRepresentativeSalutation() {
      return this.bindTextValue("Vertreter_Anrede");
   }

   public SelectableValue getRepresentativeName() {
      return this.bindTextValue("Vertreter_Name");
   }

   public SelectableValue getRepresentativeFirstName() {
      return this.bindTextValue("Vertreter_Vorname");
   }

   public SelectableValue getRepresentativeAddress() {
      return this.bindTextValue("Vertreter_Adresse");
   }

   public SelectableValue getRepresentativeHouseNumber() {
      return this.bindTextValue("Vertreter_Haus_Nr");
   }

   public SelectableValue getRepresentativeZip() {
      return this.bindTextValue("Vertreter_PLZ");
   }

   public SelectableValue getRepresentativeCity() {
      return this.bindTextValue("Vertreter_Ort");
   }

   public SelectableValue getRepresentativePhone() {
      return this.bindTextValue("Vertreter_Tel");
   }

   public SelectableValue getRepresentativeEmail() {
      return this.bindTextValue("Vertreter_EMail");
   }

   public SelectableValue getRepresentativeFax() {
      return this.bindTextValue("Vertreter_Fax");
   }

   public SelectableValue getBankName() {
      return this.bindTextValue("BankName");
   }

   public SelectableValue getBranch() {
      return this.bindTextValue("Zweigstelle");
   }

   public SelectableValue getClearingNumber() {
      return this.bindTextValue("ClearingNr");
   }

   public SelectableValue getBic() {
      return this.bindTextValue("Bic");
   }

   public SelectableValue getBankPostZip() {
      return this.bindTextValue("PostNrBank");
   }

   public SelectableValue getBankAccountNumber() {
      return this.bindTextValue("BankkontoNr");
   }

   public SelectableValue getIbanAccountNumber() {
      return this.bindTextValue("IBANkontoNr");
   }

   /**
    * The trimmed IBAN values are kept in step with the entered IBAN by the BankAccountLinker
    * objects wired in buildFormFields.
    */
   public SelectableValue getIbanAccountNumberTrimmed() {
      return this.bindTextValue("IBANkontoNrTrimmed");
   }

   public SelectableValue getPostAccountNumber() {
      return this.bindTextValue("PostkontoNr");
   }

   public SelectableValue getIbanPostAccountNumber() {
      return this.bindTextValue("IBANPostkontoNr");
   }

   public SelectableValue getIbanPostAccountNumberTrimmed() {
      return this.bindTextValue("IBANPostkontoNrTrimmed");
   }

   public SelectableValue getAccountHolder() {
      return this.bindTextValue("KontoAuf");
   }

   public SelectableValue getAccountStreetNumber() {
      return this.bindTextValue("KontoStrasseNr");
   }

   public SelectableValue getAccountZip() {
      return this.bindTextValue("KontoPlz");
   }

   public SelectableValue getAccountCity() {
      return this.bindTextValue("KontoOrt");
   }

   public SelectableValue getQuestions1() {
      return this.bindTextValue("Rückfragen_1");
   }

   public SelectableValue getQuestions2() {
      return this.bindTextValue("Rückfragen_2");
   }

   public SelectableValue getQuestionsPhone() {
      return this.bindTextValue("Rückfragen_Tel");
   }

   /**
    * These getters hand out the flag objects held in fields, not values looked up by name. Callers
    * therefore get the same instance that buildFormFields passed to its binder.
    */
   public BlankValue getRetiredCitizenStFlag() {
      return this.retiredCitizenSt;
   }

   public BlankValue getRetiredCitizenEgFlag() {
      return this.retiredCitizenEg;
   }

   public BlankValue getSeniorCitizenStFlag() {
      return this.seniorCitizenSt;
   }

   public BlankValue getSeniorCitizenEgFlag() {
      return this.seniorCitizenEg;
   }

   /**
    * Runs the whole set-up sequence each time it is called. restored decides whether fresh-form
    * defaults are applied: only when it is false does the form get its canton, the two list
    * defaults and the ticked yes pension boxes.
    */
   @Override
   public final void setReadOnly(boolean restored) {
      // The superclass call comes first. Then setupFields declares every key that the later steps,
      // including the default assignments just below, read through the bind helpers.
      super.setReadOnly(restored);
      this.setupFields(restored);
      if(!restored) {
         // The canton value takes the module code from AppConfig through setText2.
         SelectableValue canton = this.bindTextValue("Kanton");
         canton.setText2(AppConfig.getInstance().getModuleCode());
         // List defaults come from the overridable code getters. getCodeOneAlt and getCodeOne both
         // return 1 here, so marital status and _ST gender start at list index 1.
         this.getMaritalStatus().setListIndex(this.getCodeOneAlt());
         this.getGenderSt().setListIndex(this.getCodeOne());
      }

      // configureFields runs after the base declarations and defaults, so subclasses can adjust
      // declared fields. applyYearDefaults then fills empty tax dates before the names are bound
      // and the final hook runs.
      this.configureFields(restored);
      this.applyYearDefaults();
      // initStFields binds the shared names and then the subclass names, in that fixed order.
      this.initStFields();
      this.initExtra();
   }

   /**
    * Declares every stored field of the form with its type and export flag. The boolean passed to
    * setRequired, setRequiredFlag, setDateRequired and setToggle is the export flag. Every call
    * here passes true except the four AHV fields, which follow usesNewAhvNumber.
    */
   private void setupFields(boolean restored) {
      this.setRequired("Zivilstand", true);
      this.setDateRequired("ZivilstandSeit", true);
      this.setRequiredFlag("Name_ST", true);
      this.setRequiredFlag("Vorname_ST", true);
      this.setRequiredFlag("NeueAHVNummer_ST", this.usesNewAhvNumber());
      this.setRequiredFlag("AHVNummer_ST", this.usesNewAhvNumber());
      this.setDateRequired("Geburtsdatum_ST", true);
      this.setRequired("Konfession_ST", true);
      this.setOptional("Beruf_ST");
      this.setOptional("Arbeitgeber_ST");
      this.setOptional("Arbeitgeber2_ST");
      this.setDateOptional("ArbeitSeit_ST");
      this.setOptional("Arbeitsort_ST");
      this.setOptional("TelefonG_ST");
      this.setOptional("TelefonP_ST");
      this.setRequired("Geschlecht_ST", true);
      this.setOptional("EMail_ST");
      this.setToggle("Pensionskasse_Ja_ST", true);
      this.setToggle("Pensionskasse_Nein_ST", true);
      this.setRequiredFlag("Name_EG", true);
      this.setRequiredFlag("Vorname_EG", true);
      this.setRequiredFlag("NeueAHVNummer_EG", this.usesNewAhvNumber());
      this.setRequiredFlag("AHVNummer_EG", this.usesNewAhvNumber());
      this.setDateRequired("Geburtsdatum_EG", true);
      this.setRequired("Konfession_EG", true);
      this.setOptional("Beruf_EG");
      this.setOptional("Arbeitgeber_EG");
      this.setOptional("Arbeitgeber2_EG");
      this.setDateOptional("ArbeitSeit_EG");
      this.setOptional("Arbeitsort_EG");
      this.setOptional("TelefonG_EG");
      this.setRequired("Geschlecht_EG", true);
      this.setOptional("EMail_EG");
      this.setToggle("Pensionskasse_Ja_EG", true);
      this.setToggle("Pensionskasse_Nein_EG", true);
      this.setRequiredFlag("Post_Anrede", true);
      this.setRequiredFlag("Post_AdresseName", true);
      this.setOptional("Post_ZusatzName");
      this.setOptional("Post_Postfach");
      this.setOptional("Post_Strasse");
      this.setOptional("Post_HausNummer");
      this.setRequiredFlag("Post_StrasseNummer", true);
      this.setRequiredFlag("Post_PLZ", true);
      this.setRequiredFlag("Post_Wohnort", true);
      this.setOptional("Post_Land");
      this.setRequiredFlag("Nr_PID", true);
      this.setRequiredFlag("Nr_REG", true);
      this.setRequired("SteuergemeindePLZ", true);
      this.setRequired("SteuergemeindeOrt", true);
      this.setOptional("SteuergemeindeBFSNr");
      this.setDateOptional("SteuerVon");
      this.setDateOptional("SteuerBis");
      this.setDateOptional("SteuerVon_EG");
      this.setDateOptional("SteuerBis_EG");
      this.setLabel("LabelSteuergemeinde");
      this.setBooleanOptional("Vertretung");
      this.setBooleanOptional("VertretungNeu");
      this.setOptional("Vertreter_Anrede");
      this.setOptional("Vertreter_Name");
      this.setOptional("Vertreter_Vorname");
      this.setOptional("Vertreter_Adresse");
      this.setOptional("Vertreter_Haus_Nr");
      this.setOptional("Vertreter_PLZ");
      this.setOptional("Vertreter_Ort");
      this.setOptional("Vertreter_Tel");
      this.setOptional("Vertreter_EMail");
      this.setOptional("Vertreter_Fax");
      this.setOptional("BankName");
      this.setOptional("Zweigstelle");
      this.setOptional("ClearingNr");
      this.setOptional("Bic");
      this.setOptional("PostNrBank");
      this.setOptional("BankkontoNr");
      this.setOptional("IBANkontoNr");
      this.setOptional("IBANkontoNrTrimmed");
      this.setOptional("PostkontoNr");
      this.setOptional("IBANPostkontoNr");
      this.setOptional("IBANPostkontoNrTrimmed");
      this.setOptional("KontoAuf");
      this.setOptional("KontoStrasseNr");
      this.setOptional("KontoPlz");
      this.setOptional("KontoOrt");
      this.setOptional("Rückfragen_1");
      this.setOptional("Rückfragen_2");
      this.setOptional("Rückfragen_Tel");
      this.setBooleanOptional("HasPartner");
      this.setBooleanOptional("SekundaereSteuerpflicht");
      this.setBooleanOptional("NeuesKonto");
      this.setOptional("Kanton");
      this.setLabel("Label_EG");
      this.setLabel("LblSteuergemeindeOrt");
      // Only a fresh form ticks the two yes pension boxes; otherwise both keep their current
      // values.
      if(!restored) {
         this.bindBooleanValue("Pensionskasse_Ja_ST").setValue(true);
         this.bindBooleanValue("Pensionskasse_Ja_EG").setValue(true);
      }

   }

   /**
    * Subclass step called by setReadOnly with the same restored flag, after setupFields and the
    * fresh-form defaults.
    */
   protected abstract void configureFields(boolean restored);

   /**
    * Final, so the shared binding in initStFieldsWithNames always comes before the subclass
    * binding in initEgFields.
    */
   protected final void initStFields() {
      this.initStFieldsWithNames();
      this.initEgFields();
   }

   /**
    * Passes declared field names to bindNamedProperty: both the _ST and _EG groups, plus the post
    * address, tax municipality and dates, representative, bank, query and label fields.
    */
   private void initStFieldsWithNames() {
      this.bindNamedProperty("Zivilstand");
      this.bindNamedProperty("ZivilstandSeit");
      this.bindNamedProperty("Name_ST");
      this.bindNamedProperty("Vorname_ST");
      this.bindNamedProperty("AHVNummer_ST");
      this.bindNamedProperty("NeueAHVNummer_ST");
      this.bindNamedProperty("Geburtsdatum_ST");
      this.bindNamedProperty("Konfession_ST");
      this.bindNamedProperty("Beruf_ST");
      this.bindNamedProperty("Arbeitgeber_ST");
      this.bindNamedProperty("Arbeitgeber2_ST");
      this.bindNamedProperty("Arbeitsort_ST");
      this.bindNamedProperty("ArbeitSeit_ST");
      this.bindNamedProperty("TelefonG_ST");
      this.bindNamedProperty("TelefonP_ST");
      this.bindNamedProperty("Geschlecht_ST");
      this.bindNamedProperty("EMail_ST");
      this.bindNamedProperty("Pensionskasse_Ja_ST");
      this.bindNamedProperty("Pensionskasse_Nein_ST");
      this.bindNamedProperty("Name_EG");
      this.bindNamedProperty("Vorname_EG");
      this.bindNamedProperty("AHVNummer_EG");
      this.bindNamedProperty("NeueAHVNummer_EG");
      this.bindNamedProperty("Geburtsdatum_EG");
      this.bindNamedProperty("Konfession_EG");
      this.bindNamedProperty("Beruf_EG");
      this.bindNamedProperty("Arbeitgeber_EG");
      this.bindNamedProperty("Arbeitgeber2_EG");
      this.bindNamedProperty("ArbeitSeit_EG");
      this.bindNamedProperty("Arbeitsort_EG");
      this.bindNamedProperty("TelefonG_EG");
      this.bindNamedProperty("Geschlecht_EG");
      this.bindNamedProperty("EMail_EG");
      this.bindNamedProperty("Pensionskasse_Ja_EG");
      this.bindNamedProperty("Pensionskasse_Nein_EG");
      this.bindNamedProperty("Post_Anrede");
      this.bindNamedProperty("Post_AdresseName");
      this.bindNamedProperty("Post_ZusatzName");
      this.bindNamedProperty("Post_Postfach");
      this.bindNamedProperty("Post_Strasse");
      this.bindNamedProperty("Post_HausNummer");
      this.bindNamedProperty("Post_StrasseNummer");
      this.bindNamedProperty("Post_PLZ");
      this.bindNamedProperty("Post_Wohnort");
      this.bindNamedProperty("Post_Land");
      this.bindNamedProperty("Nr_PID");
      this.bindNamedProperty("Nr_REG");
      this.bindNamedProperty("SteuergemeindePLZ");
      this.bindNamedProperty("SteuergemeindeOrt");
      this.bindNamedProperty("SteuerVon");
      this.bindNamedProperty("SteuerBis");
      this.bindNamedProperty("SteuerVon_EG");
      this.bindNamedProperty("SteuerBis_EG");
      this.bindNamedProperty("LabelSteuergemeinde");
      this.bindNamedProperty("Vertretung");
      this.bindNamedProperty("VertretungNeu");
      this.bindNamedProperty("Vertreter_Anrede");
      this.bindNamedProperty("Vertreter_Name");
      this.bindNamedProperty("Vertreter_Vorname");
      this.bindNamedProperty("Vertreter_Adresse");
      this.bindNamedProperty("Vertreter_Haus_Nr");
      this.bindNamedProperty("Vertreter_PLZ");
      this.bindNamedProperty("Vertreter_Ort");
      this.bindNamedProperty("Vertreter_Tel");
      this.bindNamedProperty("Vertreter_EMail");
      this.bindNamedProperty("Vertreter_Fax");
      this.bindNamedProperty("BankName");
      this.bindNamedProperty("Zweigstelle");
      this.bindNamedProperty("ClearingNr");
      this.bindNamedProperty("Bic");
      this.bindNamedProperty("PostNrBank");
      this.bindNamedProperty("BankkontoNr");
      this.bindNamedProperty("IBANkontoNr");
      this.bindNamedProperty("IBANkontoNrTrimmed");
      this.bindNamedProperty("PostkontoNr");
      this.bindNamedProperty("IBANPostkontoNr");
      this.bindNamedProperty("IBANPostkontoNrTrimmed");
      this.bindNamedProperty("KontoAuf");
      this.bindNamedProperty("KontoStrasseNr");
      this.bindNamedProperty("KontoPlz");
      this.bindNamedProperty("KontoOrt");
      this.bindNamedProperty("Rückfragen_1");
      this.bindNamedProperty("Rückfragen_2");
      this.bindNamedProperty("Rückfragen_Tel");
      this.bindNamedProperty("SekundaereSteuerpflicht");
      this.bindNamedProperty("NeuesKonto");
      this.bindNamedProperty("Label_EG");
      this.bindNamedProperty("LblSteuergemeindeOrt");
   }

   /**
    * Subclass binding step, run right after initStFieldsWithNames.
    */
   protected abstract void initEgFields();

   /**
    * Final wrapper, so setReadOnly always ends with initExtraHook.
    */
   protected final void initExtra() {
      this.initExtraHook();
   }

   /**
    * Empty by default. This is the last step of setReadOnly, after all declarations, defaults and
    * bindings.
    */
   protected void initExtraHook() {
   }

   public BlankValue getHasPartner() {
      return this.bindBooleanValue("HasPartner");
   }

   public BlankValue getSecondaryTaxLiability() {
      return this.bindBooleanValue("SekundaereSteuerpflicht");
   }

   /**
    * Read through DataTools.getBoolean from the HasPartner box. buildFullText and buildShortText
    * add the _EG name only when this is true.
    */
   public boolean hasPartnerFlag() {
      return DataTools.getBoolean(this.getHasPartner());
   }

   /**
    * Code getters supply list indexes used as defaults and as results of the three map methods.
    * getCodeOne and getCodeTwo feed gender. getCodeOneAlt, getCodeTwoAlt and getCodeThree to
    * getCodeNine feed marital status, and the B set feeds religion. Each returns a fixed number
    * but is public and not final, so a subclass can remap a list by overriding it.
    */
   public int getCodeTwo() {
      return 2;
   }

   public int getCodeOne() {
      return 1;
   }

   public int getCodeTwoAlt() {
      return 2;
   }

   public int getCodeOneAlt() {
      return 1;
   }

   public int getCodeThree() {
      return 3;
   }

   public int getCodeFour() {
      return 4;
   }

   public int getCodeFive() {
      return 5;
   }

   public int getCodeSix() {
      return 6;
   }

   public int getCodeSeven() {
      return 7;
   }

   public int getCodeEight() {
      return 8;
   }

   public int getCodeNine() {
      return 9;
   }

   public int getCodeOneB() {
      return 1;
   }

   public int getCodeTwoB() {
      return 2;
   }

   public int getCodeThreeB() {
      return 3;
   }

   public int getCodeFourB() {
      return 4;
   }

   public int getCodeFiveB() {
      return 5;
   }

   public int getCodeSixB() {
      return 6;
   }

   /**
    * Computed flag that buildFormFields feeds from both yes pension boxes through a
    * LogicalOrHandler.
    */
   public BlankValue getPensionFundFlag() {
      return this.hasPensionFund;
   }

   /**
    * Localized from the "TaxData" bundle; this text goes to each PropertyTextUpdater in
    * buildFormFields along with the HasPartner box.
    */
   public String getAddressText() {
      return Messages.getString("TaxData", "StammdataNP.Address_und.text");
   }

   /**
    * Label texts that buildTaxIdText places before each number, as in "label: number".
    */
   public String getPidLabel() {
      return Messages.getString("TaxData", "StammdataNP.PIDNummer.text");
   }

   public String getRegisterLabel() {
      return Messages.getString("TaxData", "StammdataNP.RegisterNummer.text");
   }

   public String getAhvLabel() {
      return Messages.getString("TaxData", "StammdataNP.AHVNummer.text");
   }

   /**
    * isTaxable, supportsPrinting and supportsExport all return true here. buildFormFields uses
    * them to pick the PairSynchronizer variant and to decide whether a DateRangeSync is wired.
    * importLastYear checks supportsExport before setting the municipality zip.
    */
   public boolean isTaxable() {
      return true;
   }

   @Override
   public boolean supportsPrinting() {
      return true;
   }

   @Override
   public boolean supportsExport() {
      return true;
   }

   // Wires the derived and combined fields to their source fields.
   private void buildFormFields() {
      // These two joiners build the combined _ST and _EG name values. Later joiners and updaters
      // in this method, and the summary texts, use those targets as inputs.
      new FieldJoiner(this.getNameSt(), this.getFirstNameSt(), this.getNameStSecond());
      new FieldJoiner(this.getNameEg(), this.getFirstNameEg(), this.getNameEgSecond());
      // Street and house number combine into Post_StrasseNummer, the single street value that the
      // archive import, the TitleUpdater and the consistency check use.
      new StreetJoiner(this.getPostStreet(), this.getPostHouseNumber(), this.getPostStreetNumber());
      // AHV syncing follows the same switch as the AHV export flags in setupFields.
      if(this.usesNewAhvNumber()) {
         new AhvNumberSync(this.getNewAhvNumberSt(), this.getAhvNumberSt());
         new AhvNumberSync(this.getNewAhvNumberEg(), this.getAhvNumberEg());
      }

      // Both yes pension boxes feed the shared hasPensionFund flag.
      new LogicalOrHandler(new BlankValue[]{this.getPensionFundYesSt(), this.getPensionFundYesEg()}, this.getPensionFundFlag());
      // The _ST binder and validator read getTaxTo, while the _EG ones read getTaxToEffective. A
      // subclass that makes isSeparateEgTax true thus gives the _EG flags their own end date,
      // SteuerBis_EG; with the defaults both groups read SteuerBis.
      new RetirementBinder(true, this.getBirthDateSt(), this.getTaxTo(), this.getRetiredCitizenStFlag());
      new RetirementBinder(false, this.getBirthDateEg(), this.getTaxToEffective(), this.getRetiredCitizenEgFlag());
      new TaxPeriodValidator(this.getBirthDateSt(), this.getTaxTo(), this.getSeniorCitizenStFlag());
      new TaxPeriodValidator(this.getBirthDateEg(), this.getTaxToEffective(), this.getSeniorCitizenEgFlag());
      // With the defaults, the four-argument PairSynchronizer ties post zip and town to the tax
      // municipality zip and city. The two-argument form is used only when supportsPrinting is
      // overridden to false, and neither when isTaxable is false.
      if(this.isTaxable()) {
         if(this.supportsPrinting()) {
            new PairSynchronizer(this.getPostZip(), this.getPostTown(), this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity());
         } else {
            new PairSynchronizer(this.getPostZip(), this.getPostTown());
         }
      }

      // When export is supported, the municipality zip and city are also tied to the BFS number
      // value.
      if(this.supportsExport()) {
         new DateRangeSync(this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity(), this.getTaxMunicipalityBfsNumber());
      }

      // Four PropertyTextUpdater objects, each given the HasPartner box and the address text,
      // combine a pair of operands into one target. The pairs are post name plus suffix name, the
      // two first names, the two names, and the two combined names. The variable is reused, so
      // only the last updater stays reachable through it.
      PropertyTextUpdater combiner = new PropertyTextUpdater(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getPostName(), this.getPostSuffixName());
      combiner.setTarget(this.getNameSuffixField());
      combiner = new PropertyTextUpdater(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getFirstNameSt(), this.getFirstNameEg());
      combiner.setTarget(this.getFirstNameOnlyField());
      combiner = new PropertyTextUpdater(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getNameSt(), this.getNameEg());
      combiner.setTarget(this.getNameOnlyField());
      combiner = new PropertyTextUpdater(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getNameStSecond(), this.getNameEgSecond());
      combiner.setTarget(this.getCompleteNameField());
      // The street-and-PO-box value is filled by a TitleUpdater from the PO box and
      // Post_StrasseNummer.
      TitleUpdater poBoxBinding = new TitleUpdater();
      poBoxBinding.setSources(this.getPostPoBox(), this.getPostStreetNumber());
      poBoxBinding.attach(this.getStreetAndPoBoxField());
      // The joiners form a chain. Zip and town make the zip-town value, and street-and-PO-box plus
      // zip-town make the complete address with ", ". Each combined name plus the complete address
      // then makes a name-and-address value, and the complete name plus the address makes the
      // complete name-and-address value.
      new FieldJoiner(this.getPostZip(), this.getPostTown(), this.getNameZipField());
      // Representative street and house number are joined first, because that joined value is an
      // operand of the representative name-and-address joiner on the next line.
      new FieldJoiner(this.getRepresentativeAddress(), this.getRepresentativeHouseNumber(), this.getRepresentativeStreetField());
      new FieldJoiner(this.getRepresentativeName(), this.getRepresentativeStreetField(), this.getRepresentativeNameField());
      new FieldJoiner(this.getRepresentativeZip(), this.getRepresentativeCity(), this.getRepresentativeZipField());
      new FieldJoiner(this.getStreetAndPoBoxField(), this.getNameZipField(), this.getCompleteAddressField(), ", ");
      new FieldJoiner(this.getNameStSecond(), this.getCompleteAddressField(), this.getNameAddressStField(), ", ");
      new FieldJoiner(this.getNameEgSecond(), this.getCompleteAddressField(), this.getNameAddressEgField(), ", ");
      new FieldJoiner(this.getCompleteNameField(), this.getCompleteAddressField(), this.getCompleteNameAddressField(), ", ");
      new FieldJoiner(this.getBankName(), this.getBranch(), this.getBankNameField(), ", ");
      // IBAN validators with false as last argument are wired only when AppConfig is not offline.
      // When offline, onRelease registers IBAN checks with true instead, because isReady returns
      // the offline flag. So offline gives no validators here and two checks there; online gives
      // the reverse.
      if(!AppConfig.getInstance().isOffline()) {
         new IbanValidator(this.getIbanAccountNumber(), this.getCountryCode(), false);
         new IbanValidator(this.getIbanPostAccountNumber(), this.getCountryCode(), false);
      }

      // Each entered IBAN feeds its trimmed counterpart.
      new BankAccountLinker(this.getIbanAccountNumber(), this.getIbanAccountNumberTrimmed());
      new BankAccountLinker(this.getIbanPostAccountNumber(), this.getIbanPostAccountNumberTrimmed());
   }

   /**
    * Returns the AppConfig offline flag; onRelease adds the IBAN consistency checks only when it
    * is true.
    */
   public boolean isReady() {
      return AppConfig.getInstance().isOffline();
   }

   /**
    * Wiring of derived fields and helpers happens here through buildFormFields, not in
    * setReadOnly.
    */
   @Override
   public void removeSelected() {
      this.buildFormFields();
   }

   /**
    * Final; forwards the flag to the onApply hook, which does nothing unless a subclass overrides
    * it.
    */
   @Override
   public final void setChanged(boolean value) {
      this.onApply(value);
   }

   /**
    * Registers consistency checks in this order. First comes an emptiness rule (ConditionAggregate
    * with false) for each _ST and _EG name, first name, birth date and religion. Then come the
    * same rules for post name, street, zip and town and for the tax municipality city, followed by
    * a pattern rule on the post account. Each rule carries the message that
    * AbstractStammdataNp.localize returns for its key.
    */
   @Override
   public void onRelease() {
      ItemListModel nameStRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_NameST"));
      nameStRule.addChecker(new ConditionAggregate(this.getNameSt(), false));
      this.addConsistencyCheck(nameStRule);
      ItemListModel firstNameStRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_VornameST"));
      firstNameStRule.addChecker(new ConditionAggregate(this.getFirstNameSt(), false));
      this.addConsistencyCheck(firstNameStRule);
      ItemListModel birthDateStRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Geburtsdatum_ST"));
      birthDateStRule.addChecker(new ConditionAggregate(this.getBirthDateSt(), false));
      this.addConsistencyCheck(birthDateStRule);
      ItemListModel religionStRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Konfession_ST"));
      religionStRule.addChecker(new ConditionAggregate(this.getReligionSt(), false));
      this.addConsistencyCheck(religionStRule);
      ItemListModel nameEgRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_NameEG"));
      nameEgRule.addChecker(new ConditionAggregate(this.getNameEg(), false));
      this.addConsistencyCheck(nameEgRule);
      ItemListModel firstNameEgRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_VornameEG"));
      firstNameEgRule.addChecker(new ConditionAggregate(this.getFirstNameEg(), false));
      this.addConsistencyCheck(firstNameEgRule);
      ItemListModel birthDateEgRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Geburtsdatum_EG"));
      birthDateEgRule.addChecker(new ConditionAggregate(this.getBirthDateEg(), false));
      this.addConsistencyCheck(birthDateEgRule);
      ItemListModel religionEgRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Konfession_EG"));
      religionEgRule.addChecker(new ConditionAggregate(this.getReligionEg(), false));
      this.addConsistencyCheck(religionEgRule);
      ItemListModel postNameRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Post_AdresseName"));
      postNameRule.addChecker(new ConditionAggregate(this.getPostName(), false));
      this.addConsistencyCheck(postNameRule);
      ItemListModel postStreetRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Post_StrasseNummer"));
      postStreetRule.addChecker(new ConditionAggregate(this.getPostStreetNumber(), false));
      this.addConsistencyCheck(postStreetRule);
      ItemListModel postZipRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Post_PLZ"));
      postZipRule.addChecker(new ConditionAggregate(this.getPostZip(), false));
      this.addConsistencyCheck(postZipRule);
      ItemListModel postTownRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_Post_Wohnort"));
      postTownRule.addChecker(new ConditionAggregate(this.getPostTown(), false));
      this.addConsistencyCheck(postTownRule);
      ItemListModel municipalityRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Empty_SteuergemeindeOrt"));
      municipalityRule.addChecker(new ConditionAggregate(this.getTaxMunicipalityCity(), false));
      this.addConsistencyCheck(municipalityRule);
      // The pattern asks for two digits, a dash, one to six digits, a dash and one digit, for
      // example 12-3456-7.
      ItemListModel postAccountRule = new ItemListModel(AbstractStammdataNp.localize("ErrMsg_Wrong_PostkontoNr"));
      postAccountRule.addChecker(new RegexCondition(this.getPostAccountNumber(), "\\d\\d-\\d{1,6}-\\d"));
      this.addConsistencyCheck(postAccountRule);
      // IBAN checks with the country from getCountryCode, "CH" by default, are added only when
      // isReady, that is when AppConfig is offline.
      if(this.isReady()) {
         this.addConsistencyCheck(new IbanValidator(this.getIbanAccountNumber(), this.getCountryCode(), true));
         this.addConsistencyCheck(new IbanValidator(this.getIbanPostAccountNumber(), this.getCountryCode(), true));
      }

   }

   /**
    * Hook fed by setChanged; empty here.
    */
   protected void onApply(boolean value) {
   }

   /**
    * Subclasses return extra fields to append to getTargets; null, as here, or an empty array adds
    * nothing.
    */
   protected AbstractValue2[] getErrorFields() {
      return null;
   }

   /**
    * Builds a new array on each call: 65 fixed fields from both groups, post address, tax ids and
    * dates, representative and bank data, followed by any getErrorFields result. With the default
    * effective dates, SteuerVon and SteuerBis each appear twice, once plain and once through the
    * effective getter. For example, getErrorFields returning 2 values gives 67 entries, with those
    * two last.
    */
   public final AbstractValue2[] getTargets() {
      AbstractValue2[] fields = new AbstractValue2[]{this.getMaritalStatus(), this.getNameSt(), this.getFirstNameSt(), this.getNewAhvNumberSt(), this.getAhvNumberSt(), this.getBirthDateSt(), this.getReligionSt(), this.getOccupationSt(), this.getEmployerSt(), this.getWorkplaceSt(), this.getEmploymentSinceSt(), this.getPhoneMobileSt(), this.getPhonePrivateSt(), this.getGenderSt(), this.getEmailSt(), this.getNameEg(), this.getFirstNameEg(), this.getNewAhvNumberEg(), this.getAhvNumberEg(), this.getBirthDateEg(), this.getReligionEg(), this.getOccupationEg(), this.getEmployerEg(), this.getWorkplaceEg(), this.getEmploymentSinceEg(), this.getPhoneMobileEg(), this.getEmailEg(), this.getPostSalutation(), this.getPostName(), this.getPostSuffixName(), this.getPostPoBox(), this.getPostStreetNumber(), this.getPostZip(), this.getPostTown(), this.getPostCountry(), this.getPidNumber(), this.getRegisterNumber(), this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity(), this.getTaxFrom(), this.getTaxTo(), this.getTaxFromEffective(), this.getTaxToEffective(), this.getRepresentativeSalutation(), this.getRepresentativeName(), this.getRepresentativeFirstName(), this.getRepresentativeAddress(), this.getRepresentativeZip(), this.getRepresentativeCity(), this.getRepresentativePhone(), this.getRepresentativeEmail(), this.getRepresentativeFax(), this.getBankAccountNumber(), this.getIbanAccountNumber(), this.getPostAccountNumber(), this.getIbanPostAccountNumber(), this.getBankName(), this.getBranch(), this.getClearingNumber(), this.getBic(), this.getBankPostZip(), this.getAccountHolder(), this.getAccountStreetNumber(), this.getAccountZip(), this.getAccountCity()};
      AbstractValue2[] extraFields = this.getErrorFields();
      AbstractValue2[] combined = null;
      // System.arraycopy places the fixed fields at 0 and the extras at fields.length.
      if(extraFields != null && extraFields.length > 0) {
         combined = new AbstractValue2[fields.length + extraFields.length];
         System.arraycopy(fields, 0, combined, 0, fields.length);
         System.arraycopy(extraFields, 0, combined, fields.length, extraFields.length);
      } else {
         // With no extras the fixed array itself is returned, without a copy.
         combined = fields;
      }

      return combined;
   }

   /**
    * Combined name values, filled by the FieldJoiner objects in buildFormFields from the name and
    * first name of each group.
    */
   public SelectableValue getNameEgSecond() {
      return this.nameAndFirstNameEg;
   }

   public SelectableValue getNameStSecond() {
      return this.nameAndFirstNameSt;
   }

   /**
    * Alias for the SteuerVon date; getTaxPeriodEnd likewise returns SteuerBis, whatever
    * isSeparateEgTax says.
    */
   public DateValue getTaxPeriodStart() {
      return this.getTaxFrom();
   }

   public DateValue getTaxPeriodEnd() {
      return this.getTaxTo();
   }

   /**
    * These getters return the values created at construction; their text comes from the joiners
    * and updaters in buildFormFields.
    */
   public SelectableValue getCompleteNameField() {
      return this.completeName;
   }

   public SelectableValue getNameZipField() {
      return this.zipAndTown;
   }

   public SelectableValue getStreetAndPoBoxField() {
      return this.streetAndPoBox;
   }

   public SelectableValue getNameSuffixField() {
      return this.nameAndSuffixName;
   }

   public SelectableValue getRepresentativeNameField() {
      return this.representativeNameAddress;
   }

   public SelectableValue getRepresentativeStreetField() {
      return this.representativeStreetNumber;
   }

   public SelectableValue getRepresentativeZipField() {
      return this.representativeZipTown;
   }

   public SelectableValue getFirstNameOnlyField() {
      return this.firstNamesOnly;
   }

   public SelectableValue getNameOnlyField() {
      return this.namesOnly;
   }

   public SelectableValue getCompleteAddressField() {
      return this.completeAddress;
   }

   public SelectableValue getNameAddressStField() {
      return this.nameAndAddressSt;
   }

   public SelectableValue getNameAddressEgField() {
      return this.nameAndAddressEg;
   }

   public SelectableValue getCompleteNameAddressField() {
      return this.completeNameAndAddress;
   }

   public SelectableValue getBankNameField() {
      return this.bankNameAndBranch;
   }

   public SelectableValue getAhvRoField() {
      return this.ahvReadOnlySt;
   }

   /**
    * Builds up to three "label: value" parts for PID, register number and the read-only AHV value,
    * skipping any without a value. A ", " goes before a part only when text is already present.
    * With only a register number set, the result is "register label: number" with no leading
    * comma; with none set, it is empty.
    */
   protected String buildTaxIdText() {
      StringBuffer buffer = new StringBuffer();
      if(DateTaxTools.hasValue(this.getPidNumber())) {
         buffer.append(this.getPidLabel());
         buffer.append(": ");
         buffer.append(DataTools.getString(this.getPidNumber()));
      }

      if(DateTaxTools.hasValue(this.getRegisterNumber())) {
         // StringUtils.isNotBlank on the text so far decides whether the separator is needed.
         if(StringUtils.isNotBlank(buffer.toString())) {
            buffer.append(", ");
         }

         buffer.append(this.getRegisterLabel());
         buffer.append(": ");
         buffer.append(DataTools.getString(this.getRegisterNumber()));
      }

      // Only the _ST read-only AHV value from getAhvRoField is used here.
      if(DateTaxTools.hasValue(this.getAhvRoField())) {
         if(StringUtils.isNotBlank(buffer.toString())) {
            buffer.append(", ");
         }

         buffer.append(this.getAhvLabel());
         buffer.append(": ");
         buffer.append(DataTools.getString(this.getAhvRoField()));
      }

      return buffer.toString();
   }

   /**
    * Joins the tax id text, the combined _ST name, the _EG name when HasPartner is set, and the
    * zip-town value. Example: tax id text "P", _ST name "N1", partner set, _EG name "N2" and
    * zip-town "Z" give "P, N1 & N2, Z".
    */
   public String buildFullText() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.buildTaxIdText());
      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(DateTaxTools.hasValue(this.getNameStSecond())) {
         buffer.append(DataTools.getString(this.getNameStSecond()));
      }

      // " & " is added only when the buffer already holds text, so with no tax ids and no _ST name
      // the _EG name starts the text.
      if(this.hasPartnerFlag()) {
         if(buffer.length() > 0) {
            buffer.append(" & ");
         }

         if(DateTaxTools.hasValue(this.getNameEgSecond())) {
            buffer.append(DataTools.getString(this.getNameEgSecond()));
         }
      }

      // ", " before zip-town is added whenever the buffer is non-empty, whether or not zip-town
      // has a value.
      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(DateTaxTools.hasValue(this.getNameZipField())) {
         buffer.append(DataTools.getString(this.getNameZipField()));
      }

      return buffer.toString();
   }

   /**
    * Same as buildFullText without the tax id part. Example: _ST name "N1", no partner and
    * zip-town "Z" give "N1, Z"; with nothing set, the result is empty.
    */
   public String buildShortText() {
      StringBuffer buffer = new StringBuffer();
      if(DateTaxTools.hasValue(this.getNameStSecond())) {
         buffer.append(DataTools.getString(this.getNameStSecond()));
      }

      if(this.hasPartnerFlag()) {
         if(buffer.length() > 0) {
            buffer.append(" & ");
         }

         if(DateTaxTools.hasValue(this.getNameEgSecond())) {
            buffer.append(DataTools.getString(this.getNameEgSecond()));
         }
      }

      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(DateTaxTools.hasValue(this.getNameZipField())) {
         buffer.append(DataTools.getString(this.getNameZipField()));
      }

      return buffer.toString();
   }

   /**
    * Final entry for a previous-year module: copies values through importLastYear, then calls
    * afterImportSource. Each call asks getModuleImporter(source) for its importer.
    */
   public final void importFromDC(ValueModule source, ModelState state) {
      this.importLastYear(source, state, this.getModuleImporter(source));
      this.afterImportSource(source, state, this.getModuleImporter(source));
   }

   /**
    * Empty hook run after importLastYear.
    */
   protected void afterImportSource(ValueModule source, ModelState state, ModuleImporter importer) {
   }

   /**
    * Final entry for an archive record: runs fillFromRecord, then afterImportRecord, each given
    * getDataImporter().
    */
   public final void importFromVB(ArchiveFile record, ModelState state) {
      this.fillFromRecord(record, state, this.getDataImporter());
      this.afterImportRecord(record, state, this.getDataImporter());
   }

   protected void afterImportRecord(ArchiveFile record, ModelState state, DataImporter importer) {
   }

   /**
    * Copies archive values into the form by column name. setTextValue hands each string over as it
    * is, including the birth-date columns into date values. The three list fields get indexes from
    * the map methods instead.
    */
   public void fillFromRecord(ArchiveFile record, ModelState state, DataImporter importer) {
      // The three list fields are reset before their new indexes are set below.
      this.getMaritalStatus().reset();
      this.getReligionSt().reset();
      this.getReligionEg().reset();
      // Example: a "GeschlechtID" of "7" gives index 2, and any other value gives 1.
      this.setIntValue(this.getGenderSt(), this.mapGenderCode(record.getValue("GeschlechtID")));
      this.setTextValue(this.getNameSt(), record.getValue("NameSt"));
      this.setTextValue(this.getFirstNameSt(), record.getValue("VornameSt"));
      this.setTextValue(this.getNewAhvNumberSt(), record.getValue("NeueAHVNrST"));
      this.setTextValue(this.getAhvNumberSt(), record.getValue("AHVNrSt"));
      this.setTextValue(this.getBirthDateSt(), record.getValue("GeburtsDSt"));
      this.setTextValue(this.getOccupationSt(), record.getValue("BerufSt"));
      this.setTextValue(this.getEmployerSt(), record.getValue("ArbeitgeberSt"));
      this.setTextValue(this.getWorkplaceSt(), record.getValue("ArbeitsortSt"));
      this.setTextValue(this.getPhoneMobileSt(), record.getValue("TelGSt"));
      this.setTextValue(this.getPhonePrivateSt(), record.getValue("TelPrivat"));
      this.setTextValue(this.getEmailSt(), record.getValue("EmailSt"));
      this.setIntValue(this.getMaritalStatus(), this.mapCivilCode(record.getValue("ZivilstandID")));
      this.setIntValue(this.getReligionSt(), this.mapReligionCode(record.getValue("KonfStID")));
      this.setTextValue(this.getNameEg(), record.getValue("NameEG"));
      this.setTextValue(this.getFirstNameEg(), record.getValue("VornameEG"));
      this.setTextValue(this.getNewAhvNumberEg(), record.getValue("NeueAHVNrEG"));
      this.setTextValue(this.getAhvNumberEg(), record.getValue("AHVNrEG"));
      this.setTextValue(this.getBirthDateEg(), record.getValue("GeburtsDEG"));
      this.setTextValue(this.getOccupationEg(), record.getValue("BerufEG"));
      this.setTextValue(this.getEmployerEg(), record.getValue("ArbeitgeberEG"));
      this.setTextValue(this.getWorkplaceEg(), record.getValue("ArbeitsortEG"));
      this.setTextValue(this.getPhoneMobileEg(), record.getValue("TelGEG"));
      this.setTextValue(this.getEmailEg(), record.getValue("EmailEG"));
      this.setIntValue(this.getReligionEg(), this.mapReligionCode(record.getValue("KonfEGID")));
      this.setTextValue(this.getPostSalutation(), record.getValue("Adr1"));
      this.setTextValue(this.getPostName(), record.getValue("Adr2"));
      this.setTextValue(this.getPostSuffixName(), record.getValue("Adr3"));
      this.setTextValue(this.getPostPoBox(), record.getValue("Postfach"));
      this.setTextValue(this.getPostStreetNumber(), record.getValue("Strasse"));
      this.setTextValue(this.getPostZip(), record.getValue("PLZ"));
      this.setTextValue(this.getPostTown(), record.getValue("Ort"));
      this.setTextValue(this.getPostCountry(), record.getValue("Land"));
      this.setTextValue(this.getPidNumber(), record.getValue("PID"));
      this.setTextValue(this.getRegisterNumber(), record.getValue("AHVNrSt"));
      // The municipality is looked up by the record's VGmdID through the importer. When none is
      // found, both municipality values stay unchanged. The zip list gets the position in the
      // plain table plus one and the city list the position in the sorted table plus one, so a
      // lookup result of -1 becomes list index 0.
      Municipality2 municipality = importer.lookupById(record.getValue("VGmdID"));
      if(municipality != null) {
         TaxRateData rates = AppConfig.getInstance().getTaxRates();
         int index = rates.indexOfVGemeinde(municipality.getId());
         this.setIntValue(this.getTaxMunicipalityZip(), index + 1);
         index = rates.indexOfSortedVGemeinde(municipality.getId());
         this.setIntValue(this.getTaxMunicipalityCity(), index + 1);
      }

      this.setTextValue(this.getRepresentativeName(), record.getValue("VerName"));
      this.setTextValue(this.getRepresentativeFirstName(), record.getValue("VerVorname"));
      this.setTextValue(this.getRepresentativeAddress(), record.getValue("VerAdresse"));
      this.setTextValue(this.getRepresentativeHouseNumber(), record.getValue("VerHausNr"));
      this.setTextValue(this.getRepresentativeZip(), record.getValue("VerPLZ"));
      this.setTextValue(this.getRepresentativeCity(), record.getValue("VerOrt"));
      this.setTextValue(this.getRepresentativePhone(), record.getValue("VerTel"));
      this.setTextValue(this.getRepresentativeEmail(), record.getValue("VerEmail"));
      // The IBAN column is taken only when isValidAccount accepts it. A value that fails the
      // format check or the country check against getCountryCode leaves the IBAN field unchanged.
      String iban = record.getValue("IBANNr");
      if(this.isValidAccount(iban)) {
         this.setTextValue(this.getIbanAccountNumber(), iban);
      }

      this.setTextValue(this.getBankName(), record.getValue("Bank"));
      this.setTextValue(this.getBranch(), record.getValue("Filiale"));
      this.setTextValue(this.getClearingNumber(), record.getValue("ClearNr"));
      this.setTextValue(this.getBankPostZip(), record.getValue("PostNrBank"));
      this.setTextValue(this.getBankAccountNumber(), record.getValue("BankkontoNr"));
      this.setTextValue(this.getPostAccountNumber(), record.getValue("PostkontoNr"));
      this.setTextValue(this.getAccountHolder(), record.getValue("KontoInhaber"));
   }

   // Maps an archive code to a list index; unknown or unparsable codes keep the default.
   protected int mapGenderCode(String code) {
      // Traces: "7" gives getCodeTwo, 2; "3" gives 1; null or "x" makes parseInt throw
      // NumberFormatException, which is caught, leaving 1.
      int result = this.getCodeOne();

      try {
         switch(Integer.parseInt(code)) {
         case 7:
            result = this.getCodeTwo();
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

      return result;
   }

   /**
    * Archive codes 9 to 12 map to 2 to 5, and 82, 83, 84 and 86 map to 6 to 9, through the
    * overridable getters. Any other number, such as 85, or a non-number keeps getCodeOneAlt, 1.
    */
   protected int mapCivilCode(String code) {
      int result = this.getCodeOneAlt();

      try {
         switch(Integer.parseInt(code)) {
         case 9:
            result = this.getCodeTwoAlt();
            break;
         case 10:
            result = this.getCodeThree();
            break;
         case 11:
            result = this.getCodeFour();
            break;
         case 12:
            result = this.getCodeFive();
            break;
         case 82:
            result = this.getCodeSix();
            break;
         case 83:
            result = this.getCodeSeven();
            break;
         case 84:
            result = this.getCodeEight();
            break;
         case 86:
            result = this.getCodeNine();
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

      return result;
   }

   /**
    * The default is getCodeFourB, 4, which is also what code 4 yields, since it has no case. "1",
    * "2", "3" and "5" map to the same number, "85" maps to 6, and everything else, including null
    * or text that parseInt rejects, maps to 4.
    */
   protected int mapReligionCode(String code) {
      int result = this.getCodeFourB();

      try {
         switch(Integer.parseInt(code)) {
         case 1:
            result = this.getCodeOneB();
            break;
         case 2:
            result = this.getCodeTwoB();
            break;
         case 3:
            result = this.getCodeThreeB();
            break;
         case 5:
            result = this.getCodeFiveB();
            break;
         case 85:
            result = this.getCodeSixB();
            break;
         default:
            break;
         }
      } catch (Exception e) {
      }

      return result;
   }

   /**
    * A null field is skipped. The cast makes the call bind to an assignValue that takes Object,
    * whether the field holds text or a date.
    */
   protected void setTextValue(AbstractValue2 field, String value) {
      if(field != null) {
         field.assignValue((Object) value);
      }

   }

   /**
    * A null field is skipped; otherwise the index goes straight to setListIndex, with no range
    * check here.
    */
   protected void setIntValue(SelectableValue field, int index) {
      if(field != null) {
         field.setListIndex(index);
      }

   }

   /**
    * Copies last year's values field by field through importer.copyValue. A source that is not an
    * AbstractStammdataNp only prints a warning to standard error and leaves this form unchanged.
    */
   public void importLastYear(ValueModule source, ModelState state, ModuleImporter importer) {
      if(!(source instanceof AbstractStammdataNp)) {
         System.err.println("WARN. AbstractStammdataNP.importLastYearFromDC: Unable to import data. Source is not an instanceo of \'AbstractStammdataNP\'");
      } else {
         // The three list values are reset before their copies.
         this.getMaritalStatus().reset();
         this.getReligionSt().reset();
         this.getReligionEg().reset();
         AbstractStammdataNp lastYear = (AbstractStammdataNp)source;
         importer.copyValue(this.getGenderSt(), lastYear.getGeschlechtSt());
         importer.copyValue(this.getGenderEg(), lastYear.getGeschlechtEg());
         importer.copyValue(this.getNameSt(), lastYear.getNameSt());
         importer.copyValue(this.getFirstNameSt(), lastYear.getFirstNameSt());
         importer.copyValue(this.getNewAhvNumberSt(), lastYear.getNeueAhvNummerSt());
         importer.copyValue(this.getAhvNumberSt(), lastYear.getAhvNummerSt());
         importer.copyValue(this.getBirthDateSt(), lastYear.getGeburtsdatumSt());
         importer.copyValue(this.getOccupationSt(), lastYear.getBerufSt());
         importer.copyValue(this.getEmployerSt(), lastYear.getArbeitgeberSt());
         importer.copyValue(this.getEmployer2St(), lastYear.getArbeitgeber2St());
         importer.copyValue(this.getWorkplaceSt(), lastYear.getArbeitsortSt());
         importer.copyValue(this.getEmploymentSinceSt(), lastYear.getArbeitSeitSt());
         importer.copyValue(this.getPhoneMobileSt(), lastYear.getTelefonGSt());
         importer.copyValue(this.getPhonePrivateSt(), lastYear.getTelefonPSt());
         importer.copyValue(this.getMaritalStatus(), lastYear.getZivilstand());
         importer.copyValue(this.getMaritalStatusSince(), lastYear.getZivilstandSeit());
         importer.copyValue(this.getReligionSt(), lastYear.getKonfessionSt());
         importer.copyValue(this.getEmailSt(), lastYear.getEmailSt());
         importer.copyValue(this.getPensionFundYesSt(), lastYear.getPensionskasseJaSt());
         importer.copyValue(this.getPensionFundNoSt(), lastYear.getPensionskasseNeinSt());
         importer.copyValue(this.getNameEg(), lastYear.getNameEg());
         importer.copyValue(this.getFirstNameEg(), lastYear.getVornameEg());
         importer.copyValue(this.getNewAhvNumberEg(), lastYear.getNeueAhvNummerEg());
         importer.copyValue(this.getAhvNumberEg(), lastYear.getAhvNummerEg());
         importer.copyValue(this.getBirthDateEg(), lastYear.getGeburtsdatumEg());
         importer.copyValue(this.getOccupationEg(), lastYear.getBerufEg());
         importer.copyValue(this.getEmployerEg(), lastYear.getArbeitgeberEg());
         importer.copyValue(this.getEmployer2Eg(), lastYear.getArbeitgeber2Eg());
         importer.copyValue(this.getWorkplaceEg(), lastYear.getArbeitsortEg());
         importer.copyValue(this.getEmploymentSinceEg(), lastYear.getArbeitSeitEg());
         importer.copyValue(this.getPhoneMobileEg(), lastYear.getTelefonGEg());
         importer.copyValue(this.getReligionEg(), lastYear.getKonfessionEg());
         importer.copyValue(this.getEmailEg(), lastYear.getEmailEg());
         importer.copyValue(this.getPensionFundYesEg(), lastYear.getPensionskasseJaEg());
         importer.copyValue(this.getPensionFundNoEg(), lastYear.getPensionskasseNeinEg());
         importer.copyValue(this.getPostSalutation(), lastYear.getPostAnrede());
         importer.copyValue(this.getPostName(), lastYear.getPostAdresseName());
         importer.copyValue(this.getPostSuffixName(), lastYear.getPostZusatzName());
         importer.copyValue(this.getPostPoBox(), lastYear.getPostPostfach());
         importer.copyValue(this.getPostStreetNumber(), lastYear.getPostStrasseNummer());
         importer.copyValue(this.getPostZip(), lastYear.getPostPlz());
         importer.copyValue(this.getPostTown(), lastYear.disposeHandlers());
         importer.copyValue(this.getPostCountry(), lastYear.getPostLand());
         importer.copyValue(this.getPidNumber(), lastYear.getNrPid());
         importer.copyValue(this.getRegisterNumber(), lastYear.getNrReg());
         // The tax municipality is looked up by name in the AppConfig tax rate table, using the
         // text of last year's municipality city. The city list gets the sorted-table position
         // plus one and the municipality name. When export is supported, the zip list gets the
         // plain-table position plus one and the postal code. A position of -1 skips that list,
         // and an unknown name skips both.
         if(lastYear.getSteuergemeindeOrt() != null) {
            TaxRateData rates = AppConfig.getInstance().getTaxRates();
            Municipality2 municipality = rates.getVGemeindeByName(DataTools.getString(lastYear.getSteuergemeindeOrt()));
            if(municipality != null) {
               int index = rates.indexOfSortedVGemeinde(municipality.getId());
               if(index != -1) {
                  this.getTaxMunicipalityCity().setListIndex(index + 1);
                  this.getTaxMunicipalityCity().setRawText(municipality.getName());
               }

               if(this.supportsExport()) {
                  index = rates.indexOfVGemeinde(municipality.getId());
                  if(index != -1) {
                     this.getTaxMunicipalityZip().setListIndex(index + 1);
                     this.getTaxMunicipalityZip().setRawText(municipality.getPostalCode());
                  }
               }
            }
         }

         importer.copyValue(this.getRepresentativeSalutation(), lastYear.getVertreterAnrede());
         importer.copyValue(this.getRepresentativeName(), lastYear.getVertreterName());
         importer.copyValue(this.getRepresentativeFirstName(), lastYear.getVertreterVorname());
         importer.copyValue(this.getRepresentativeAddress(), lastYear.getVertreterAdresse());
         importer.copyValue(this.getRepresentativeHouseNumber(), lastYear.getVertreterHausNr());
         importer.copyValue(this.getRepresentativeZip(), lastYear.getVertreterPlz());
         importer.copyValue(this.getRepresentativeCity(), lastYear.getVertreterOrt());
         importer.copyValue(this.getRepresentativePhone(), lastYear.getVertreterTel());
         importer.copyValue(this.getRepresentativeEmail(), lastYear.getVertreterEmail());
         importer.copyValue(this.getBankName(), lastYear.getBankName());
         importer.copyValue(this.getBranch(), lastYear.getZweigstelle());
         importer.copyValue(this.getClearingNumber(), lastYear.getClearingNr());
         importer.copyValue(this.getBic(), lastYear.getBic());
         importer.copyValue(this.getBankPostZip(), lastYear.getPostNrBank());
         importer.copyValue(this.getBankAccountNumber(), lastYear.getBankkontoNr());
         importer.copyValue(this.getIbanAccountNumber(), lastYear.getIbanKontoNr());
         importer.copyValue(this.getPostAccountNumber(), lastYear.getPostkontoNr());
         importer.copyValue(this.getIbanPostAccountNumber(), lastYear.getIbanPostkontoNr());
         importer.copyValue(this.getAccountHolder(), lastYear.getKontoAuf());
         importer.copyValue(this.getAccountStreetNumber(), lastYear.getKontoStrasseNr());
         importer.copyValue(this.getAccountZip(), lastYear.getKontoPlz());
         importer.copyValue(this.getAccountCity(), lastYear.getKontoOrt());
         importer.copyValue(this.getQuestions1(), lastYear.getRueckfragen1());
         importer.copyValue(this.getQuestions2(), lastYear.getRueckfragen2());
         importer.copyValue(this.getQuestionsPhone(), lastYear.getRueckfragenTel());
         importer.copyValue(this.getSecondaryTaxLiability(), lastYear.getSekundaereSteuerpflicht());
      }

   }

   /**
    * Fills empty tax period dates with the start and end of 2010. With isSeparateEgTax false, the
    * effective getters return the SteuerVon and SteuerBis values just filled, so the last two
    * checks find them set and change nothing. A subclass with separate _EG dates also gets
    * SteuerVon_EG and SteuerBis_EG filled.
    */
   protected void applyYearDefaults() {
      if(this.getTaxFrom().isEmpty()) {
         this.getTaxFrom().setRawDate(DateTaxTools.startOfYear(2010));
      }

      if(this.getTaxTo().isEmpty()) {
         this.getTaxTo().setRawDate(DateTaxTools.endOfYear(2010));
      }

      if(this.getTaxFromEffective().isEmpty()) {
         this.getTaxFromEffective().setRawDate(DateTaxTools.startOfYear(2010));
      }

      if(this.getTaxToEffective().isEmpty()) {
         this.getTaxToEffective().setRawDate(DateTaxTools.endOfYear(2010));
      }

   }

   /**
    * Returning true makes the four AHV fields exported and links each pair through AhvNumberSync
    * in buildFormFields.
    */
   protected boolean usesNewAhvNumber() {
      return true;
   }

   /**
    * Country passed to isValidAccount and to every IbanValidator created in this class.
    */
   public String getCountryCode() {
      return "CH";
   }

   /**
    * Both static checks must pass; fillFromRecord uses this to decide whether to keep the archive
    * IBAN.
    */
   public boolean isValidAccount(String iban) {
      return IbanValidator.isValidFormat(iban) && IbanValidator.matchesCountry(iban, this.getCountryCode());
   }

   /**
    * Gives the PID when it has a value, otherwise the register number, even when that one is empty
    * too.
    */
   public SelectableValue getPrimaryStyle() {
      return DateTaxTools.hasValue(this.getPidNumber())?this.getPidNumber():this.getRegisterNumber();
   }

   /**
    * A new detached value named "N/A" on each call, not a stored field.
    */
   public SelectableValue getSecondaryStyle() {
      return new SelectableValue("N/A");
   }

   public SelectableValue getTertiaryStyle() {
      return this.getFirstNameSt();
   }

   public SelectableValue getQuaternaryStyle() {
      return this.getNameSt();
   }

   /**
    * False here, so the effective tax dates fall back to SteuerVon and SteuerBis.
    */
   public boolean isSeparateEgTax() {
      return false;
   }

   /**
    * Empty here; nothing is read from the bag.
    */
   @Override
   public void loadFromBag(IPropertyBag bag) {
   }

   // The values of the 2009 form are named in the namespace of the module: "PD.<name>".
   private String valueKey(String name) {
      // Every declare and bind helper below passes its name through here, so a field must be
      // declared and read with the same bare name.
      return TypedNameDescriptor.makeKey(this.getNamespace(), name);
   }

   /** Returns the text value of the given field of this form. */
   protected final SelectableValue bindTextValue(String name) {
      return this.getComboByName(this.valueKey(name));
   }

   /** Returns the date value of the given field of this form. */
   protected final DateValue bindDateValue(String name) {
      return this.getDateByName(this.valueKey(name));
   }

   /** Returns the check box value of the given field of this form. */
   protected final BlankValue bindBooleanValue(String name) {
      return this.getBooleanByName(this.valueKey(name));
   }

   /** Declares a list field (selected by index); exported tells whether it goes into the export. */
   protected final void setRequired(String name, boolean exported) {
      this.addSelectable(this.valueKey(name), exported);
   }

   /** Declares a text field. */
   protected final void setRequiredFlag(String name, boolean exported) {
      this.addComboValue(this.valueKey(name), exported);
   }

   /** Declares a text field that is not exported. */
   protected final void setOptional(String name) {
      this.addComboValue(this.valueKey(name));
   }

   /** Declares a date field. */
   protected final void setDateRequired(String name, boolean exported) {
      this.addDateValue(this.valueKey(name), exported);
   }

   /** Declares a date field that is not exported. */
   protected final void setDateOptional(String name) {
      this.addDateValue(this.valueKey(name));
   }

   /** Declares a check box field. */
   protected final void setToggle(String name, boolean exported) {
      this.addBooleanValue(this.valueKey(name), exported);
   }

   /** Declares a check box field that is not exported. */
   protected final void setBooleanOptional(String name) {
      this.addBooleanValue(this.valueKey(name));
   }

   /** Declares a label (a text that is shown only). */
   protected final void setLabel(String name) {
      this.addStringNode(this.valueKey(name));
   }

}
