package unnamed;

import com.beltavia.dm.model.IPropertyBag;

public abstract class AbstractPersonData extends TaxFormBase implements BoProvider, PrimaryRenderer, SecondaryRenderer, TaxSubject, AddressProvider {
   
   private ComboValue streetAndPoBox = new ComboValue("StrasseUndPostfach");
   private ComboValue zipAndTown = new ComboValue("WohnortPlzAndOrt");
   private ComboValue completeName = new ComboValue("CompleteName");
   private ComboValue bankNameAndBranch = new ComboValue("BankNameUndZweigstelle");
   private ComboValue representativeNameAddress = new ComboValue("VertreterNameAddresse");
   private ComboValue representativeStreetNumber = new ComboValue("VertreterStrasseNummer");
   private ComboValue representativeZipTown = new ComboValue("VertreterPlzOrt");
   private ComboValue nameAndSuffixName = new ComboValue("NameUndZusatzname");
   private ComboValue firstNamesOnly = new ComboValue("VornameOnly_ST_EG");
   private ComboValue namesOnly = new ComboValue("NameOnly_ST_EG");
   private ComboValue nameAndFirstNameSt = new ComboValue("_NameAndVorname_ST_");
   private ComboValue nameAndFirstNameEg = new ComboValue("_NameAndVorname_EG_");
   private ComboValue salutationSt = new ComboValue("_Anrede_ST_");
   private ComboValue salutationEg = new ComboValue("_Anrede_EG_");
   private ComboValue completeAddress = new ComboValue("CompleteAdresse");
   private ComboValue nameAndAddressSt = new ComboValue("NameUndAdresse_ST");
   private ComboValue nameAndAddressEg = new ComboValue("NameUndAdresse_EG");
   private ComboValue completeNameAndAddress = new ComboValue("CompleteNameUndAdresse");
   private ComboValue ahvReadOnlySt = new ComboValue("AHV_RO_ST");
   private ComboValue ahvReadOnlyEg = new ComboValue("AHV_RO_EG");
   private BooleanValue isMaleSt = new BooleanValue("_IsMale_ST_");
   private BooleanValue isMaleEg = new BooleanValue("_IsMale_EG_");
   private BooleanValue hasPensionFund = new BooleanValue("_hasPensionKasse_");
   private BooleanValue retiredCitizenSt = new BooleanValue("__retiredCitizen_ST__");
   private BooleanValue retiredCitizenEg = new BooleanValue("__retiredCitizen_EG__");
   private BooleanValue seniorCitizenSt = new BooleanValue("__seniorCitizen_ST__");
   private BooleanValue seniorCitizenEg = new BooleanValue("__seniorCitizen_EG__");
   private ComboValue addr6Line1 = new ComboValue("Addr_6_1");
   private ComboValue addr6Line2 = new ComboValue("Addr_6_2");
   private ComboValue addr6Line3 = new ComboValue("Addr_6_3");
   private ComboValue addr6Line4 = new ComboValue("Addr_6_4");
   private ComboValue addr6Line5 = new ComboValue("Addr_6_5");
   private ComboValue addr6Line6 = new ComboValue("Addr_6_6");
   private ComboValue addr5aLine1 = new ComboValue("Addr_5a_1");
   private ComboValue addr5aLine2 = new ComboValue("Addr_5a_2");
   private ComboValue addr5aLine3 = new ComboValue("Addr_5a_3");
   private ComboValue addr5aLine4 = new ComboValue("Addr_5a_4");
   private ComboValue addr5aLine5 = new ComboValue("Addr_5a_5");
   private ComboValue addr5bLine1 = new ComboValue("Addr_5b_1");
   private ComboValue addr5bLine2 = new ComboValue("Addr_5b_2");
   private ComboValue addr5bLine3 = new ComboValue("Addr_5b_3");
   private ComboValue addr5bLine4 = new ComboValue("Addr_5b_4");
   private ComboValue addr5bLine5 = new ComboValue("Addr_5b_5");
   private ComboValue addr4aLine1 = new ComboValue("Addr_4a_1");
   private ComboValue addr4aLine2 = new ComboValue("Addr_4a_2");
   private ComboValue addr4aLine3 = new ComboValue("Addr_4a_3");
   private ComboValue addr4aLine4 = new ComboValue("Addr_4a_4");
   private ComboValue addr4bLine1 = new ComboValue("Addr_4b_1");
   private ComboValue addr4bLine2 = new ComboValue("Addr_4b_2");
   private ComboValue addr4bLine3 = new ComboValue("Addr_4b_3");
   private ComboValue addr4bLine4 = new ComboValue("Addr_4b_4");
   private ComboValue addr3Line1 = new ComboValue("Addr_3_1");
   private ComboValue addr3Line2 = new ComboValue("Addr_3_2");
   private ComboValue addr3Line3 = new ComboValue("Addr_3_3");
   private ComboValue representativeAddr3Line1 = new ComboValue("VertAddr_3_1");
   private ComboValue representativeAddr3Line2 = new ComboValue("VertAddr_3_2");
   private ComboValue representativeAddr3Line3 = new ComboValue("VertAddr_3_3");
   private ComboValue representativeAddr5Line1 = new ComboValue("VertAddr_5_1");
   private ComboValue representativeAddr5Line2 = new ComboValue("VertAddr_5_2");
   private ComboValue representativeAddr5Line3 = new ComboValue("VertAddr_5_3");
   private ComboValue representativeAddr5Line4 = new ComboValue("VertAddr_5_4");
   private ComboValue representativeAddr5Line5 = new ComboValue("VertAddr_5_5");

   protected AbstractPersonData(AbstractTaxData taxData, byte kind) {
      super(taxData, kind);
   }

   public String getTitle() {
      return null;
   }

   @Override
   protected final String getTypeCode() {
      return "PD";
   }

   public ComboValue getMaritalStatus() {
      return this.bindTextValue("Zivilstand");
   }

   public DateValue getMaritalStatusSince() {
      return this.bindDateValue("ZivilstandSeit");
   }

   public ComboValue getNameSt() {
      return this.bindTextValue("Name_ST");
   }

   public ComboValue getFirstNameSt() {
      return this.bindTextValue("Vorname_ST");
   }

   public ComboValue getNewAhvNumberSt() {
      return this.bindTextValue("NeueAHVNummer_ST");
   }

   public ComboValue getAhvNumberSt() {
      return this.bindTextValue("AHVNummer_ST");
   }

   public DateValue getBirthDateSt() {
      return this.bindDateValue("Geburtsdatum_ST");
   }

   public ComboValue getReligionSt() {
      return this.bindTextValue("Konfession_ST");
   }

   public ComboValue getOccupationSt() {
      return this.bindTextValue("Beruf_ST");
   }

   public ComboValue getEmployerSt() {
      return this.bindTextValue("Arbeitgeber_ST");
   }

   public ComboValue getEmployer2St() {
      return this.bindTextValue("Arbeitgeber2_ST");
   }

   public ComboValue getWorkplaceSt() {
      return this.bindTextValue("Arbeitsort_ST");
   }

   public DateValue getEmploymentSinceSt() {
      return this.bindDateValue("ArbeitSeit_ST");
   }

   public ComboValue getPhonePrivateSt() {
      return this.bindTextValue("TelefonP_ST");
   }

   public ComboValue getPhoneMobileSt() {
      return this.bindTextValue("TelefonG_ST");
   }

   public ComboValue getGenderSt() {
      return this.bindTextValue("Geschlecht_ST");
   }

   public ComboValue getEmailSt() {
      return this.bindTextValue("EMail_ST");
   }

   public BooleanValue getPensionFundYesSt() {
      return this.bindBooleanValue("Pensionskasse_Ja_ST");
   }

   public BooleanValue getPensionFundNoSt() {
      return this.bindBooleanValue("Pensionskasse_Nein_ST");
   }

   public ComboValue getNameEg() {
      return this.bindTextValue("Name_EG");
   }

   public ComboValue getFirstNameEg() {
      return this.bindTextValue("Vorname_EG");
   }

   public ComboValue getNewAhvNumberEg() {
      return this.bindTextValue("NeueAHVNummer_EG");
   }

   public ComboValue getAhvNumberEg() {
      return this.bindTextValue("AHVNummer_EG");
   }

   public DateValue getBirthDateEg() {
      return this.bindDateValue("Geburtsdatum_EG");
   }

   public ComboValue getReligionEg() {
      return this.bindTextValue("Konfession_EG");
   }

   public ComboValue getOccupationEg() {
      return this.bindTextValue("Beruf_EG");
   }

   public ComboValue getEmployerEg() {
      return this.bindTextValue("Arbeitgeber_EG");
   }

   public ComboValue getEmployer2Eg() {
      return this.bindTextValue("Arbeitgeber2_EG");
   }

   public ComboValue getWorkplaceEg() {
      return this.bindTextValue("Arbeitsort_EG");
   }

   public DateValue getEmploymentSinceEg() {
      return this.bindDateValue("ArbeitSeit_EG");
   }

   public ComboValue getPhoneMobileEg() {
      return this.bindTextValue("TelefonG_EG");
   }

   public ComboValue getGenderEg() {
      return this.bindTextValue("Geschlecht_EG");
   }

   public ComboValue getEmailEg() {
      return this.bindTextValue("EMail_EG");
   }

   public BooleanValue getPensionFundYesEg() {
      return this.bindBooleanValue("Pensionskasse_Ja_EG");
   }

   public BooleanValue getPensionFundNoEg() {
      return this.bindBooleanValue("Pensionskasse_Nein_EG");
   }

   public ComboValue getPostSalutation() {
      return this.bindTextValue("Post_Anrede");
   }

   public ComboValue getPostName() {
      return this.bindTextValue("Post_AdresseName");
   }

   public ComboValue getPostSuffixName() {
      return this.bindTextValue("Post_ZusatzName");
   }

   public ComboValue getPostPoBox() {
      return this.bindTextValue("Post_Postfach");
   }

   public ComboValue getPostStreet() {
      return this.bindTextValue("Post_Strasse");
   }

   public ComboValue getPostHouseNumber() {
      return this.bindTextValue("Post_HausNummer");
   }

   public ComboValue getPostStreetNumber() {
      return this.bindTextValue("Post_StrasseNummer");
   }

   public ComboValue getPostZip() {
      return this.bindTextValue("Post_PLZ");
   }

   public ComboValue getPostTown() {
      return this.bindTextValue("Post_Wohnort");
   }

   public ComboValue getPostCountry() {
      return this.bindTextValue("Post_Land");
   }

   public ComboValue getPidNumber() {
      return this.bindTextValue("Nr_PID");
   }

   public ComboValue getRegisterNumber() {
      return this.bindTextValue("Nr_REG");
   }

   public ComboValue getTaxMunicipalityZip() {
      return this.bindTextValue("SteuergemeindePLZ");
   }

   public ComboValue getTaxMunicipalityCity() {
      return this.bindTextValue("SteuergemeindeOrt");
   }

   public ComboValue getTaxMunicipalityBfsNumber() {
      return this.bindTextValue("SteuergemeindeBFSNr");
   }

   public DateValue getTaxFrom() {
      return this.bindDateValue("SteuerVon");
   }

   public DateValue getTaxTo() {
      return this.bindDateValue("SteuerBis");
   }

   public DateValue getTaxFromEffective() {
      return this.isSeparateEgTax()?this.bindDateValue("SteuerVon_EG"):this.getTaxFrom();
   }

   public DateValue getTaxToEffective() {
      return this.isSeparateEgTax()?this.bindDateValue("SteuerBis_EG"):this.getTaxTo();
   }

   public BooleanValue getRepresentation() {
      return this.bindBooleanValue("Vertretung");
   }

   public ComboValue getRepresentativeSalutation() {
      return this.bindTextValue("Vertreter_Anrede");
   }

   public ComboValue getRepresentativeName() {
      return this.bindTextValue("Vertreter_Name");
   }

   public ComboValue getRepresentativeFirstName() {
      return this.bindTextValue("Vertreter_Vorname");
   }

   public ComboValue getRepresentativeAddress() {
      return this.bindTextValue("Vertreter_Adresse");
   }

   public ComboValue getRepresentativeHouseNumber() {
      return this.bindTextValue("Vertreter_Haus_Nr");
   }

   public ComboValue getRepresentativeZip() {
      return this.bindTextValue("Vertreter_PLZ");
   }

   public ComboValue getRepresentativeCity() {
      return this.bindTextValue("Vertreter_Ort");
   }

   public ComboValue getRepresentativePhone() {
      return this.bindTextValue("Vertreter_Tel");
   }

   public ComboValue getRepresentativeEmail() {
      return this.bindTextValue("Vertreter_EMail");
   }

   public ComboValue getRepresentativeFax() {
      return this.bindTextValue("Vertreter_Fax");
   }

   public ComboValue getBankName() {
      return this.bindTextValue("BankName");
   }

   public ComboValue getBranch() {
      return this.bindTextValue("Zweigstelle");
   }

   public ComboValue getClearingNumber() {
      return this.bindTextValue("ClearingNr");
   }

   public ComboValue getBic() {
      return this.bindTextValue("Bic");
   }

   public ComboValue getBankPostZip() {
      return this.bindTextValue("PostNrBank");
   }

   public ComboValue getBankAccountNumber() {
      return this.bindTextValue("BankkontoNr");
   }

   public ComboValue getIbanAccountNumber() {
      return this.bindTextValue("IBANkontoNr");
   }

   public ComboValue getIbanAccountNumberTrimmed() {
      return this.bindTextValue("IBANkontoNrTrimmed");
   }

   public ComboValue getPostAccountNumber() {
      return this.bindTextValue("PostkontoNr");
   }

   public ComboValue getIbanPostAccountNumber() {
      return this.bindTextValue("IBANPostkontoNr");
   }

   public ComboValue getIbanPostAccountNumberTrimmed() {
      return this.bindTextValue("IBANPostkontoNrTrimmed");
   }

   public ComboValue getAccountHolder() {
      return this.bindTextValue("KontoAuf");
   }

   public ComboValue getAccountStreetNumber() {
      return this.bindTextValue("KontoStrasseNr");
   }

   public ComboValue getAccountZip() {
      return this.bindTextValue("KontoPlz");
   }

   public ComboValue getAccountCity() {
      return this.bindTextValue("KontoOrt");
   }

   public ComboValue getQuestions1() {
      return this.bindTextValue("Rückfragen_1");
   }

   public ComboValue getQuestions2() {
      return this.bindTextValue("Rückfragen_2");
   }

   public ComboValue getQuestionsPhone() {
      return this.bindTextValue("Rückfragen_Tel");
   }

   public BooleanValue getRetiredCitizenStFlag() {
      return this.retiredCitizenSt;
   }

   public BooleanValue getRetiredCitizenEgFlag() {
      return this.retiredCitizenEg;
   }

   public BooleanValue getSeniorCitizenStFlag() {
      return this.seniorCitizenSt;
   }

   public BooleanValue getSeniorCitizenEgFlag() {
      return this.seniorCitizenEg;
   }

   @Override
   public final void onToggle(boolean restored) {
      super.onToggle(restored);
      this.setupFields(restored);
      if(!restored) {
         ComboValue canton = this.bindTextValue("Kanton");
         canton.setText2(AppSettings.getInstance().getModuleCode());
         this.getMaritalStatus().setListIndex(this.getCodeOneAlt());
         this.getGenderSt().setListIndex(this.getCodeOne());
      }

      this.configureFields(restored);
      this.applyYearDefaults();
      this.initStFields();
      this.initExtra();
   }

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
      if(!restored) {
         this.bindBooleanValue("Pensionskasse_Ja_ST").setChecked(true);
         this.bindBooleanValue("Pensionskasse_Ja_EG").setChecked(true);
      }

   }

   protected abstract void configureFields(boolean restored);

   protected final void initStFields() {
      this.initStFieldsWithNames();
      this.initEgFields();
   }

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

   protected abstract void initEgFields();

   protected final void initExtra() {
      this.initExtraHook();
   }

   protected void initExtraHook() {
   }

   public BooleanValue getHasPartner() {
      return this.bindBooleanValue("HasPartner");
   }

   public BooleanValue getSecondaryTaxLiability() {
      return this.bindBooleanValue("SekundaereSteuerpflicht");
   }

   public boolean hasPartnerFlag() {
      return ValueUtil.getBoolean(this.getHasPartner());
   }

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

   public BooleanValue getPensionFundFlag() {
      return this.hasPensionFund;
   }

   public String getAddressText() {
      return TextResources.getText("TaxData", "StammdataNP.Address_und.text");
   }

   public String getPidLabel() {
      return TextResources.getText("TaxData", "StammdataNP.PIDNummer.text");
   }

   public String getRegisterLabel() {
      return TextResources.getText("TaxData", "StammdataNP.RegisterNummer.text");
   }

   public String getAhvLabel() {
      return TextResources.getText("TaxData", "StammdataNP.AHVNummer.text");
   }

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
      new FieldConcatenation(this.getNameSt(), this.getFirstNameSt(), this.getNameStSecond());
      new FieldConcatenation(this.getNameEg(), this.getFirstNameEg(), this.getNameEgSecond());
      new StreetNumberBinding(this.getPostStreet(), this.getPostHouseNumber(), this.getPostStreetNumber());
      if(this.usesNewAhvNumber()) {
         new AhvNumberBinding(this.getNewAhvNumberSt(), this.getAhvNumberSt());
         new AhvNumberBinding(this.getNewAhvNumberEg(), this.getAhvNumberEg());
      }

      new AnyCheckedBinding(new BooleanValue[]{this.getPensionFundYesSt(), this.getPensionFundYesEg()}, this.getPensionFundFlag());
      new RetirementBinding(true, this.getBirthDateSt(), this.getTaxTo(), this.getRetiredCitizenStFlag());
      new RetirementBinding(false, this.getBirthDateEg(), this.getTaxToEffective(), this.getRetiredCitizenEgFlag());
      new SeniorBinding(this.getBirthDateSt(), this.getTaxTo(), this.getSeniorCitizenStFlag());
      new SeniorBinding(this.getBirthDateEg(), this.getTaxToEffective(), this.getSeniorCitizenEgFlag());
      if(this.isTaxable()) {
         if(this.supportsPrinting()) {
            new ZipTownBinding(this.getPostZip(), this.getPostTown(), this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity());
         } else {
            new ZipTownBinding(this.getPostZip(), this.getPostTown());
         }
      }

      if(this.supportsExport()) {
         new MunicipalityBinding(this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity(), this.getTaxMunicipalityBfsNumber());
      }

      PartnerNameBinding combiner = new PartnerNameBinding(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getPostName(), this.getPostSuffixName());
      combiner.setTarget(this.getNameSuffixField());
      combiner = new PartnerNameBinding(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getFirstNameSt(), this.getFirstNameEg());
      combiner.setTarget(this.getFirstNameOnlyField());
      combiner = new PartnerNameBinding(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getNameSt(), this.getNameEg());
      combiner.setTarget(this.getNameOnlyField());
      combiner = new PartnerNameBinding(this.getHasPartner(), this.getAddressText());
      combiner.setOperands(this.getNameStSecond(), this.getNameEgSecond());
      combiner.setTarget(this.getCompleteNameField());
      PoBoxBinding poBoxBinding = new PoBoxBinding();
      poBoxBinding.setSources(this.getPostPoBox(), this.getPostStreetNumber());
      poBoxBinding.attach(this.getStreetAndPoBoxField());
      new FieldConcatenation(this.getPostZip(), this.getPostTown(), this.getNameZipField());
      new FieldConcatenation(this.getRepresentativeAddress(), this.getRepresentativeHouseNumber(), this.getRepresentativeStreetField());
      new FieldConcatenation(this.getRepresentativeName(), this.getRepresentativeStreetField(), this.getRepresentativeNameField());
      new FieldConcatenation(this.getRepresentativeZip(), this.getRepresentativeCity(), this.getRepresentativeZipField());
      new FieldConcatenation(this.getStreetAndPoBoxField(), this.getNameZipField(), this.getCompleteAddressField(), ", ");
      new FieldConcatenation(this.getNameStSecond(), this.getCompleteAddressField(), this.getNameAddressStField(), ", ");
      new FieldConcatenation(this.getNameEgSecond(), this.getCompleteAddressField(), this.getNameAddressEgField(), ", ");
      new FieldConcatenation(this.getCompleteNameField(), this.getCompleteAddressField(), this.getCompleteNameAddressField(), ", ");
      new FieldConcatenation(this.getBankName(), this.getBranch(), this.getBankNameField(), ", ");
      if(!AppSettings.getInstance().isOffline()) {
         new IbanValidator(this.getIbanAccountNumber(), this.getCountryCode(), false);
         new IbanValidator(this.getIbanPostAccountNumber(), this.getCountryCode(), false);
      }

      new TrimmedCopyBinding(this.getIbanAccountNumber(), this.getIbanAccountNumberTrimmed());
      new TrimmedCopyBinding(this.getIbanPostAccountNumber(), this.getIbanPostAccountNumberTrimmed());
   }

   public boolean isReady() {
      return AppSettings.getInstance().isOffline();
   }

   @Override
   public void removeSelected() {
      this.buildFormFields();
   }

   @Override
   public final void applyChanges(boolean value) {
      this.onApply(value);
   }

   @Override
   public void onRelease() {
      ItemListModel nameStRule = new ItemListModel(this.translate("ErrMsg_Empty_NameST"));
      nameStRule.addCondition(new ConditionAggregate(this.getNameSt(), false));
      this.registerError(nameStRule);
      ItemListModel firstNameStRule = new ItemListModel(this.translate("ErrMsg_Empty_VornameST"));
      firstNameStRule.addCondition(new ConditionAggregate(this.getFirstNameSt(), false));
      this.registerError(firstNameStRule);
      ItemListModel birthDateStRule = new ItemListModel(this.translate("ErrMsg_Empty_Geburtsdatum_ST"));
      birthDateStRule.addCondition(new ConditionAggregate(this.getBirthDateSt(), false));
      this.registerError(birthDateStRule);
      ItemListModel religionStRule = new ItemListModel(this.translate("ErrMsg_Empty_Konfession_ST"));
      religionStRule.addCondition(new ConditionAggregate(this.getReligionSt(), false));
      this.registerError(religionStRule);
      ItemListModel nameEgRule = new ItemListModel(this.translate("ErrMsg_Empty_NameEG"));
      nameEgRule.addCondition(new ConditionAggregate(this.getNameEg(), false));
      this.registerError(nameEgRule);
      ItemListModel firstNameEgRule = new ItemListModel(this.translate("ErrMsg_Empty_VornameEG"));
      firstNameEgRule.addCondition(new ConditionAggregate(this.getFirstNameEg(), false));
      this.registerError(firstNameEgRule);
      ItemListModel birthDateEgRule = new ItemListModel(this.translate("ErrMsg_Empty_Geburtsdatum_EG"));
      birthDateEgRule.addCondition(new ConditionAggregate(this.getBirthDateEg(), false));
      this.registerError(birthDateEgRule);
      ItemListModel religionEgRule = new ItemListModel(this.translate("ErrMsg_Empty_Konfession_EG"));
      religionEgRule.addCondition(new ConditionAggregate(this.getReligionEg(), false));
      this.registerError(religionEgRule);
      ItemListModel postNameRule = new ItemListModel(this.translate("ErrMsg_Empty_Post_AdresseName"));
      postNameRule.addCondition(new ConditionAggregate(this.getPostName(), false));
      this.registerError(postNameRule);
      ItemListModel postStreetRule = new ItemListModel(this.translate("ErrMsg_Empty_Post_StrasseNummer"));
      postStreetRule.addCondition(new ConditionAggregate(this.getPostStreetNumber(), false));
      this.registerError(postStreetRule);
      ItemListModel postZipRule = new ItemListModel(this.translate("ErrMsg_Empty_Post_PLZ"));
      postZipRule.addCondition(new ConditionAggregate(this.getPostZip(), false));
      this.registerError(postZipRule);
      ItemListModel postTownRule = new ItemListModel(this.translate("ErrMsg_Empty_Post_Wohnort"));
      postTownRule.addCondition(new ConditionAggregate(this.getPostTown(), false));
      this.registerError(postTownRule);
      ItemListModel municipalityRule = new ItemListModel(this.translate("ErrMsg_Empty_SteuergemeindeOrt"));
      municipalityRule.addCondition(new ConditionAggregate(this.getTaxMunicipalityCity(), false));
      this.registerError(municipalityRule);
      ItemListModel postAccountRule = new ItemListModel(this.translate("ErrMsg_Wrong_PostkontoNr"));
      postAccountRule.addCondition(new RegexCondition(this.getPostAccountNumber(), "\\d\\d-\\d{1,6}-\\d"));
      this.registerError(postAccountRule);
      if(this.isReady()) {
         this.registerValidator(new IbanValidator(this.getIbanAccountNumber(), this.getCountryCode(), true));
         this.registerValidator(new IbanValidator(this.getIbanPostAccountNumber(), this.getCountryCode(), true));
      }

   }

   protected void onApply(boolean value) {
   }

   protected AbstractValue2[] getErrorFields() {
      return null;
   }

   public final AbstractValue2[] getTargets() {
      AbstractValue2[] fields = new AbstractValue2[]{this.getMaritalStatus(), this.getNameSt(), this.getFirstNameSt(), this.getNewAhvNumberSt(), this.getAhvNumberSt(), this.getBirthDateSt(), this.getReligionSt(), this.getOccupationSt(), this.getEmployerSt(), this.getWorkplaceSt(), this.getEmploymentSinceSt(), this.getPhoneMobileSt(), this.getPhonePrivateSt(), this.getGenderSt(), this.getEmailSt(), this.getNameEg(), this.getFirstNameEg(), this.getNewAhvNumberEg(), this.getAhvNumberEg(), this.getBirthDateEg(), this.getReligionEg(), this.getOccupationEg(), this.getEmployerEg(), this.getWorkplaceEg(), this.getEmploymentSinceEg(), this.getPhoneMobileEg(), this.getEmailEg(), this.getPostSalutation(), this.getPostName(), this.getPostSuffixName(), this.getPostPoBox(), this.getPostStreetNumber(), this.getPostZip(), this.getPostTown(), this.getPostCountry(), this.getPidNumber(), this.getRegisterNumber(), this.getTaxMunicipalityZip(), this.getTaxMunicipalityCity(), this.getTaxFrom(), this.getTaxTo(), this.getTaxFromEffective(), this.getTaxToEffective(), this.getRepresentativeSalutation(), this.getRepresentativeName(), this.getRepresentativeFirstName(), this.getRepresentativeAddress(), this.getRepresentativeZip(), this.getRepresentativeCity(), this.getRepresentativePhone(), this.getRepresentativeEmail(), this.getRepresentativeFax(), this.getBankAccountNumber(), this.getIbanAccountNumber(), this.getPostAccountNumber(), this.getIbanPostAccountNumber(), this.getBankName(), this.getBranch(), this.getClearingNumber(), this.getBic(), this.getBankPostZip(), this.getAccountHolder(), this.getAccountStreetNumber(), this.getAccountZip(), this.getAccountCity()};
      AbstractValue2[] extraFields = this.getErrorFields();
      AbstractValue2[] combined = null;
      if(extraFields != null && extraFields.length > 0) {
         combined = new AbstractValue2[fields.length + extraFields.length];
         System.arraycopy(fields, 0, combined, 0, fields.length);
         System.arraycopy(extraFields, 0, combined, fields.length, extraFields.length);
      } else {
         combined = fields;
      }

      return combined;
   }

   public ComboValue getNameEgSecond() {
      return this.nameAndFirstNameEg;
   }

   public ComboValue getNameStSecond() {
      return this.nameAndFirstNameSt;
   }

   public DateValue getPrimaryRenderer() {
      return this.getTaxFrom();
   }

   public DateValue getSecondaryRenderer() {
      return this.getTaxTo();
   }

   public ComboValue getCompleteNameField() {
      return this.completeName;
   }

   public ComboValue getNameZipField() {
      return this.zipAndTown;
   }

   public ComboValue getStreetAndPoBoxField() {
      return this.streetAndPoBox;
   }

   public ComboValue getNameSuffixField() {
      return this.nameAndSuffixName;
   }

   public ComboValue getRepresentativeNameField() {
      return this.representativeNameAddress;
   }

   public ComboValue getRepresentativeStreetField() {
      return this.representativeStreetNumber;
   }

   public ComboValue getRepresentativeZipField() {
      return this.representativeZipTown;
   }

   public ComboValue getFirstNameOnlyField() {
      return this.firstNamesOnly;
   }

   public ComboValue getNameOnlyField() {
      return this.namesOnly;
   }

   public ComboValue getCompleteAddressField() {
      return this.completeAddress;
   }

   public ComboValue getNameAddressStField() {
      return this.nameAndAddressSt;
   }

   public ComboValue getNameAddressEgField() {
      return this.nameAndAddressEg;
   }

   public ComboValue getCompleteNameAddressField() {
      return this.completeNameAndAddress;
   }

   public ComboValue getBankNameField() {
      return this.bankNameAndBranch;
   }

   public ComboValue getAhvRoField() {
      return this.ahvReadOnlySt;
   }

   protected String buildTaxIdText() {
      StringBuffer buffer = new StringBuffer();
      if(TaxTools.hasValue(this.getPidNumber())) {
         buffer.append(this.getPidLabel());
         buffer.append(": ");
         buffer.append(ValueUtil.getString(this.getPidNumber()));
      }

      if(TaxTools.hasValue(this.getRegisterNumber())) {
         if(TextUtil.hasText(buffer.toString())) {
            buffer.append(", ");
         }

         buffer.append(this.getRegisterLabel());
         buffer.append(": ");
         buffer.append(ValueUtil.getString(this.getRegisterNumber()));
      }

      if(TaxTools.hasValue(this.getAhvRoField())) {
         if(TextUtil.hasText(buffer.toString())) {
            buffer.append(", ");
         }

         buffer.append(this.getAhvLabel());
         buffer.append(": ");
         buffer.append(ValueUtil.getString(this.getAhvRoField()));
      }

      return buffer.toString();
   }

   public String buildFullText() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(this.buildTaxIdText());
      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(TaxTools.hasValue(this.getNameStSecond())) {
         buffer.append(ValueUtil.getString(this.getNameStSecond()));
      }

      if(this.hasPartnerFlag()) {
         if(buffer.length() > 0) {
            buffer.append(" & ");
         }

         if(TaxTools.hasValue(this.getNameEgSecond())) {
            buffer.append(ValueUtil.getString(this.getNameEgSecond()));
         }
      }

      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(TaxTools.hasValue(this.getNameZipField())) {
         buffer.append(ValueUtil.getString(this.getNameZipField()));
      }

      return buffer.toString();
   }

   public String buildShortText() {
      StringBuffer buffer = new StringBuffer();
      if(TaxTools.hasValue(this.getNameStSecond())) {
         buffer.append(ValueUtil.getString(this.getNameStSecond()));
      }

      if(this.hasPartnerFlag()) {
         if(buffer.length() > 0) {
            buffer.append(" & ");
         }

         if(TaxTools.hasValue(this.getNameEgSecond())) {
            buffer.append(ValueUtil.getString(this.getNameEgSecond()));
         }
      }

      if(buffer.length() > 0) {
         buffer.append(", ");
      }

      if(TaxTools.hasValue(this.getNameZipField())) {
         buffer.append(ValueUtil.getString(this.getNameZipField()));
      }

      return buffer.toString();
   }

   public final void importFromSource(ResourceLoader source, ModelState state) {
      this.importLastYear(source, state, this.createModuleImporter(source));
      this.afterImportSource(source, state, this.createModuleImporter(source));
   }

   protected void afterImportSource(ResourceLoader source, ModelState state, ModuleImporter importer) {
   }

   public final void importFromRecord(ArchiveFile record, ModelState state) {
      this.fillFromRecord(record, state, this.createDataImporter());
      this.afterImportRecord(record, state, this.createDataImporter());
   }

   protected void afterImportRecord(ArchiveFile record, ModelState state, DataImporter importer) {
   }

   public void fillFromRecord(ArchiveFile record, ModelState state, DataImporter importer) {
      this.getMaritalStatus().reset();
      this.getReligionSt().reset();
      this.getReligionEg().reset();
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
      Municipality municipality = importer.lookupById(record.getValue("VGmdID"));
      if(municipality != null) {
         TaxRateData rates = AppSettings.getInstance().getTaxRateData();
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

   protected void setTextValue(AbstractValue2 field, String value) {
      if(field != null) {
         field.assignValue((Object) value);
      }

   }

   protected void setIntValue(ComboValue field, int index) {
      if(field != null) {
         field.setListIndex(index);
      }

   }

   public void importLastYear(ResourceLoader source, ModelState state, ModuleImporter importer) {
      if(!(source instanceof AbstractStammdataNp)) {
         System.err.println("WARN. AbstractStammdataNP.importLastYearFromDC: Unable to import data. Source is not an instanceo of \'AbstractStammdataNP\'");
      } else {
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
         importer.copyValue(this.getPostZip(), lastYear.getPostZip());
         importer.copyValue(this.getPostTown(), lastYear.getPostTown());
         importer.copyValue(this.getPostCountry(), lastYear.getPostLand());
         importer.copyValue(this.getPidNumber(), lastYear.getNrPid());
         importer.copyValue(this.getRegisterNumber(), lastYear.getNrReg());
         if(lastYear.getTaxMunicipalityCity() != null) {
            TaxRateData rates = AppSettings.getInstance().getTaxRateData();
            Municipality municipality = rates.getVGemeindeByName(ValueUtil.getString(lastYear.getTaxMunicipalityCity()));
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
         importer.copyValue(this.getSecondaryTaxLiability(), lastYear.getSecondaryTaxLiability());
      }

   }

   protected void applyYearDefaults() {
      if(this.getTaxFrom().isEmpty()) {
         this.getTaxFrom().setRawDate(TaxTools.startOfYear(2010));
      }

      if(this.getTaxTo().isEmpty()) {
         this.getTaxTo().setRawDate(TaxTools.endOfYear(2010));
      }

      if(this.getTaxFromEffective().isEmpty()) {
         this.getTaxFrom().setRawDate(TaxTools.startOfYear(2010));
      }

      if(this.getTaxToEffective().isEmpty()) {
         this.getTaxTo().setRawDate(TaxTools.endOfYear(2010));
      }

   }

   protected boolean usesNewAhvNumber() {
      return true;
   }

   public String getCountryCode() {
      return "CH";
   }

   public boolean isValidAccount(String iban) {
      return IbanValidator.isValidFormat(iban) && IbanValidator.matchesCountry(iban, this.getCountryCode());
   }

   public ComboValue getPrimaryStyle() {
      return TaxTools.hasValue(this.getPidNumber())?this.getPidNumber():this.getRegisterNumber();
   }

   public ComboValue getSecondaryStyle() {
      return new ComboValue("N/A");
   }

   public ComboValue getTertiaryStyle() {
      return this.getFirstNameSt();
   }

   public ComboValue getQuaternaryStyle() {
      return this.getNameSt();
   }

   public boolean isSeparateEgTax() {
      return false;
   }

   @Override
   public void loadFromBag(IPropertyBag bag) {
   }

}
