package unnamed;

import com.beltavia.dm.model.IPropertyBag;

import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for the natural person tax form (Stammdaten NP)
 *
 */
public abstract class AbstractStammdataNp extends TaxFormBase implements BoProvider, Importable, Validatable, FormLifecycle, DataLoadable, ReportSource {

    /**
     * Used only by importLastYear, which logs the tax-year mismatch and the wrong-source case with
     * a fresh exception so the stack trace is recorded.
     */
    private static final Logger LOG = Logger.getLogger(AbstractStammdataNp.class.getName());

    /**
     * Returns the same "PD" prefix that translate passes to makeKey, so the form title and its
     * field keys share one namespace.
     */
    public final String getTitle() {
        return "PD";
    }

    /**
     * Every field key in this class is built here by combining the "PD" prefix with the raw field
     * name, so renaming a raw name changes which stored value a getter reaches.
     */
    protected static String translate(String keyName) {
        return TypedNameDescriptor.makeKey("PD", keyName);
    }

    /**
     * All keys are static and computed once at class load; each getter passes one key to
     * getListByName, getComboByName, getDateByName or getBooleanByName, and that choice fixes the
     * value type the caller receives.
     */
    private static final String zivilstand = translate("Zivilstand");
    private static final String zivilstandSeit = translate("ZivilstandSeit");
    private static final String nameSt = translate("Name_ST");
    private static final String vornameSt = translate("Vorname_ST");
    private static final String ahvNummerSt = translate("AHVNummer_ST");
    private static final String neueAhvNummerSt = translate("NeueAHVNummer_ST");
    private static final String geburtsdatumSt = translate("Geburtsdatum_ST");
    private static final String konfessionSt = translate("Konfession_ST");
    private static final String berufSt = translate("Beruf_ST");
    private static final String arbeitgeberSt = translate("Arbeitgeber_ST");
    private static final String arbeitgeber2St = translate("Arbeitgeber2_ST");
    private static final String arbeitsortSt = translate("Arbeitsort_ST");
    private static final String arbeitSeitSt = translate("ArbeitSeit_ST");
    private static final String telefonGSt = translate("TelefonG_ST");
    private static final String telefonPSt = translate("TelefonP_ST");
    private static final String geschlechtSt = translate("Geschlecht_ST");
    private static final String emailSt = translate("EMail_ST");
    private static final String pensionskasseJaSt = translate("Pensionskasse_Ja_ST");
    private static final String pensionskasseNeinSt = translate("Pensionskasse_Nein_ST");

    /**
     * Mirrors the St keys for the second person, except that there is no private-phone key for Eg.
     */
    private static final String nameEg = translate("Name_EG");
    private static final String vornameEg = translate("Vorname_EG");
    private static final String ahvNummerEg = translate("AHVNummer_EG");
    private static final String neueAhvNummerEg = translate("NeueAHVNummer_EG");
    private static final String geburtsdatumEg = translate("Geburtsdatum_EG");
    private static final String konfessionEg = translate("Konfession_EG");
    private static final String berufEg = translate("Beruf_EG");
    private static final String arbeitgeberEg = translate("Arbeitgeber_EG");
    private static final String arbeitgeber2Eg = translate("Arbeitgeber2_EG");
    private static final String arbeitsortEg = translate("Arbeitsort_EG");
    private static final String arbeitSeitEg = translate("ArbeitSeit_EG");
    private static final String telefonGEg = translate("TelefonG_EG");
    private static final String geschlechtEg = translate("Geschlecht_EG");
    private static final String emailEg = translate("EMail_EG");
    private static final String pensionskasseJaEg = translate("Pensionskasse_Ja_EG");
    private static final String pensionskasseNeinEg = translate("Pensionskasse_Nein_EG");

    /**
     * Post_* keys form the mailing address; the Post_Wohnort value is exposed through
     * disposeHandlers rather than a getPost* getter.
     */
    private static final String postAnrede = translate("Post_Anrede");
    private static final String postAdresseName = translate("Post_AdresseName");
    private static final String postZusatzName = translate("Post_ZusatzName");
    private static final String postPostfach = translate("Post_Postfach");
    private static final String postStrasse = translate("Post_Strasse");
    private static final String postHausNummer = translate("Post_HausNummer");
    private static final String postStrasseNummer = translate("Post_StrasseNummer");
    private static final String postPlz = translate("Post_PLZ");
    private static final String postWohnort = translate("Post_Wohnort");
    private static final String postLand = translate("Post_Land");

    private static final String nrPid = translate("Nr_PID");
    private static final String nrReg = translate("Nr_REG");
    private static final String steuergemeindePlz = translate("SteuergemeindePLZ");
    private static final String steuergemeindeOrt = translate("SteuergemeindeOrt");
    private static final String steuergemeindeBfsNr = translate("SteuergemeindeBFSNr");
    /**
     * The _EG period keys are read only through getSteuerVonEffective and getSteuerBisEffective,
     * and only when isSeparateEgData returns true.
     */
    private static final String steuerVon = translate("SteuerVon");
    private static final String steuerBis = translate("SteuerBis");
    private static final String steuerVonEg = translate("SteuerVon_EG");
    private static final String steuerBisEg = translate("SteuerBis_EG");

    /**
     * Vertretung is a boolean flag; the Vertreter_* keys hold the representative's contact data
     * filled by importLastYear, fillFromRecord and loadFromBag.
     */
    private static final String vertretung = translate("Vertretung");
    private static final String vertretungNeu = translate("VertretungNeu");
    private static final String vertreterAnrede = translate("Vertreter_Anrede");
    private static final String vertreterName = translate("Vertreter_Name");
    private static final String vertreterVorname = translate("Vertreter_Vorname");
    private static final String vertreterAdresse = translate("Vertreter_Adresse");
    private static final String vertreterHausNr = translate("Vertreter_Haus_Nr");
    private static final String vertreterPlz = translate("Vertreter_PLZ");
    private static final String vertreterOrt = translate("Vertreter_Ort");
    private static final String vertreterTel = translate("Vertreter_Tel");
    private static final String vertreterEmail = translate("Vertreter_EMail");
    private static final String vertreterFax = translate("Vertreter_Fax");

    //bank
    private static final String bankName = translate("BankName");
    /**
     * The *Trimmed IBAN keys are not filled from imports; setupBindings links each one to its full
     * IBAN field through a BankAccountLinker.
     */
    private static final String zweigstelle = translate("Zweigstelle");
    private static final String clearingNr = translate("ClearingNr");
    private static final String bic = translate("Bic");
    private static final String postNrBank = translate("PostNrBank");
    private static final String bankkontoNr = translate("BankkontoNr");
    private static final String ibanKontoNr = translate("IBANkontoNr");
    private static final String ibanKontoNrTrimmed = translate("IBANkontoNrTrimmed");
    private static final String postkontoNr = translate("PostkontoNr");
    private static final String ibanPostkontoNr = translate("IBANPostkontoNr");
    private static final String ibanPostkontoNrTrimmed = translate("IBANPostkontoNrTrimmed");

    private static final String kontoAuf = translate("KontoAuf");
    private static final String kontoStrasseNr = translate("KontoStrasseNr");
    private static final String kontoPlz = translate("KontoPlz");
    private static final String kontoOrt = translate("KontoOrt");

    private static final String rueckfragen1 = translate("Rückfragen_1");
    private static final String rueckfragen2 = translate("Rückfragen_2");
    private static final String rueckfragenTel = translate("Rückfragen_Tel");

    /**
     * HasPartner drives isPartner and is the switch passed to every PropertyTextUpdater that joins
     * the St and Eg texts with the "und" text.
     */
    private static final String hasPartner = translate("HasPartner");
    private static final String sekundaereSteuerpflicht = translate("SekundaereSteuerpflicht");

    private static final String neuesKonto = translate("NeuesKonto");

    private static final String labelEg = translate("Label_EG");

    /**
     * Written only in setReadOnly when editing is disabled, where its second text is set to the
     * module code from AppConfig.
     */
    private static final String kanton = translate("Kanton");

    private static final String lbSecSteuerpflicht = translate("LbSecSteuerpflicht");

    // Composed Values
    private SelectableValue strasseUndPostfach = new SelectableValue("StrasseUndPostfach");
    /**
     * Composed values are held by this instance and created by name instead of being looked up by
     * key on each call; their contents come from the joiners and updaters set up in setupBindings.
     */
    private SelectableValue wohnortPlzAndOrt = new SelectableValue("WohnortPlzAndOrt");
    private SelectableValue completeName = new SelectableValue("CompleteName");
    private SelectableValue bankNameUndZweigstelle = new SelectableValue("BankNameUndZweigstelle");
    private SelectableValue vertreterNameAddresse = new SelectableValue("VertreterNameAddresse");
    private SelectableValue vertreterStrasseNummer = new SelectableValue("VertreterStrasseNummer");
    private SelectableValue vertreterPlzOrt = new SelectableValue("VertreterPlzOrt");

    private SelectableValue nameUndZusatzname = new SelectableValue("NameUndZusatzname");
    private SelectableValue vornameOnlyStEg = new SelectableValue("VornameOnly_ST_EG");
    private SelectableValue nameOnlyStEg = new SelectableValue("NameOnly_ST_EG");
    private SelectableValue nameAndVornameSt = new SelectableValue("_NameAndVorname_ST_");
    private SelectableValue nameAndVornameEg = new SelectableValue("_NameAndVorname_EG_");
    private SelectableValue anredeSt = new SelectableValue("_Anrede_ST_");
    private SelectableValue anredeEg = new SelectableValue("_Anrede_EG_");

    /**
     * Built in stages: street/PO box and zip/town give completeAdresse, which is then joined with
     * each name variant to give the three NameUndAdresse values.
     */
    private SelectableValue completeAdresse = new SelectableValue("CompleteAdresse");
    private SelectableValue nameUndAdresseSt = new SelectableValue("NameUndAdresse_ST");
    private SelectableValue nameUndAdresseEg = new SelectableValue("NameUndAdresse_EG");
    private SelectableValue completeNameUndAdresse = new SelectableValue("CompleteNameUndAdresse");

    /**
     * The read-only AHV value for St is what buildIdentifierText prints as the AHV part of the
     * identifier text.
     */
    private SelectableValue ahvRoSt = new SelectableValue("AHV_RO_ST");
    private SelectableValue ahvRoEg = new SelectableValue("AHV_RO_EG");
    private BlankValue isMaleSt = new BlankValue("_IsMale_ST_");
    private BlankValue isMaleEg = new BlankValue("_IsMale_EG_");
    /**
     * Target of the LogicalOrHandler in setupBindings, which combines the St and Eg "Pensionskasse
     * Ja" flags.
     */
    private BlankValue hasPensionKasse = new BlankValue("_hasPensionKasse_");

    /**
     * Set by RetirementBinder from the birth date and the tax period end of each person; the
     * senior flags below are fed by TaxPeriodValidator from the same two dates.
     */
    private BlankValue retiredCitizenSt = new BlankValue("__retiredCitizen_ST__");
    private BlankValue retiredCitizenEg = new BlankValue("__retiredCitizen_EG__");
    
    private BlankValue seniorCitizenSt = new BlankValue("__seniorCitizen_ST__");
    private BlankValue seniorCitizenEg = new BlankValue("__seniorCitizen_EG__");

    // Label Versand
    private SelectableValue addr6Line1 = new SelectableValue("Addr_6_1");
    /**
     * Mailing-label lines grouped by block size (six, five a/b, four a/b, three, plus three- and
     * five-line representative blocks); this class only exposes them through getters.
     */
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

    private SelectableValue vertAddr3Line1 = new SelectableValue("VertAddr_3_1");
    private SelectableValue vertAddr3Line2 = new SelectableValue("VertAddr_3_2");
    private SelectableValue vertAddr3Line3 = new SelectableValue("VertAddr_3_3");

    private SelectableValue vertAddr5Line1 = new SelectableValue("VertAddr_5_1");
    private SelectableValue vertAddr5Line2 = new SelectableValue("VertAddr_5_2");
    private SelectableValue vertAddr5Line3 = new SelectableValue("VertAddr_5_3");
    private SelectableValue vertAddr5Line4 = new SelectableValue("VertAddr_5_4");
    private SelectableValue vertAddr5Line5 = new SelectableValue("VertAddr_5_5");

	/**
	 * Creates a new data model.
	 */
    protected AbstractStammdataNp(AbstractTaxData taxData, byte code) {
		// The code byte is passed on unchanged to TaxFormBase together with the tax data that owns
		// this form.
		super(taxData, code);
	}

    protected AbstractStammdataNp(AbstractStammdataNp source) {
        // Copy constructor; only the base state is handled here, the instance-held composed values
        // are created fresh by the field initializers.
        super(source);
    }

	public Project getProject() {
		// The form's context must be a Project; any other context type makes this cast throw
		// ClassCastException.
		return (Project)getContext();
	}

	public boolean isGenderChanged() {
		SelectableValue genderSt = getGeschlechtSt();
		SelectableValue genderEg = getGeschlechtEg();

		// Reports a change only when both genders are set and their texts differ ignoring case; if
		// either list is empty the result is false, e.g. St "1" and Eg empty gives false.
		if( !genderSt.isEmpty() && !genderEg.isEmpty() ) {
			if( DataTools.getString( genderSt ).equalsIgnoreCase( DataTools.getString( genderEg ) ) )
				return false;
			else
				return true;
		}
		return false;
	}

	public SelectableValue getZivilstand() {
		return getListByName( zivilstand );
	}

	public DateValue getZivilstandSeit() {
		return getDateByName( zivilstandSeit );
	}

	public SelectableValue getNameSt() {
		return getComboByName( nameSt );
	}

	public SelectableValue getFirstNameSt() {
		return getComboByName( vornameSt );
	}

	/**
	 * The new AHV number is checked by AhvNumberValidator and, when hasSteuerVerfuegung is true,
	 * kept in step with the old-format number by AhvNumberSync.
	 */
	public SelectableValue getNeueAhvNummerSt() {
		return getComboByName( neueAhvNummerSt );
	}

	public SelectableValue getAhvNummerSt() {
		return getComboByName( ahvNummerSt );
	}

	public DateValue getGeburtsdatumSt() {
		return getDateByName( geburtsdatumSt );
	}

	public SelectableValue getKonfessionSt() {
		return getListByName( konfessionSt );
	}

	public SelectableValue getBerufSt() {
		return getComboByName( berufSt );
	}

	public SelectableValue getArbeitgeberSt() {
		return getComboByName( arbeitgeberSt );
	}

	public SelectableValue getArbeitgeber2St() {
		return getComboByName( arbeitgeber2St );
	}

	public SelectableValue getArbeitsortSt() {
		return getComboByName( arbeitsortSt );
	}

	public DateValue getArbeitSeitSt() {
		return getDateByName( arbeitSeitSt );
	}

	public SelectableValue getTelefonPSt() {
		return getComboByName( telefonPSt );
	}

	public SelectableValue getTelefonGSt() {
		return getComboByName( telefonGSt );
	}

	public SelectableValue getGeschlechtSt() {
		return getListByName( geschlechtSt );
	}

	public SelectableValue getEmailSt() {
		return getComboByName( emailSt );
	}

	/**
	 * Ja and Nein are separate booleans; only the Ja flags are cleared in read-only mode and fed
	 * into hasPensionKasse.
	 */
	public BlankValue getPensionskasseJaSt() {
		return getBooleanByName( pensionskasseJaSt );
	}

	public BlankValue getPensionskasseNeinSt() {
		return getBooleanByName( pensionskasseNeinSt );
	}

	public SelectableValue getNameEg() {
		return getComboByName( nameEg );
	}

	public SelectableValue getVornameEg() {
		return getComboByName( vornameEg );
	}

	public SelectableValue getNeueAhvNummerEg() {
		return getComboByName( neueAhvNummerEg );
	}

	public SelectableValue getAhvNummerEg() {
		return getComboByName( ahvNummerEg );
	}

	public DateValue getGeburtsdatumEg() {
		return getDateByName( geburtsdatumEg );
	}

	public SelectableValue getKonfessionEg() {
		return getListByName( konfessionEg );
	}

	public SelectableValue getBerufEg() {
		return getComboByName( berufEg );
	}

	public SelectableValue getArbeitgeberEg() {
		return getComboByName( arbeitgeberEg );
	}

	public SelectableValue getArbeitgeber2Eg() {
		return getComboByName( arbeitgeber2Eg );
	}

	public SelectableValue getArbeitsortEg() {
		return getComboByName( arbeitsortEg );
	}

	public DateValue getArbeitSeitEg() {
		return getDateByName( arbeitSeitEg );
	}

	public SelectableValue getTelefonGEg() {
		return getComboByName( telefonGEg );
	}

	public SelectableValue getGeschlechtEg() {
		return getListByName( geschlechtEg );
	}

	public SelectableValue getEmailEg() {
		return getComboByName( emailEg );
	}

	public BlankValue getPensionskasseJaEg() {
		return getBooleanByName( pensionskasseJaEg );
	}

	public BlankValue getPensionskasseNeinEg() {
		return getBooleanByName( pensionskasseNeinEg );
	}

	/**
	 * @return the form of address of the taxpayer, derived from the gender
	 */
	public SelectableValue getAnredeSt() {
		// Not stored under a form key; this is the instance-held value, which getSecondaryRenderer
		// also returns.
		return anredeSt;
	}

	/**
	 * @return the form of address of the spouse, derived from the gender
	 */
	public SelectableValue getAnredeEg() {
		return anredeEg;
	}

	public SelectableValue getPostAnrede() {
		return getComboByName( postAnrede );
	}

	public SelectableValue getPostAdresseName() {
		return getComboByName( postAdresseName );
	}

	public SelectableValue getPostZusatzName() {
		return getComboByName( postZusatzName );
	}

	public SelectableValue getPostPostfach() {
		return getComboByName( postPostfach );
	}

	public SelectableValue getPostStrasse() {
		return getComboByName( postStrasse );
	}

	public SelectableValue getPostHausNummer() {
		return getComboByName( postHausNummer );
	}

	public SelectableValue getPostStrasseNummer() {
		return getComboByName( postStrasseNummer );
	}

	public SelectableValue getPostPlz() {
		return getComboByName( postPlz );
	}

	/**
	 * Returns the Post_Wohnort combo, i.e. the mailing town; the joiners, the validation in
	 * onRelease, both imports, the property-bag loader and getThirdValue all reach the town
	 * through this method.
	 */
	public SelectableValue disposeHandlers() {
		return getComboByName( postWohnort );
	}

	public SelectableValue getPostLand() {
		return getComboByName( postLand );
	}

	public SelectableValue getNrPid() {
		return getComboByName( nrPid );
	}

	public SelectableValue getNrReg() {
		return getComboByName( nrReg );
	}

	/**
	 * Both tax-municipality lists are positioned by list index; the imports set them from the
	 * tax-rate tables, PLZ from the unsorted order and Ort from the sorted order.
	 */
	public SelectableValue getSteuergemeindePlz() {
		return getListByName( steuergemeindePlz );
	}

	public SelectableValue getSteuergemeindeOrt() {
		return getListByName( steuergemeindeOrt );
	}

	public SelectableValue getSteuergemeindeBfsNr() {
		return getComboByName( steuergemeindeBfsNr );
	}

	public DateValue getSteuerVon() {
		return getDateByName( steuerVon );
	}

	public DateValue getSteuerBis() {
		return getDateByName( steuerBis );
	}

	/**
	 * When isSeparateEgData is false this returns the very same DateValue as getSteuerVon, so
	 * writes through either getter hit one field.
	 */
	public DateValue getSteuerVonEffective() {
		return isSeparateEgData() ? getDateByName( steuerVonEg ) : getSteuerVon();
	}

	public DateValue getSteuerBisEffective() {
		
		return isSeparateEgData() ? getDateByName( steuerBisEg ) : getSteuerBis();
	}

	public BlankValue getVertretung() {
		return getBooleanByName( vertretung );
	}

	public SelectableValue getVertreterAnrede() {
		return getComboByName( vertreterAnrede );
	}

	public SelectableValue getVertreterName() {
		return getComboByName( vertreterName );
	}

	public SelectableValue getVertreterVorname() {
		return getComboByName( vertreterVorname );
	}

	public SelectableValue getVertreterAdresse() {
		return getComboByName( vertreterAdresse );
	}

	public SelectableValue getVertreterHausNr() {
		return getComboByName( vertreterHausNr );
	}

	public SelectableValue getVertreterPlz() {
		return getComboByName( vertreterPlz );
	}

	public SelectableValue getVertreterOrt() {
		return getComboByName( vertreterOrt );
	}

	public SelectableValue getVertreterTel() {
		return getComboByName( vertreterTel );
	}

	public SelectableValue getVertreterEmail() {
		return getComboByName( vertreterEmail );
	}

	public SelectableValue getVertreterFax() {
		return getComboByName( vertreterFax );
	}

	public SelectableValue getBankName() {
		return getComboByName( bankName );
	}

	public SelectableValue getZweigstelle() {
		return getComboByName( zweigstelle );
	}

	public SelectableValue getClearingNr() {
		return getComboByName( clearingNr );
	}

	public SelectableValue getBic() {
		return getComboByName( bic );
	}

	public SelectableValue getPostNrBank() {
		return getComboByName( postNrBank );
	}

	public SelectableValue getBankkontoNr() {
		return getComboByName( bankkontoNr );
	}

	public SelectableValue getIbanKontoNr() {
		return getComboByName( ibanKontoNr );
	}

	public SelectableValue getIbanKontoNrTrimmed() {
		return getComboByName( ibanKontoNrTrimmed );
	}

	public SelectableValue getPostkontoNr() {
		return getComboByName( postkontoNr );
	}

	public SelectableValue getIbanPostkontoNr() {
		return getComboByName( ibanPostkontoNr );
	}

	public SelectableValue getIbanPostkontoNrTrimmed() {
		return getComboByName( ibanPostkontoNrTrimmed );
	}

	public SelectableValue getKontoAuf() {
		return getComboByName( kontoAuf );
	}

	public SelectableValue getKontoStrasseNr() {
		return getComboByName( kontoStrasseNr );
	}

	public SelectableValue getKontoPlz() {
		return getComboByName( kontoPlz );
	}

	public SelectableValue getKontoOrt() {
		return getComboByName( kontoOrt );
	}

	public SelectableValue getRueckfragen1() {
		return getComboByName( rueckfragen1 );
	}

	public SelectableValue getRueckfragen2() {
		return getComboByName( rueckfragen2 );
	}

	public SelectableValue getRueckfragenTel() {
		return getComboByName( rueckfragenTel );
	}

    /**
     * Filled by the RetirementBinder wired in setupBindings, not read from a form key.
     */
    public BlankValue getRetiredCitizenSt()
    {
        return retiredCitizenSt;
    }

    public BlankValue getRetiredCitizenEg()
    {
        return retiredCitizenEg;
    }

    public BlankValue getSeniorCitizenSt()
    {
        return seniorCitizenSt;
    }

    public BlankValue getSeniorCitizenEg()
    {
        return seniorCitizenEg;
    }
    
	/**
	 * Reads a plain string node rather than a selectable value, so it is not part of getTargets.
	 */
	public StringNode getLabelEg() {
		return this.getStringNodeByName(labelEg);
	}

	@Override
	public final void setReadOnly( boolean enableEditing ) {
		super.setReadOnly( enableEditing );

		resetPensionFlags(enableEditing);

		if (!enableEditing) {
			SelectableValue findValue = getComboByName( kanton );
			findValue.setText2(AppConfig.getInstance().getModuleCode());
			// Marital status is reset to the single code and St gender to the primary code, so
			// each time editing is disabled these two lists return to those defaults.
			getZivilstand().setListIndex(getSingleCode());
			getGeschlechtSt().setListIndex(getPrimaryGenderCode());
		} 

		// Subclass control updates run after the defaults above and before the tax-period
		// defaults, so subclasses see the reset lists but possibly empty period dates.
		updateEditControls(enableEditing);
		
		// Period defaults are applied on every call, but applyDefaultValues only fills dates that
		// are still empty.
		applyDefaultValues();
		runPostProcessing();
	}

	/**
	 * Clears only the two "Ja" flags; the "Nein" flags keep their values.
	 */
	private void resetPensionFlags(boolean enableEditing) 
	{
		if (!enableEditing) {
			getBooleanByName(pensionskasseJaSt).setEmpty(true);
			getBooleanByName(pensionskasseJaEg).setEmpty(true);
		}
	}

	/**
	 * Called from setReadOnly with the same flag; each subclass decides which of its controls
	 * become editable.
	 */
	protected abstract void updateEditControls(boolean enableEditing);
	
	/**
	 * Final so the call point stays fixed as the last step of setReadOnly; subclasses customize
	 * via onPostProcess.
	 */
	protected final void runPostProcessing()
	{
		onPostProcess();
	}
	
	protected void onPostProcess()
	{
	}

	public BlankValue getHasPartner() {
		return getBooleanByName( hasPartner );
	}

	public BlankValue getSekundaereSteuerpflicht() {
		return this.getBooleanByName( sekundaereSteuerpflicht );
	}

	/**
	 * True only when the HasPartner checkbox is set; DataTools.getBoolean decides how an empty box
	 * reads.
	 */
	public boolean isPartner() {
		return DataTools.getBoolean( getHasPartner() );
	}

	/**
	 * Gender list indexes: 1 is the default from mapGenderCode and setReadOnly, 2 is chosen only
	 * for import code 7; subclasses can override both to remap.
	 */
	public int getSecondaryGenderCode() {
		return 2;
	}

	public int getPrimaryGenderCode() {
		return 1;
	}
	
	/**
	 * Marital-status list indexes 1 to 9, the targets of mapCivilCode; visitValues uses the
	 * married code and setReadOnly the single code.
	 */
	public int getMarriedCode() {
		return 2;
	}
	public int getSingleCode() {
		return 1;
	}
	public int getDivorcedCode() {
		return 3;
	}
	public int getWidowedCode() {
		return 4;
	}
	public int getRetiredCode() {
		return 5;
	}
	public int getSeparatedCode() {
		return 6;
	}
	public int getRegisteredPartnershipCode() {
		return 7;
	}
	public int getDissolvedPartnershipCode() {
		return 8;
	}
	public int getSurvivingPartnerCode() {
		return 9;
	}
	/**
	 * Indexes for the Konfession lists used by mapTitleCode and visitValues; code four is the
	 * fallback for unknown or unreadable import codes.
	 */
	public int getTitleCodeOne() {
		return 1;
	}
	public int getTitleCodeTwo() {
		return 2;
	}
	public int getTitleCodeThree() {
		return 3;
	}
	public int getTitleCodeFour() {
		return 4;
	}
	public int getTitleCodeFive() {
		return 5;
	}
	public int getTitleCodeSix() {
		return 6;
	}
	
	/**
	 * Composite flag owned by this instance; its state comes from the LogicalOrHandler in
	 * setupBindings.
	 */
	public BlankValue getHasPensionKasse()
	{
		return hasPensionKasse;
	}

	/*
	 * Some helper accessors for formating the display name
	 */
	public String getTextHerrUndFrau() {
		// These texts come from the "TaxData" message bundle; getTextUnd is the joining word for
		// all PropertyTextUpdaters and the PID, register and AHV labels prefix the parts of
		// buildIdentifierText.
		return Messages.getString( "TaxData", "StammdataNP.Address_Herr_und_Frau.text" );
	}
	public String getTextHerr() {
		return Messages.getString( "TaxData", "StammdataNP.Address_Herr.text" );
	}
	public String getTextFrau() {
		return Messages.getString( "TaxData", "StammdataNP.Address_Frau.text" );
	}
	public String getTextHerren() {
		return Messages.getString( "TaxData", "StammdataNP.Address_Herren.text" );
	}
	public String getTextDamen() {
		return Messages.getString( "TaxData", "StammdataNP.Address_Damen.text" );
	}
	public String getTextUnd() {
		return Messages.getString( "TaxData", "StammdataNP.Address_und.text" );
	}
	public String getTextPidNummer() {
		return Messages.getString( "TaxData", "StammdataNP.PIDNummer.text" );
	}
	public String getTextRegisterNummer() {
		return Messages.getString( "TaxData", "StammdataNP.RegisterNummer.text" );
	}
	public String getTextAhvNummer() {
		return Messages.getString( "TaxData", "StammdataNP.AHVNummer.text" );
	}
	public String getTextStpEhefrau() {
		return Messages.getString( "TaxData", "StammdataNP.Stp_Ehefrau.text" );
	}
	public String getTextStpPartner() {
		return Messages.getString( "TaxData", "StammdataNP.Stp_Partner.text" );
	}

	/**
	 * Returns the text of the given key of the personal data form.
	 */
	protected static String localize(String key) {
		// Builds the bundle key around the given name, e.g. "ErrMsg_Empty_NameST" becomes
		// "StammdataNP.ErrMsg_Empty_NameST.text".
		return Messages.getString( "TaxData", "StammdataNP." + key + ".text" );
	}

	/**
	 * Whether the postal zip and city are linked to other fields. By default returns true.
	 */
	public boolean allowsSecondPerson() {
		// In setupBindings this gates the PairSynchronizer on the mailing zip and town; returning
		// false leaves those two fields unlinked.
		return true;
	}

	/**
	 * Whether the postal zip and city are also linked to the tax municipality.
	 * By default returns true.
	 */
	@Override
	public boolean supportsPrinting() {
		// In setupBindings, true adds the two tax-municipality lists to the PairSynchronizer;
		// false links only mailing zip and town.
		return true;
	}

	/**
	 * Whether the tax municipality is linked to its BFS number.
	 * By default returns true.
	 */
	@Override
	public boolean supportsExport() {
		// Gates the DateRangeSync of tax municipality PLZ, Ort and BFS number in setupBindings,
		// and whether importLastYear also positions the PLZ list.
		return true;
	}

	/**
	 * Creates Section A fields
	 */
	protected void createSectionA() {
	    // The panel is constructed with this form and the reference is dropped; called from
	    // setupBindings after the composed name values exist but before the address joiners.
	    new SectionAPanel( this );
	}

	/**
	 * Creates Section B fields
	 */
	protected void createSectionB() {
	    new DataFieldsPanel( this );
	}

	/**
	 * Wires the linked, validated and composed fields of the form.
	 */
	private void setupBindings() {

		// Joins last and first name of each person into nameAndVornameSt/Eg; these outputs feed
		// completeName and the NameUndAdresse values further down.
		new FieldJoiner( getNameSt(), getFirstNameSt(), getNameAndVornameSt() );
		new FieldJoiner( getNameEg(), getVornameEg(), getNameAndVornameEg() );

		// Street and house number are joined into Post_StrasseNummer, which the TitleUpdater below
		// and the required-field check read.
		new StreetJoiner(getPostStrasse(),getPostHausNummer(), getPostStrasseNummer());

		new PostalAddressLinker(this);

		new ZipCityLinker( this );
		new CountryLinker( this );
		
	    // One listener per person, true for St and false for Eg; the same flag convention is used
	    // by ValueSourceUpdater and RetirementBinder.
	    new TaxPeriodListener(this, true);
	    new TaxPeriodListener(this, false);
	    
	    new AhvNumberValidator(this, getNeueAhvNummerSt());
	    new AhvNumberValidator(this, getNeueAhvNummerEg());
	    
	    new ValueSourceUpdater(this, true);
	    new ValueSourceUpdater(this, false);
	    
	    // With the default hasSteuerVerfuegung the new and old AHV numbers of each person are kept
	    // in sync; a subclass returning false drops both links.
	    if (hasSteuerVerfuegung()) {
		    new AhvNumberSync(this.getNeueAhvNummerSt(), this.getAhvNummerSt());
		    new AhvNumberSync(this.getNeueAhvNummerEg(), this.getAhvNummerEg());
	    } 

	    // hasPensionKasse reflects the combination of the two "Ja" flags, so clearing both in
	    // resetPensionFlags also affects it.
	    new LogicalOrHandler(new BlankValue[] { 
	     		getPensionskasseJaSt(), getPensionskasseJaEg() }, this.getHasPensionKasse());
	    	
	    // The Eg binder receives the DateValue that getSteuerBisEffective returns now, so
	    // isSeparateEgData must give the same answer for the form's lifetime or the binding points
	    // at the wrong field.
	    new RetirementBinder(true, getGeburtsdatumSt(), getSteuerBis(), getRetiredCitizenSt());
	    new RetirementBinder(false, getGeburtsdatumEg(), getSteuerBisEffective(), getRetiredCitizenEg());

	    new TaxPeriodValidator(getGeburtsdatumSt(), getSteuerBis(), getSeniorCitizenSt());
	    new TaxPeriodValidator(getGeburtsdatumEg(), getSteuerBisEffective(), getSeniorCitizenEg());

        // With both switches at their defaults the four-field variant is used, tying mailing
        // zip/town to the tax-municipality lists.
        if (allowsSecondPerson()) {
            if (supportsPrinting()) {
    	        new PairSynchronizer(this.getPostPlz(), this.disposeHandlers(), 
    	    		    this.getSteuergemeindePlz(), this.getSteuergemeindeOrt());
		    } else {
        	    new PairSynchronizer(this.getPostPlz(), this.disposeHandlers());
            }
        }

        // Keeps municipality PLZ, Ort and BFS number aligned; getFirstText reads the BFS number
        // this keeps current.
        if (supportsExport()) {
        	new DateRangeSync(getSteuergemeindePlz(), getSteuergemeindeOrt(), getSteuergemeindeBfsNr());
		}
		
		// Composed values
        PropertyTextUpdater nuza = new PropertyTextUpdater(getHasPartner(), getTextUnd());
        // Joins the address name and its suffix into NameUndZusatzname, using HasPartner and the
        // "und" text to decide how the operands are combined.
        nuza.setOperands(getPostAdresseName(), getPostZusatzName());
        nuza.setTarget(getNameUndZusatzname());
        
        PropertyTextUpdater vnuuneg = new PropertyTextUpdater(getHasPartner(), getTextUnd());
        // Same pattern for first names, writing both persons' first names into VornameOnly_ST_EG.
        vnuuneg.setOperands(getFirstNameSt(), getVornameEg());
        vnuuneg.setTarget(getVornameOnlyStEg());

        PropertyTextUpdater nuuneg = new PropertyTextUpdater(getHasPartner(), getTextUnd());
        // Same pattern for last names into NameOnly_ST_EG.
        nuuneg.setOperands(getNameSt(), getNameEg());
        nuuneg.setTarget(getNameOnlyStEg());
        
        PropertyTextUpdater nauns = new PropertyTextUpdater(getHasPartner(), getTextUnd());
        // Combines the two full names built at the top into completeName, which getDisplayName
        // does not use but CompleteNameUndAdresse does.
        nauns.setOperands(getNameAndVornameSt(), getNameAndVornameEg());
        nauns.setTarget(getCompleteName());

        // PO box and street/number are the two sources of strasseUndPostfach, the first half of
        // completeAdresse.
        TitleUpdater po = new TitleUpdater();
        po.setSources(getPostPostfach(), getPostStrasseNummer());
        po.attach(getStrasseUndPostfach());
        
        // The representative joiners run in dependency order: street and house number first,
        // because their result is an operand of the name-and-address joiner on the next line.
        new FieldJoiner( getPostPlz(), disposeHandlers(), getWohnortPlzAndOrt());
        new FieldJoiner( getVertreterAdresse(), getVertreterHausNr(), getVertreterStrasseNummer());
        new FieldJoiner( getVertreterName(), getVertreterStrasseNummer(), getVertreterNameAddresse());
        new FieldJoiner( getVertreterPlz(), getVertreterOrt(), getVertreterPlzOrt());

		// The section panels are created here, between the name joiners and the ", " address
		// joiners; moving this call changes which composed values exist when the panels are built.
		createSectionA();
		createSectionB();
		
		// Each of these joiners uses ", " as separator; completeAdresse must be wired before the
		// three joiners that take it as an operand.
		new FieldJoiner( this.getStrasseUndPostfach(), getWohnortPlzAndOrt(), 
				getCompleteAdresse(), ", ");
		
		new FieldJoiner( this.getNameAndVornameSt(), getCompleteAdresse(),
				getNameUndAdresseSt(), ", ");

		new FieldJoiner( this.getNameAndVornameEg(), getCompleteAdresse(),
				getNameUndAdresseEg(), ", ");

		new FieldJoiner( this.getCompleteName(), getCompleteAdresse(),
				getCompleteNameUndAdresse(), ", ");

		new FieldJoiner( this.getBankName(), this.getZweigstelle(),
				getBankNameUndZweigstelle(), ", ");

        // IBAN format checks are bound here only when online; when offline isRuleActive instead
        // adds them as release checks in onRelease, so each mode gets one of the two variants.
        if (! AppConfig.getInstance().isOffline()) {
            new IbanValidator(getIbanKontoNr(), getCountryCode(), false);
            new IbanValidator(getIbanPostkontoNr(), getCountryCode(), false);
        }
        // Fills each *Trimmed field from its full IBAN field.
        new BankAccountLinker(this.getIbanKontoNr(), this.getIbanKontoNrTrimmed());
        new BankAccountLinker(this.getIbanPostkontoNr(), this.getIbanPostkontoNrTrimmed());
	}
	
	/**
	 * Whether the IBAN validations are added on release.
	 */
	public boolean isRuleActive() {
		// Returns the offline flag, the opposite of the condition that binds the IBAN validators
		// in setupBindings.
		return AppConfig.getInstance().isOffline();
	}

	@Override
	public void removeSelected() {
	    // Each call constructs a fresh set of binder objects from setupBindings.
	    setupBindings();
	}
	
	@Override
	public final void setChanged( boolean isDisabled ) {
		// The parameter is named isDisabled; the FormStateSync is created first, then the subclass
		// hook receives the same flag.
		new FormStateSync( isDisabled, this );
		onSetupForm(isDisabled);
	}
	
	@Override
	public void onRelease() {
		// Required fields
		ItemListModel model = new ItemListModel(localize("ErrMsg_Empty_NameST"));
	    // Each required field gets its own ItemListModel with a localized message, so a failure
	    // reports that field's text.
	    model.addChecker(new ConditionAggregate(this.getNameSt(), false));
	    addConsistencyCheck(model);
	    
	    model = new ItemListModel(localize("ErrMsg_Empty_VornameST"));
	    model.addChecker(new ConditionAggregate(this.getFirstNameSt(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Geburtsdatum_ST"));
	    model.addChecker(new ConditionAggregate(this.getGeburtsdatumSt(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Konfession_ST"));
	    model.addChecker(new ConditionAggregate(this.getKonfessionSt(), false));
	    addConsistencyCheck(model);

	    // NameEG
	    model = new ItemListModel(localize("ErrMsg_Empty_NameEG"));
	    model.addChecker(new ConditionAggregate(getNameEg(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_VornameEG"));
	    model.addChecker(new ConditionAggregate(getVornameEg(), false));
	    addConsistencyCheck(model);
	    
	    model = new ItemListModel(localize("ErrMsg_Empty_Geburtsdatum_EG"));
	    model.addChecker(new ConditionAggregate(getGeburtsdatumEg(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Konfession_EG"));
	    model.addChecker(new ConditionAggregate(getKonfessionEg(), false));
	    addConsistencyCheck(model);

	    // Composed address
	    model = new ItemListModel(localize("ErrMsg_Empty_Post_AdresseName"));
	    model.addChecker(new ConditionAggregate(this.getPostAdresseName(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Post_StrasseNummer"));
	    model.addChecker(new ConditionAggregate(getPostStrasseNummer(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Post_PLZ"));
	    model.addChecker(new ConditionAggregate(this.getPostPlz(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_Post_Wohnort"));
	    // The mailing town is reached through disposeHandlers.
	    model.addChecker(new ConditionAggregate(this.disposeHandlers(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Empty_SteuergemeindeOrt"));
	    model.addChecker(new ConditionAggregate(getSteuergemeindeOrt(), false));
	    addConsistencyCheck(model);

	    model = new ItemListModel(localize("ErrMsg_Wrong_PostkontoNr"));
	    // The pattern expects two digits, 1 to 6 digits and one check digit separated by hyphens,
	    // e.g. "12-34567-8" has 2, 5 and 1 digits.
	    model.addChecker(new RegexCondition(getPostkontoNr(), "\\d\\d-\\d{1,6}-\\d"));
	    addConsistencyCheck(model);

	    // Only when offline are the IBAN checks added as release checks, here with the last
	    // argument true instead of false.
	    if(isRuleActive()) {
	    	addConsistencyCheck(new IbanValidator(getIbanKontoNr(), getCountryCode(), true));
	    	addConsistencyCheck(new IbanValidator(getIbanPostkontoNr(), getCountryCode(), true));
	    }
	}

	/**
	 * Called last in setChanged with its isDisabled flag.
	 */
	protected void onSetupForm(boolean isDisabled) {
		// Default implementation does nothing
	}
	
	// Subclasses can override this to complete the set of fields
	protected AbstractValue2[] getExtraFields()
	{
		// Null or an empty array both mean "no extra fields" in getTargets.
		return null;
	}
	
	public final AbstractValue2[] getTargets() {
		// When isSeparateEgData is false the two effective dates are the same objects as SteuerVon
		// and SteuerBis, so the array then holds those two fields twice.
		final AbstractValue2[] fields = new AbstractValue2[] {
                   getZivilstand()
                 , getNameSt()
                 , getFirstNameSt()
                 , getNeueAhvNummerSt()
                 , getAhvNummerSt()
                 , getGeburtsdatumSt()
                 , getKonfessionSt()
    			 , getBerufSt()
    			 , getArbeitgeberSt()
    			 , getArbeitsortSt()
    			 , getArbeitSeitSt()
    			 , getTelefonGSt()
    			 , getTelefonPSt()
    			 , getGeschlechtSt()
    			 , getEmailSt()
                 , getNameEg()
    			 , getVornameEg()
                 , getNeueAhvNummerEg()
                 , getAhvNummerEg()
                 , getGeburtsdatumEg()
                 , getKonfessionEg()
   				 , getBerufEg()
   				 , getArbeitgeberEg()
   				 , getArbeitsortEg()
   				 , getArbeitSeitEg()
   				 , getTelefonGEg()
   				 , getEmailEg()
                 , getPostAnrede()
   				 , getPostAdresseName()
   			     , getPostZusatzName()
   			     , getPostPostfach()
   			     , getPostStrasseNummer()
   			     , getPostPlz()
   			     , disposeHandlers()
   			     , getPostLand()
   			     , getNrPid()
   			     , getNrReg()
   			     , getSteuergemeindePlz()
   			     , getSteuergemeindeOrt()
   			     , getSteuerVon()
   			     , getSteuerBis()
   			     , getSteuerVonEffective()
   			     , getSteuerBisEffective()
   			     , getVertreterAnrede()
   			     , getVertreterName()
   			     , getVertreterVorname()
   			     , getVertreterAdresse()
   			     , getVertreterPlz()
   			     , getVertreterOrt()
   			     , getVertreterTel()
   			     , getVertreterEmail()
   			     , getVertreterFax()
   				 , getBankkontoNr()
   				 , getIbanKontoNr()
            	 , getPostkontoNr()
                 , getIbanPostkontoNr()
   			     , getBankName()
 			     , getZweigstelle()
			     , getClearingNr()
			     , getBic()
			     , getPostNrBank()
			     , getKontoAuf()
			     , getKontoStrasseNr()
			     , getKontoPlz()
			     , getKontoOrt()
        };
        
        // Add extra fields specific to subclasses
        AbstractValue2[] extra = getExtraFields();
        // With n base fields and 2 extras the result has length n+2, extras after the base fields;
        // otherwise the base array itself is returned.
        if(extra != null && extra.length > 0) 
        {
	        AbstractValue2[] targets = new AbstractValue2[fields.length + extra.length];
	        System.arraycopy(fields,0,targets,0,fields.length);
	        System.arraycopy(extra,0,targets,fields.length,extra.length);
	        return targets;
        } 
        else 
        {
        	return  fields;
        }
	}

	public SelectableValue getPrimaryRenderer() {
		// The primary renderer is the Eg salutation and the secondary the St salutation.
		return anredeEg;
	}

	public SelectableValue getSecondaryRenderer() {
		return anredeSt;
	}

	public BlankValue getIsMaleEg() {
		return isMaleEg;
	}

	public BlankValue getIsMaleSt() {
		return isMaleSt;
	}

	public SelectableValue getNameAndVornameEg() {
		return nameAndVornameEg;
	}

	public SelectableValue getNameAndVornameSt() {
		return nameAndVornameSt;
	}

	/**
	 * Tax period start and end are always the St dates, independent of isSeparateEgData.
	 */
	public DateValue getTaxPeriodStart() {
		return getSteuerVon();
	}

	public DateValue getTaxPeriodEnd() {
		return getSteuerBis();
	}

	// ReportSource: the master data the declaration list and Project read
	// (last name, first name, city, zip, tax place and its zip, periods, office)

	public SelectableValue getFirstValue() {
		return getNameSt();
	}

	public SelectableValue getSecondValue() {
		return getFirstNameSt();
	}

	public SelectableValue getThirdValue() {
		return disposeHandlers();
	}

	public SelectableValue getFourthValue() {
		return getPostPlz();
	}

	public SelectableValue getFifthValue() {
		return getSteuergemeindeOrt();
	}

	public SelectableValue getSixthValue() {
		return getSteuergemeindePlz();
	}

	public DateValue getFirstDate() {
		return getTaxPeriodStart();
	}

	public DateValue getSecondDate() {
		return getTaxPeriodEnd();
	}

	public DateValue getThirdDate() {
		// The third and fourth dates are the effective dates, equal to the first and second when
		// isSeparateEgData is false.
		return getSteuerVonEffective();
	}

	public DateValue getFourthDate() {
		return getSteuerBisEffective();
	}

	/** @return the tax office code: the BFS number of the tax municipality. */
	public String getFirstText() {
		return DataTools.getString(getSteuergemeindeBfsNr());
	}

	/** @return the tax office name: the tax municipality. */
	public String getSecondText() {
		return DataTools.getString(getSteuergemeindeOrt());
	}

	public SelectableValue getCompleteName() {
		return completeName;
	}

	public SelectableValue getWohnortPlzAndOrt() {
		return wohnortPlzAndOrt;
	}

	/**
	 * Alias of the joined street and house number field.
	 */
	public SelectableValue getStreetAndNumber() {
		return getPostStrasseNummer();
	}

	public SelectableValue getStrasseUndPostfach() {
		return strasseUndPostfach;
	}

	
	public SelectableValue getNameUndZusatzname() {
		return nameUndZusatzname;
	}

	public SelectableValue getVertreterNameAddresse() {
		return vertreterNameAddresse;
	}

	public SelectableValue getVertreterStrasseNummer() {
		return vertreterStrasseNummer;
	}

	public SelectableValue getVertreterPlzOrt() {
		return vertreterPlzOrt;
	}


	public SelectableValue getVornameOnlyStEg() {
		return vornameOnlyStEg;
	}

	public SelectableValue getNameOnlyStEg() {
		return nameOnlyStEg;
	}
	
	public SelectableValue getCompleteAdresse() {
		return completeAdresse;
	}

	public SelectableValue getNameUndAdresseSt() {
		return nameUndAdresseSt;
	}

	public SelectableValue getNameUndAdresseEg() {
		return nameUndAdresseEg;
	}

	public SelectableValue getCompleteNameUndAdresse() {
		return completeNameUndAdresse;
	}

	public SelectableValue getBankNameUndZweigstelle() {
		return bankNameUndZweigstelle;
	}
	
	public SelectableValue getAhvRoSt() {
		return ahvRoSt;
	}

	public SelectableValue getAhvRoEg() {
		return ahvRoEg;
	}


	// Label Versand
    public SelectableValue getAddr6Line1() {
		// The label lines are plain instance-held values with no binding in this class.
		return addr6Line1;
	}

	public SelectableValue getAddr6Line2() {
		return addr6Line2;
	}

	public SelectableValue getAddr6Line3() {
		return addr6Line3;
	}

	public SelectableValue getAddr6Line4() {
		return addr6Line4;
	}

	public SelectableValue getAddr6Line5() {
		return addr6Line5;
	}

	public SelectableValue getAddr6Line6() {
		return addr6Line6;
	}

	public SelectableValue getAddr5aLine1() {
		return addr5aLine1;
	}

	public SelectableValue getAddr5aLine2() {
		return addr5aLine2;
	}

	public SelectableValue getAddr5aLine3() {
		return addr5aLine3;
	}

	public SelectableValue getAddr5aLine4() {
		return addr5aLine4;
	}

	public SelectableValue getAddr5aLine5() {
		return addr5aLine5;
	}

	public SelectableValue getAddr5bLine1() {
		return addr5bLine1;
	}

	public SelectableValue getAddr5bLine2() {
		return addr5bLine2;
	}

	public SelectableValue getAddr5bLine3() {
		return addr5bLine3;
	}

	public SelectableValue getAddr5bLine4() {
		return addr5bLine4;
	}

	public SelectableValue getAddr5bLine5() {
		return addr5bLine5;
	}

	public SelectableValue getAddr4aLine1() {
		return addr4aLine1;
	}

	public SelectableValue getAddr4aLine2() {
		return addr4aLine2;
	}

	public SelectableValue getAddr4aLine3() {
		return addr4aLine3;
	}

	public SelectableValue getAddr4aLine4() {
		return addr4aLine4;
	}

	public SelectableValue getAddr4bLine1() {
		return addr4bLine1;
	}

	public SelectableValue getAddr4bLine2() {
		return addr4bLine2;
	}

	public SelectableValue getAddr4bLine3() {
		return addr4bLine3;
	}

	public SelectableValue getAddr4bLine4() {
		return addr4bLine4;
	}

	public SelectableValue getAddr3Line1() {
		return addr3Line1;
	}

	public SelectableValue getAddr3Line2() {
		return addr3Line2;
	}

	public SelectableValue getAddr3Line3() {
		return addr3Line3;
	}

	public SelectableValue getVertAddr3Line1() {
		return vertAddr3Line1;
	}

	public SelectableValue getVertAddr3Line2() {
		return vertAddr3Line2;
	}

	public SelectableValue getVertAddr3Line3() {
		return vertAddr3Line3;
	}

	public SelectableValue getVertAddr5Line1() {
		return vertAddr5Line1;
	}

	public SelectableValue getVertAddr5Line2() {
		return vertAddr5Line2;
	}

	public SelectableValue getVertAddr5Line3() {
		return vertAddr5Line3;
	}

	public SelectableValue getVertAddr5Line4() {
		return vertAddr5Line4;
	}

	public SelectableValue getVertAddr5Line5() {
		return vertAddr5Line5;
	}

	
	/** 
	 * Returns the a string contain information about PID Nr, Register Nr and Ahv Nr 
	 */
	protected String buildIdentifierText() {

		// Joins the PID, register and AHV parts that have a value, each as "<label>: <value>",
		// e.g. PID "123" and AHV "X" without register give "<PID label>: 123, <AHV label>: X".
		StringBuffer sb = new StringBuffer();

		if (DateTaxTools.hasValue( getNrPid() )) {
			sb.append( getTextPidNummer() );
			sb.append(": ");
			sb.append( DataTools.getString( getNrPid() ) );
		}

		if (DateTaxTools.hasValue( getNrReg() )) {
			// A separator is added only when something is already in the buffer, so a missing PID
			// does not leave a leading ", ".
			if (StringUtils.isNotBlank( sb.toString() )) {
				sb.append( ", " );
	        }
			sb.append( getTextRegisterNummer() );
			sb.append(": ");
			sb.append( DataTools.getString( getNrReg() ) );
		}

		if (DateTaxTools.hasValue(getAhvRoSt()) ) {
			if (StringUtils.isNotBlank( sb.toString() )) {
				sb.append( ", " );
	        }
			sb.append( getTextAhvNummer() );
			sb.append(": ");
			sb.append( DataTools.getString( getAhvRoSt() ) );
		}
	
		return sb.toString();
	}

	
	/** 
	 * Returns the a string contain information about all names and the address 
	 */
	public String getDisplayName() {

		StringBuffer sb = new StringBuffer();

		// PID Nr, Register Nr, Ahv Nr
		sb.append( buildIdentifierText() );

	
        // NameAndVornam St
		if ( sb.length() > 0 ) {
			// The identifier text is followed by ", " whenever it is non-empty, even if the St
			// name below turns out empty.
			sb.append( ", " );
		}
		if (DateTaxTools.hasValue(getNameAndVornameSt())) {
			sb.append( DataTools.getString( getNameAndVornameSt() ) );
		}

        // NameAndVornam Eg
		if (isPartner()) {
			// " & " is added only when text precedes it, e.g. identifiers "I", St "S", partner "E"
			// and place "W" give "I, S & E, W".
			if (sb.length() > 0) {
				sb.append( " & " );
		    }
			if (DateTaxTools.hasValue(getNameAndVornameEg())) {
				sb.append( DataTools.getString( getNameAndVornameEg() ) );
			}
		}

	
		// Wohnort, PLZ, Ort
		if ( sb.length() > 0 ) {
			sb.append( ", " );
		}
		if (DateTaxTools.hasValue(getWohnortPlzAndOrt())) {
			sb.append(DataTools.getString(getWohnortPlzAndOrt()));
		}
	

		// Because each separator is added before testing the next value, an empty place leaves the
		// result ending in ", ".
		return sb.toString();
		
	}	

	/** 
	 * Returns the a string contain information the the shot name of st and eg and from the address
	 * This is for the use in a list view 
	 */
	public String getShortName() {

		// Same as getDisplayName without the identifier prefix, e.g. St "S", partner "E", place
		// "W" give "S & E, W".
		StringBuffer sb = new StringBuffer();

        // NameAndVornam St
		if (DateTaxTools.hasValue(getNameAndVornameSt())) {
			sb.append( DataTools.getString( getNameAndVornameSt() ) );
		}

        // NameAndVornam Eg
		if (isPartner()) {
			if (sb.length() > 0) {
				sb.append( " & " );
		    }
			if (DateTaxTools.hasValue(getNameAndVornameEg())) {
				sb.append( DataTools.getString( getNameAndVornameEg() ) );
			}
		}
	
		// Wohnort, PLZ, Ort
		if ( sb.length() > 0 ) {
			sb.append( ", " );
		}
		if (DateTaxTools.hasValue(getWohnortPlzAndOrt())) {
			sb.append(DataTools.getString(getWohnortPlzAndOrt()));
		}
		
		return sb.toString();
		
	}	

	public final void importFromDC(ValueModule source, ModelState state) {
        	// The prior-year copy runs first and the subclass hook second, each receiving a module
        	// importer obtained from getModuleImporter.
        	importLastYear(source, state, getModuleImporter(source));
        	afterImportSource(source, state, getModuleImporter(source));	    	
    }
	
	/**
	 * Runs after importLastYear; subclasses copy their own fields here.
	 */
	protected void afterImportSource(ValueModule source, ModelState state, ModuleImporter moduleImporter)
	{
		// Default implementation does nothing
	}
	
	public final void importFromVB( ArchiveFile dc, ModelState state ) {
		// Fills the base fields from the record, then gives subclasses the same record and
		// importer.
		fillFromRecord( dc, state, getDataImporter() );
		afterImportRecord(dc, state, getDataImporter());
	}
	
	protected void afterImportRecord(ArchiveFile dc, ModelState state, DataImporter importer)
	{
		// Default implementation does nothing
	}
	
	public void fillFromRecord(ArchiveFile dc, ModelState state, DataImporter importer)
	{
		// Rücksetzen
		AbstractStammdataNp.this.getZivilstand().reset();
		// Marital status and both Konfession lists are reset before import, so list values absent
		// from the record do not keep earlier selections.
		AbstractStammdataNp.this.getKonfessionSt().reset();
		AbstractStammdataNp.this.getKonfessionEg().reset();

        // Geschlecht
        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getGeschlechtSt(), AbstractStammdataNp.this.mapGenderCode( dc.getValue("GeschlechtID")));
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNameSt(), dc.getValue("NameSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getFirstNameSt(), dc.getValue("VornameSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNeueAhvNummerSt(), dc.getValue("NeueAHVNrST") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getAhvNummerSt(), dc.getValue("AHVNrSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getGeburtsdatumSt(), dc.getValue("GeburtsDSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getBerufSt(), dc.getValue("BerufSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getArbeitgeberSt(), dc.getValue("ArbeitgeberSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getArbeitsortSt(), dc.getValue("ArbeitsortSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getTelefonGSt(), dc.getValue("TelGSt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getTelefonPSt(), dc.getValue("TelPrivat") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getEmailSt(), dc.getValue("EmailSt") );
        // Record codes are translated to list indexes through the map* methods instead of being
        // stored as given.
        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getZivilstand(), AbstractStammdataNp.this.mapCivilCode( dc .getValue("ZivilstandID"))); 
        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getKonfessionSt(), AbstractStammdataNp.this.mapTitleCode(dc.getValue("KonfStID")));
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNameEg(), dc.getValue("NameEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVornameEg(), dc.getValue("VornameEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNeueAhvNummerEg(), dc.getValue("NeueAHVNrEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getAhvNummerEg(), dc.getValue("AHVNrEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getGeburtsdatumEg(), dc.getValue("GeburtsDEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getBerufEg(), dc.getValue("BerufEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getArbeitgeberEg(), dc.getValue("ArbeitgeberEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getArbeitsortEg(), dc.getValue("ArbeitsortEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getTelefonGEg(), dc.getValue("TelGEG") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getEmailEg(), dc.getValue("EmailEG") );
        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getKonfessionEg(), AbstractStammdataNp.this.mapTitleCode(dc.getValue("KonfEGID")));

		// Adr1 to Adr3 become salutation, address name and suffix name of the mailing address.
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostAnrede(), dc.getValue("Adr1") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostAdresseName(), dc.getValue("Adr2") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostZusatzName(), dc.getValue("Adr3") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostPostfach(), dc.getValue("Postfach") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostStrasseNummer(), dc.getValue("Strasse") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostPlz(), dc.getValue("PLZ") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.disposeHandlers(), dc.getValue("Ort") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostLand(), dc.getValue("Land") );

		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNrPid(), dc.getValue("PID") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getNrReg(), dc.getValue("AHVNrSt") );

	    // The municipality is found by its ID in the record; if the lookup returns null both
	    // tax-municipality lists keep their reset state.
	    Municipality2 municipality = importer.lookupById( dc.getValue( "VGmdID" ) );
	    if ( municipality != null ) {
	    	TaxRateData taxRates = AppConfig.getInstance().getTaxRates();
	        
	    	int idx = taxRates.indexOfVGemeinde( municipality.getId() );
	        // The list index is set one higher than the position in the unsorted table, e.g.
	        // position 0 becomes index 1.
	        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getSteuergemeindePlz(), idx+1);
	        
	    	idx = taxRates.indexOfSortedVGemeinde( municipality.getId() );
	        // The Ort list follows the sorted table, so its index is taken from
	        // indexOfSortedVGemeinde, again plus one.
	        AbstractStammdataNp.this.setIntValue(AbstractStammdataNp.this.getSteuergemeindeOrt(), idx+1);
	    }

		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterName(), dc.getValue("VerName") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterVorname(), dc.getValue("VerVorname") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterAdresse(), dc.getValue("VerAdresse") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterHausNr(), dc.getValue("VerHausNr") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterPlz(), dc.getValue("VerPLZ") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterOrt(), dc.getValue("VerOrt") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterTel(), dc.getValue("VerTel") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getVertreterEmail(), dc.getValue("VerEmail") );

		String iban = dc.getValue("IBANNr");
		// An IBAN that fails the format or country check is skipped, leaving the field's previous
		// value in place.
		if( isValidIban( iban ) ) {
			AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getIbanKontoNr(),  iban );
		}
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getBankName(), dc.getValue("Bank") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getZweigstelle(), dc.getValue("Filiale") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getClearingNr(), dc.getValue("ClearNr") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostNrBank(), dc.getValue("PostNrBank") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getBankkontoNr(), dc.getValue("BankkontoNr") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getPostkontoNr(), dc.getValue("PostkontoNr") );
		AbstractStammdataNp.this.setTextValue(AbstractStammdataNp.this.getKontoAuf(), dc.getValue("KontoInhaber") );
	}
	
	/**
	 * Record code 7 maps to the secondary gender code (2); any other number, null or text that
	 * fails to parse falls back to the primary code (1), because the parse exception is caught and
	 * ignored.
	 */
	protected int mapGenderCode(String source)
	{
		 int genderIdx = getPrimaryGenderCode();
         try
         {
	         switch( Integer.parseInt( source ) ) {
		         case 7: genderIdx = getSecondaryGenderCode();
		         		break;
				 default: genderIdx = getPrimaryGenderCode();
         	}
         }
         catch( Exception ex ) {
         }
		return genderIdx;
	}
	
	/**
	 * E.g. "10" maps to the divorced code 3 and "86" to 9; unknown numbers, null or non-numeric
	 * text yield the single code 1.
	 */
	protected int mapCivilCode(String source)
	{
		int civilIdx = getSingleCode();
        try
        {
	        switch( Integer.parseInt( source ) )
	        {
		        case 9: civilIdx = getMarriedCode(); break;
		        case 10: civilIdx = getDivorcedCode(); break;
		        case 11: civilIdx = getWidowedCode(); break;
		        case 12: civilIdx = getRetiredCode(); break;
		        case 82: civilIdx = getSeparatedCode(); break;
		        case 83: civilIdx = getRegisteredPartnershipCode(); break;
		        case 84: civilIdx = getDissolvedPartnershipCode(); break;
		        case 86: civilIdx = getSurvivingPartnerCode(); break;

		        default: civilIdx = getSingleCode();
	        }
        }
        catch( Exception ex )
        {
        }
        return civilIdx;
	}

	   
	/**
	 * Codes 1, 2, 3, 5 and 85 map to title codes one, two, three, five and six; everything else,
	 * including unparsable input, gives code four.
	 */
	protected int mapTitleCode(String source)
	{
		int titleIdx = getTitleCodeFour();
		try
		{
	         switch( Integer.parseInt( source ) )
	         {
		         case 1: titleIdx = getTitleCodeOne();
		                 break;
		         case 2: titleIdx = getTitleCodeTwo();
		                 break;
		         case 3: titleIdx = getTitleCodeThree();
		                 break;
		         case 5: titleIdx = getTitleCodeFive();
                         break;
		         case 85: titleIdx = getTitleCodeSix();
                         break;
		         default: titleIdx = getTitleCodeFour();
	         }
		}
		catch( Exception ex )
		{
		}
		return titleIdx;
	}

	/**
	 * A null target is ignored; the value is passed on as an Object even when it is null.
	 */
	protected void setTextValue( AbstractValue2 candidate, String value )
	{
		if( candidate != null )
			candidate.assignValue( (Object) value );
	}

	/**
	 * A null combo is ignored, so a subclass getter returning null does not stop the import.
	 */
	protected void setIntValue( SelectableValue combo, int idx )
	{
		if( combo != null )
			combo.setListIndex( idx );
	}
	
	/**
	 * Copies the prior-year module field by field; the source must be an AbstractPersonData,
	 * otherwise nothing is reset or copied.
	 */
	public void importLastYear( ValueModule last, ModelState state, ModuleImporter moduleImporter )
	{
        // This check only logs with a stack trace; the import continues whatever the tax year is.
        if( AppConfig.getInstance().getTaxYear() != 2010 ) {
			LOG.log(Level.SEVERE, "Remove import from AbstractStammdataNp_2009.", new Exception());
        }
		
		// The type check comes before the reset, so a wrong source leaves the current lists
		// untouched.
		if( !(last instanceof AbstractPersonData) )
		{
			LOG.log(Level.WARNING,"AbstractStammdataNP.importLastYearFromDC: Unable to import data." +
					" Source is not an instance of 'AbstractStammdataNP_2009'", new Exception());
			return;
		}
		
		// Rücksetzen
		AbstractStammdataNp.this.getZivilstand().reset();
		AbstractStammdataNp.this.getKonfessionSt().reset();
		AbstractStammdataNp.this.getKonfessionEg().reset();

		AbstractPersonData lastYear = (AbstractPersonData)last;

		// copyValue takes the target field of this form first and the prior-year field second.
		moduleImporter.copyValue( getGeschlechtSt(), lastYear.getGenderSt() );
		moduleImporter.copyValue( getGeschlechtEg(), lastYear.getGenderEg() );

		moduleImporter.copyValue( getNameSt(), lastYear.getNameSt() );
		moduleImporter.copyValue( getFirstNameSt(), lastYear.getFirstNameSt() );
		moduleImporter.copyValue( getNeueAhvNummerSt(), lastYear.getNewAhvNumberSt() );
		moduleImporter.copyValue( getAhvNummerSt(), lastYear.getAhvNumberSt() );
		moduleImporter.copyValue( getGeburtsdatumSt(), lastYear.getBirthDateSt() );
		moduleImporter.copyValue( getBerufSt(), lastYear.getOccupationSt() );
		moduleImporter.copyValue( getArbeitgeberSt(), lastYear.getEmployerSt() );
		moduleImporter.copyValue( getArbeitgeber2St(), lastYear.getEmployer2St() );
		moduleImporter.copyValue( getArbeitsortSt(), lastYear.getWorkplaceSt() );
		moduleImporter.copyValue( getArbeitSeitSt(), lastYear.getEmploymentSinceSt() );
		moduleImporter.copyValue( getTelefonGSt(), lastYear.getPhoneMobileSt() );
		moduleImporter.copyValue( getTelefonPSt(), lastYear.getPhonePrivateSt() );
		moduleImporter.copyValue( getZivilstand(), lastYear.getMaritalStatus()  );
		moduleImporter.copyValue( getZivilstandSeit(), lastYear.getMaritalStatusSince()  );
		moduleImporter.copyValue( getKonfessionSt(), lastYear.getReligionSt() );
		moduleImporter.copyValue( getEmailSt(), lastYear.getEmailSt() );
		moduleImporter.copyValue( getPensionskasseJaSt(), lastYear.getPensionFundYesSt() );
		moduleImporter.copyValue( getPensionskasseNeinSt(), lastYear.getPensionFundNoSt() );

		moduleImporter.copyValue( getNameEg(), lastYear.getNameEg() );
		moduleImporter.copyValue( getVornameEg(), lastYear.getFirstNameEg() );
		moduleImporter.copyValue( getNeueAhvNummerEg(), lastYear.getNewAhvNumberEg() );
		moduleImporter.copyValue( getAhvNummerEg(), lastYear.getAhvNumberEg() );
		moduleImporter.copyValue( getGeburtsdatumEg(), lastYear.getBirthDateEg() );
		moduleImporter.copyValue( getBerufEg(), lastYear.getOccupationEg() );
		moduleImporter.copyValue( getArbeitgeberEg(), lastYear.getEmployerEg() );
		moduleImporter.copyValue( getArbeitgeber2Eg(), lastYear.getEmployer2Eg() );
		moduleImporter.copyValue( getArbeitsortEg(), lastYear.getWorkplaceEg() );
		moduleImporter.copyValue( getArbeitSeitEg(), lastYear.getEmploymentSinceEg() );
		moduleImporter.copyValue( getTelefonGEg(), lastYear.getPhoneMobileEg() );
		moduleImporter.copyValue( getKonfessionEg(), lastYear.getReligionEg() );
		moduleImporter.copyValue( getEmailEg(), lastYear.getEmailEg() );
		moduleImporter.copyValue( getPensionskasseJaEg(), lastYear.getPensionFundYesEg() );
		moduleImporter.copyValue( getPensionskasseNeinEg(), lastYear.getPensionFundNoEg() );

		// Daten fuer den Postversand
		moduleImporter.copyValue( getPostAnrede(), lastYear.getPostSalutation());
		moduleImporter.copyValue( getPostAdresseName(), lastYear.getPostName());
		moduleImporter.copyValue( getPostZusatzName(), lastYear.getPostSuffixName());
		moduleImporter.copyValue( getPostPostfach(), lastYear.getPostPoBox());
		moduleImporter.copyValue( getPostStrasseNummer(), lastYear.getPostStreetNumber());
		moduleImporter.copyValue( getPostPlz(), lastYear.getPostZip());
		moduleImporter.copyValue( disposeHandlers(), lastYear.getPostTown());
		moduleImporter.copyValue( getPostLand(), lastYear.getPostCountry());

		// PID-Nummer
		moduleImporter.copyValue( getNrPid(), lastYear.getPidNumber());
		moduleImporter.copyValue( getNrReg(), lastYear.getRegisterNumber());

		// Die Steuergemeinde wird direkt gesetzt. 
		if (lastYear.getTaxMunicipalityCity() != null) {
		    // The municipality is matched by its name, not its ID, and a name not found in the
		    // tax-rate table leaves both lists as they are.
		    TaxRateData obj = AppConfig.getInstance().getTaxRates();
		    Municipality2 vgemeinde = obj.getVGemeindeByName(DataTools.getString( lastYear.getTaxMunicipalityCity()));
		    if (vgemeinde != null) {
		    	int idx = obj.indexOfSortedVGemeinde(vgemeinde.getId());
		        // A -1 position skips the update; otherwise the list index is the sorted position
		        // plus one and the raw text is the municipality name.
		        if (idx != -1) {
		        	getSteuergemeindeOrt().setListIndex( idx+1 );
		        	getSteuergemeindeOrt().setRawText( vgemeinde.getName() );
		        }
	            // The PLZ list is set only when supportsExport is true, from the unsorted position
	            // plus one, with the postal code as raw text.
	            if (supportsExport()) {
			        idx = obj.indexOfVGemeinde(vgemeinde.getId());
			        if (idx != -1) {
			        	getSteuergemeindePlz().setListIndex( idx+1 );
			        	getSteuergemeindePlz().setRawText( vgemeinde.getPostalCode() );
			        }
	            }
		    }
		}

		// Daten fuer den Vertreter
		moduleImporter.copyValue( getVertreterAnrede(), lastYear.getRepresentativeSalutation());
		moduleImporter.copyValue( getVertreterName(), lastYear.getRepresentativeName());
		moduleImporter.copyValue( getVertreterVorname(), lastYear.getRepresentativeFirstName());
		moduleImporter.copyValue( getVertreterAdresse(), lastYear.getRepresentativeAddress());
		moduleImporter.copyValue( getVertreterHausNr(), lastYear.getRepresentativeHouseNumber());
		moduleImporter.copyValue( getVertreterPlz(), lastYear.getRepresentativeZip());
		moduleImporter.copyValue( getVertreterOrt(), lastYear.getRepresentativeCity());
		moduleImporter.copyValue( getVertreterTel(), lastYear.getRepresentativePhone());
		moduleImporter.copyValue( getVertreterEmail(), lastYear.getRepresentativeEmail());

		// Bankkonto
		moduleImporter.copyValue( getBankName(), lastYear.getBankName());
		moduleImporter.copyValue( getZweigstelle(), lastYear.getBranch());
		moduleImporter.copyValue( getClearingNr(), lastYear.getClearingNumber());
		moduleImporter.copyValue( getBic(), lastYear.getBic());
		moduleImporter.copyValue( getPostNrBank(), lastYear.getBankPostZip());
		moduleImporter.copyValue( getBankkontoNr(), lastYear.getBankAccountNumber());
		moduleImporter.copyValue( getIbanKontoNr(), lastYear.getIbanAccountNumber());
		
		// Postkonto
		moduleImporter.copyValue( getPostkontoNr(), lastYear.getPostAccountNumber());
		moduleImporter.copyValue( getIbanPostkontoNr(), lastYear.getIbanPostAccountNumber());
		
		moduleImporter.copyValue( getKontoAuf(), lastYear.getAccountHolder());
		moduleImporter.copyValue( getKontoStrasseNr(), lastYear.getAccountStreetNumber());
		moduleImporter.copyValue( getKontoPlz(), lastYear.getAccountZip());
		moduleImporter.copyValue( getKontoOrt(), lastYear.getAccountCity());
		moduleImporter.copyValue( getRueckfragen1(), lastYear.getQuestions1());
		moduleImporter.copyValue( getRueckfragen2(), lastYear.getQuestions2());
		moduleImporter.copyValue( getRueckfragenTel(), lastYear.getQuestionsPhone());

		// The secondary tax-liability flag is copied last; the representative fax, BIC of the bank
		// and the Vertretung flag keep their values through this step only if the importer leaves
		// them alone, since they are not named here except BIC.
		moduleImporter.copyValue( getSekundaereSteuerpflicht(), lastYear.getSecondaryTaxLiability());
	}

	/**
	 * Links the given checkboxes to the Zivilstand list, one list index per checkbox starting at 1.
	 */
	public void connectZivilstand(BlankValue[] values ) {
		// A null array prints a warning to standard error and returns without linking anything.
		if (values == null) {
			System.err.println("WARN! AbstractStammdataNP.connectZivilstand: Array of checkboxes is null!");
			return;
		}
		
		// Checkbox i is tied to list index i+1, e.g. three checkboxes give {1}, {2} and {3}.
		int[][] indexes = new int[values.length][]; 
		for (int i = 0; i < values.length; i++) {
				indexes[i] = new int[]{ i+1 };
		}
		new SelectionSynchronizer(getZivilstand(), values, indexes);
	}
	
	
	/**
	 * Sets some default values as the period are set in the SteuerVon and SteuerBis fields
	 */
	protected void applyDefaultValues() {

		// Steuerperiode St 
		if (getSteuerVon().isEmpty()) {
			// An empty start or end of the tax period is filled with the start or end of 2010.
			getSteuerVon().setRawDate(DateTaxTools.startOfYear(2010));
		}
		if (getSteuerBis().isEmpty()) {
			getSteuerBis().setRawDate(DateTaxTools.endOfYear(2010));
		}

		// Steuerperiode Eg 
		if (getSteuerVonEffective().isEmpty()) {
			// With isSeparateEgData false these refer to the St dates just filled, so the Eg block
			// changes nothing; only separate Eg dates are filled here.
			getSteuerVonEffective().setRawDate(DateTaxTools.startOfYear(2010));
		}
		if (getSteuerBisEffective().isEmpty()) {
			getSteuerBisEffective().setRawDate(DateTaxTools.endOfYear(2010));
		}
	}

	/**
	 * Whether the old and new AHV numbers are synchronized.
	 */
	protected boolean hasSteuerVerfuegung() {
		// Default true; governs only whether setupBindings adds the two AhvNumberSync links.
		return true;
	}


	public String getCountryCode() {
		// Passed to every IbanValidator and used by isValidIban to require an IBAN of this
		// country.
		return "CH";
	}


	public boolean isValidIban(String iban) {
		// Both the format check and the country match must pass, so a well-formed IBAN of another
		// country is rejected.
		return IbanValidator.isValidFormat( iban ) && IbanValidator.matchesCountry( iban, getCountryCode() );
	}

	public void loadFromPropertyBag(IPropertyBag bag) {

		// A null bag is ignored; each present property is applied to the matching field through
		// applyProperty.
		if (bag == null) {
			return;
		}

		// "lastName" and "firstName" fill the St names here, while loadFromBag uses the same keys
		// for the representative.
		applyProperty(getNameSt(),"lastName", bag);
		applyProperty(getFirstNameSt(),"firstName", bag);
		applyProperty(getPostStrasse(),"strasse", bag);
		applyProperty(getPostHausNummer(),"hausNr", bag);
		applyProperty(getPostPostfach(),"postfach", bag);
		applyProperty(getPostPlz(),"plz", bag);
		applyProperty(disposeHandlers(),"ort", bag);
		applyProperty(getPostLand(),"land", bag);
		applyProperty(getIbanKontoNr(),"IBAN", bag);
		applyProperty(getPostkontoNr(),"postkontoNr", bag);
		applyProperty(getKontoAuf(),"kontoinhaber", bag);
		applyProperty(getBankName(),"bankName", bag);
		applyProperty(getBankkontoNr(),"bankKontoNr", bag);
		applyProperty(getClearingNr(),"bankClearingNr", bag);
		applyProperty(getPostNrBank(),"bankPostkontoNr", bag);
	}



	/**
	 * Sets the representative values from a property bag.
	 */
	@Override
	public void loadFromBag(IPropertyBag bag) {
		// Fills only representative fields; a null bag changes nothing.
		if (bag == null) {
			return;
		}	
		applyProperty(getVertreterAnrede(),"title", bag);
		applyProperty(getVertreterName(),"lastName", bag);
		applyProperty(getVertreterVorname(),"firstName", bag);
		applyProperty(getVertreterAdresse(),"addressStrasse", bag);
		applyProperty(getVertreterHausNr(),"addressHausNr", bag);
		applyProperty(getVertreterPlz(),"addressPlz", bag);
		applyProperty(getVertreterOrt(),"addressOrt", bag);
		applyProperty(getVertreterTel(),"phone", bag);
		applyProperty(getVertreterEmail(),"email", bag);
		applyProperty(getVertreterFax(),"fax", bag);
	}

	public SelectableValue getPrimaryStyle() {
		// The PID wins when it has a value; otherwise the register number is returned even if it
		// is empty too.
		if (DateTaxTools.hasValue(getNrPid())) {
			return getNrPid();
		}
		return getNrReg();
	}

	public SelectableValue getSecondaryStyle() {
		// Returns a new value on each call that is not tied to any form field.
		return new SelectableValue("N/A");
	}

	public SelectableValue getTertiaryStyle() {
		
		return getFirstNameSt();
	}

	public SelectableValue getQuaternaryStyle() {
		
		return getNameSt();
	}

	public boolean isSeparateEgData()
	{
		// Default false makes the effective period getters return the St dates; a subclass
		// returning true switches them to the _EG dates.
		return false;
	}
		

	@Override
	public void visitValues( PrintSettings settings )
	{
		// Fills fixed sample values into most fields and hands the remaining ones to the print
		// settings to visit.
		getZivilstand().setListIndex( getMarriedCode() );
		getZivilstand().notifyUpdated();
		// GregorianCalendar months start at 0, so (taxYear-1, 3, 10) is 10 April of the year
		// before the tax year.
		getZivilstandSeit().setRawDate( new GregorianCalendar(AppConfig.getInstance().getTaxYear()-1, 3, 10).getTime());
		getNameSt().setRawText( "Muster" );
		getNameEg().setRawText( "Beispiel" );
		getFirstNameSt().setRawText( "Peter" );
		getVornameEg().setRawText( "Helen" );
		// Month 2 is March and month 6 is July, so these are 15 March 1965 and 19 July 1968.
		getGeburtsdatumSt().setRawDate( new GregorianCalendar(1965, 2, 15).getTime() );
		getGeburtsdatumEg().setRawDate( new GregorianCalendar(1968, 6, 19).getTime() );
		getNeueAhvNummerSt().setRawText( "756.1111.1111.13" );
		getNeueAhvNummerEg().setRawText( "756.2222.2222.24" );
		getAhvNummerSt().setRawText( "111.11.111.111" );
		getAhvNummerEg().setRawText( "222.22.222.222" );
		getPensionskasseJaSt().setValue(  true );
		getPensionskasseJaEg().setValue(  true );

		// Fields without a sample value are passed to the settings instead of being set here.
		settings.visitValue(getBerufSt());
		settings.visitValue(getBerufEg());
		settings.visitValue(getTelefonPSt());
		settings.visitValue(getTelefonGSt());
		settings.visitValue(getTelefonGEg());
		getEmailSt().setRawText( "st@st.ch" );
		getEmailEg().setRawText( "eg@eg.ch" );
		settings.visitValue(getArbeitgeberSt());
		settings.visitValue(getArbeitgeberEg());
		settings.visitValue(getArbeitgeber2St());
		settings.visitValue(getArbeitgeber2Eg());
		settings.visitValue(getArbeitsortSt());
		settings.visitValue(getArbeitsortEg());
		// Month 10 is November and 11 is December, giving 20 November 2005 and 5 December 2006.
		getArbeitSeitSt().setRawDate( new GregorianCalendar(2005, 10, 20).getTime() );
		getArbeitSeitEg().setRawDate( new GregorianCalendar(2006, 11, 5).getTime() );

		getKonfessionSt().setListIndex( getTitleCodeOne() );
		getKonfessionSt().notifyUpdated();
		getKonfessionEg().setListIndex( getTitleCodeTwo() );
		getKonfessionEg().notifyUpdated();

		// PO box, street, house number and country are set directly; the composed street and
		// address values follow through the bindings.
		getPostPostfach().setRawText( "987" );
		getPostStrasse().setRawText( "Heimatstrasse" );
		getPostHausNummer().setRawText( "54" );
		getPostLand().setRawText( "Schweiz" );

		// Vertreter angeben?
		getVertretung().setValue(  true );
		// The Vertretung flag is set to true before the representative fields are visited.
		settings.visitValue(getVertreterAnrede());
		settings.visitValue(getVertreterName());
		settings.visitValue(getVertreterVorname());
		settings.visitValue(getVertreterAdresse());
		settings.visitValue(getVertreterHausNr());
		settings.visitValue(getVertreterPlz());
		settings.visitValue(getVertreterOrt());
		settings.visitValue(getVertreterTel());
		settings.visitValue(getVertreterEmail());
		settings.visitValue(getVertreterFax());

		settings.visitValue(getBankName());
		settings.visitValue(getZweigstelle());
		getClearingNr().setRawText( "787" );
		getBic().setRawText( "CH00787" );
		settings.visitValue(getPostNrBank());
		settings.visitValue(getBankkontoNr());
		getIbanKontoNr().setRawText(  "CH9000787000472585000" );

		// This sample matches the postal account pattern checked by onRelease: 2, 5 and 1 digits.
		getPostkontoNr().setRawText(  "12-34567-8" );
		getIbanPostkontoNr().setRawText(  "CH9000787000472585000" );
		settings.visitValue(getKontoAuf());
		settings.visitValue(getKontoStrasseNr());
		settings.visitValue(getKontoPlz());
		settings.visitValue( getKontoOrt());

		settings.visitValue(getRueckfragen1());
		settings.visitValue(getRueckfragen2());
		settings.visitValue(getRueckfragenTel());
	}
	
}
