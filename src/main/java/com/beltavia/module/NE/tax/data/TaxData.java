/*
 * Project that holds one tax declaration as modules addressed by byte codes: getCodesFor lists the
 * codes for a form type, createModule builds the module for each code, and the typed getters cast
 * what getModule returns. A getter works only while the module under its code is of the class it
 * casts to; any other class there throws ClassCastException. Barcode text is built from module
 * data in a fixed order and encoded by execute. Assistant step codes are routed to the annex 5
 * tables and other modules for entry ids and validity. Kursliste and Holding exchange goes to
 * annexes 1, 8 and 7.
 */
package com.beltavia.module.NE.tax.data;

import com.beltavia.tm.model.CH.ICHKursliste;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import unnamed.AbstractTaxData;
import unnamed.AppConfig;
import unnamed.BarcodeEncoder;
import unnamed.Command;
import unnamed.CourseListMode;
import unnamed.EfilingPanel;
import unnamed.Holding;
import unnamed.HoldingsProvider;
import unnamed.KurslisteConsumer;
import unnamed.ModelState;
import unnamed.PageFilter;
import unnamed.WarningsDisplayer;
import unnamed.PrintableForm;
import unnamed.Project;
import unnamed.StringUtils;
import unnamed.ValuationSource;
import unnamed.ValueHolder;
import unnamed.ValueModule;

/**
 * TaxData objects hold values handled by the application. a data object may have
 * one or more modules assigned.
 */
public class TaxData extends Project implements Command, KurslisteConsumer, HoldingsProvider {

	private static final Logger logger = Logger.getLogger(TaxData.class.getName());

	/**
	 * @return PersonalTaxForm instance
	 */
	public PersonalTaxForm getPersonalDetails() { return (PersonalTaxForm)getModule((byte) 1); }

	/**
	 * @return DeclarationForm instance
	 */
	public DeclarationForm getDeclaration() { return (DeclarationForm)getModule((byte) 2); }

	/**
	 * @return Annex2Form instance
	 */
	public Annex2Form getAnnex2() { return (Annex2Form)getModule((byte) 4); }

	/**
	 * @return D1TaxForm instance
	 */
	public D1TaxForm getAnnex8() { return (D1TaxForm)getModule((byte) 5); }

	/**
	 * @return FmhBlock instance
	 */
	public FmhBlock getAnnex6() { return (FmhBlock)getModule((byte) 8); }

	/**
	 * @return ContributionPage instance
	 */
	public ContributionPage getAnnex3() { return (ContributionPage)getModule((byte) 17); }

	/**
	 * @return VhhSheet instance
	 */
	public VhhSheet getAnnex4() { return (VhhSheet)getModule((byte) 18); }

	/**
	 * @return IfModule instance
	 */
	public IfModule getIfModule() { return (IfModule)getModule((byte) 11); }

	/**
	 * @return KkSection instance
	 */
	public KkSection getModule12() { return (KkSection)getModule((byte) 12); }

	/**
	 * @return PartnerPage instance
	 */
	public PartnerPage getModule13() { return (PartnerPage)getModule((byte) 13); }

	/**
	 * @return UsSecuritiesPage instance
	 */
	public UsSecuritiesPage getAnnex7() { return (UsSecuritiesPage)getModule((byte) 14); }

	/**
	 * @return WithholdingTaxPage instance
	 */
	public WithholdingTaxPage getAnnex1() { return (WithholdingTaxPage)getModule((byte) 15); }

	/**
	 * @return Module16Page instance
	 */
	public Module16Page getModule16() { return (Module16Page)getModule((byte) 16); }

	/**
	 * @return BcPage instance
	 */
	public BcPage getBarcode() { return (BcPage)getModule((byte) 21); }

	/**
	 * @return FbTaxForm instance
	 */
	public FbTaxForm getModule23() { return (FbTaxForm)getModule((byte) 23); }

	/**
	 * @return TaxSummaryTable instance
	 */
	public TaxSummaryTable getAnnex5() { return (TaxSummaryTable)getModule((byte) 27); }

	/**
	 * @return A5HHTable instance
	 */
	public A5HHTable getAnnex5Household() { return (A5HHTable)getModule((byte) 28); }

	/**
	 * @return Annex51NonResidentPage instance
	 */
	public Annex51NonResidentPage getAnnex51CNon() { return (Annex51NonResidentPage)getModule((byte) 30); }

	/**
	 * @return ChildrenPage instance
	 */
	public ChildrenPage getAnnex51CHousehold() { return (ChildrenPage)getModule((byte) 31); }

	/**
	 * @return Annex51ENonPage instance
	 */
	public Annex51ENonPage getAnnex51ENon() { return (Annex51ENonPage)getModule((byte) 33); }

	/**
	 * @return Annex51EHouseholdPage instance
	 */
	public Annex51EHouseholdPage getAnnex51EHousehold() { return (Annex51EHouseholdPage)getModule((byte) 34); }

	/**
	 * creates a new TaxData object.
	 */
	public TaxData() {
		// The default constructor sets form type 1. That is the only mode getCodesFor handles and
		// the only one for which hasSingleStep is true.
		super((byte) 13);
		setFormType(1);	//module mode 1
	}

	/**
	 * creates a new TaxData object from another instance
	 */
	protected TaxData(TaxData td) {
		// What is carried over from td is decided by Project's copy constructor.
		super(td);
	}

	public AbstractTaxData copy() {
		// Copying through the TaxData constructor keeps this class's overrides on the copy.
		return new TaxData(this);
	}

	@Override
	protected byte[] getCodesFor(int mode) {
		// Stays null for any mode other than 1, so those modes log a warning and return null.
		byte[] res = null;
		switch(mode) {
			case 1 :
				// Each code needs a case in createModule, which logs and returns null for unknown
				// codes. Codes 22, 24, 25, 26, 29 and 32 have no typed getter here and are reached
				// only through getModule.
				res = new byte[]{1, 2, 2, 4, 5, 8, 11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28, 17, 29, 30,
						31, 32, 33, 34, 18};
				break;
			default :
				logger.warning("unhandled steType: " + mode);
				break;
		}
		return res;
	}

	@Override
	protected ValueModule createModule(byte b) {

	// Every module is constructed with this TaxData as its owner; an unknown code logs a warning
	// and yields null.
	switch (b) {
			case 1 :
				return new PersonalTaxForm(this);
			case 2 :
				return new DeclarationForm(this);
			case 4 :
				return new Annex2Form(this);
			case 5 :
				return new D1TaxForm(this);
			case 8 :
				return new FmhBlock(this);
			case 11 :
				return new IfModule(this);
			case 12 :
				return new KkSection(this);
			case 13 :
				return new PartnerPage(this);
			case 14 :
				return new UsSecuritiesPage(this);
			case 15 :
				return new WithholdingTaxPage(this);
			case 16 :
				return new Module16Page(this);
			case 17 :
				return new ContributionPage(this);
			case 18 :
				return new VhhSheet(this);
			case 21 :
				return new BcPage(this);
			case 22 :
				return new Module22Page(this);
			case 23 :
				return new FbTaxForm(this);
			case 24 :
				return new FieldsView(this);
			case 25 :
				return new Module25Page(this);
			case 26 :
				return new TaxEntryImporter(this);
			case 27 :
				return new TaxSummaryTable(this);
			case 28 :
				return new A5HHTable(this);
			case 29 :
				return new Annex51CommercialPage(this);
			case 30 :
				return new Annex51NonResidentPage(this);
			case 31 :
				return new ChildrenPage(this);
			case 32 :
				return new Module32Page(this);
			case 33 :
				return new Annex51ENonPage(this);
			case 34 :
				return new Annex51EHouseholdPage(this);
			default :
				logger.warning("failed to create module. unhandled module type:'" + b + "'");
		}
		return null;
	}

	@Override
	protected ValueModule resolveModule(byte b) {

		// Only when the configured tax year equals the one tested are codes 17, 18 and 1 built
		// here, and code 1 then gets PersonalTaxForm2009 instead of PersonalTaxForm. Every other
		// code, and every code in other years, goes to Project's resolution.
		if(AppConfig.getInstance().getTaxYear() == 2010) {
			if(b == 17) {
				return new ContributionPage(this);
			}else if(b == 18) {
				return new VhhSheet(this);
			}else if(b == 1) {
				return new PersonalTaxForm2009(this);
			}
		}else{
			logger.warning("remove obsolete code above");
		}

		return super.resolveModule(b);
	}

	/**
	 * Tries the six annex 5 tables in a fixed order; the first whose matchesCode accepts the code
	 * supplies the id for entryIndex. containerIndex only appears in the warning, and an unmatched
	 * code returns an empty string.
	 */
	public String getEntryId(String code, int entryIndex, int containerIndex) {
		if(getAnnex5().matchesCode(code)) {
			return getAnnex5().getEntryId(entryIndex);
		}else if(getAnnex5Household().matchesCode(code)) {
			return getAnnex5Household().getEntryId(entryIndex);
		}else if(getAnnex51CNon().matchesCode(code)) {
			return getAnnex51CNon().getEntryId(entryIndex);
		}else if(getAnnex51CHousehold().matchesCode(code)) {
			return getAnnex51CHousehold().getEntryId(entryIndex);
		}else if(getAnnex51ENon().matchesCode(code)) {
			return getAnnex51ENon().getEntryId(entryIndex);
		}else if(getAnnex51EHousehold().matchesCode(code)) {
			return getAnnex51EHousehold().getEntryId(entryIndex);
		}
		logger.warning("failed to get entry id for assistent step. unhandled code/entryIndex/containerIndex: " + code + "/" + entryIndex + "/" + containerIndex + ". returning empty string.");
		return "";
	}

	@Override
	protected void onSetup() {
		// Registers a WhPage2 bound to this TaxData under the key "WH_PAGE_2".
		registerMessage("WH_PAGE_2", new WhPage2(this));
	}

	/**
	 * @return the content encoded into the barcode
	 */
	public String getBarcodeText() {
		// The header, personal details and declaration are always written. Annexes 1, 2, 7, 8 and
		// modules 12 and 16 are appended only when isUpdating is true. The six annex 5 tables,
		// annex 6 and module 23 are always appended. The segments are concatenated in this order,
		// so reordering the appends changes the barcode content.
		StringBuffer buf = new StringBuffer();
		buf.append(new BarcodeHeader().build());
		buf.append(getPersonalDetails().getBarcodeData());
		buf.append(getDeclaration().getBarcodeData());
		if(getAnnex1().isUpdating()) {
			buf.append(getAnnex1().getBarcodeData());
		}
		if(getAnnex2().isUpdating()) {
			buf.append(getAnnex2().getBarcodeData());
		}
		if(getModule12().isUpdating()) {
			buf.append(getModule12().getBarcodeData());
		}
		if(getModule16().isUpdating()) {
			buf.append(getModule16().getBarcodeData());
		}
		buf.append(getAnnex5().getBarcodeData());
		buf.append(getAnnex5Household().getBarcodeData());
		buf.append(getAnnex51CNon().getBarcodeData());
		buf.append(getAnnex51CHousehold().getBarcodeData());
		buf.append(getAnnex51ENon().getBarcodeData());
		buf.append(getAnnex51EHousehold().getBarcodeData());
		buf.append(getAnnex6().getBarcodeData());
		if(getAnnex7().isUpdating()) {
			buf.append(getAnnex7().getBarcodeData());
		}
		if(getAnnex8().isUpdating()) {
			buf.append(getAnnex8().getBarcodeData());
		}
		buf.append(getModule23().getBarcodeData());
		return buf.toString();
	}

	/**
	 * creates the barcode.
	 */
	public void execute() {
		try {
			// the barcode ids of the fields stand in the forms' files: each form of the declaration is read once
			unnamed.CurrentUser forms = unnamed.AppController.getInstance().getFormList();
			for (int i = 0; i < forms.getItemCount(); i++) {
				unnamed.AppController.getInstance().findFormOf(forms.getItem(i));
			}
			unnamed.AppController.getInstance().collectFormData();
			// The encoded bytes are handed to the barcode page, module 21.
			byte[] data = BarcodeEncoder.encodeBarcode(getBarcodeText(), "P", "1");
			getBarcode().loadDocument(data);
		}catch(Throwable t) {
			logger.log(Level.WARNING, "barcode creation failed", t);
		}
	}

	@Override
	public void printReport() {
		// Printing here consists only of WarningsDisplayer's warning check.
		WarningsDisplayer ph = new WarningsDisplayer();
		ph.checkWarnings();
	}

	@Override
	public JComponent getPanel() {
		return new EfilingPanel();
	}

	public boolean hasSingleStep() {
		// True only for form type 1, the type the default constructor sets.
		return getFormType() == 1;
	}

	public Holding getValue(CourseListMode mode) {
		// The mode flags are tested in the order listed, series, summary, and the first true one
		// picks the annex. If none is set, null is returned.
		if(mode.isListed()) {
			return getAnnex1().getHolding();
		}else if(mode.isSeries()) {
			return getAnnex8().getHolding();
		}else if(mode.isSummary()) {
			return getAnnex7().getHolding();
		}
		return null;
	}

	public void setValue(CourseListMode mode, Holding holding) {
		// Same routing as getValue, but annex 8 receives the holding through setTable; a mode with
		// no flag set changes nothing.
		if(mode.isListed()) {
			getAnnex1().setResult(holding);
		}else if(mode.isSeries()) {
			getAnnex8().setTable(holding);
		}else if(mode.isSummary()) {
			getAnnex7().setResult(holding);
		}
	}

	@Override
	public void loadFromKursliste(ICHKursliste kursliste) {
		// Gives the same list to the three annexes that getValue and setValue route to.
		getAnnex1().setKursliste(kursliste);
		getAnnex8().setKursliste(kursliste);
		getAnnex7().setKursliste(kursliste);
	}

	/**
	 * @return the holder of the securities table of annex 1, for the Kursliste
	 */
	public ValueHolder getValueHolder() {
		// Builds a new holder on every call, wrapping annex 1's table001 value.
		return new ValueHolder(getAnnex1().getTableValue(WhFieldSet.table001));
	}

	@Override
	public boolean isValidValue(String code, int entryIndex, int containerIndex) {
		// Codes are compared ignoring case, so "a5n" and "A5N" both reach annex 5. "GH" checks the
		// declaration and "PP" module 13, and any unlisted code is invalid.
		if("BC".equalsIgnoreCase(code)) {
			return getBarcode().isValidEntry(entryIndex, containerIndex);
		}else if("GH".equalsIgnoreCase(code)) {
			return getDeclaration().isValidEntry(entryIndex, containerIndex);
		}else if("PP".equalsIgnoreCase(code)) {
			return getModule13().isValidEntry(entryIndex, containerIndex);
		}else if("WH".equalsIgnoreCase(code)) {
			return getAnnex1().isValidEntry(entryIndex, containerIndex);
		}else if("BA".equalsIgnoreCase(code)) {
			return getAnnex2().isValidEntry(entryIndex, containerIndex);
		}else if("A5N".equalsIgnoreCase(code)) {
			return getAnnex5().isValidEntry(entryIndex, containerIndex);
		}else if("A5H".equalsIgnoreCase(code)) {
			return getAnnex5Household().isValidEntry(entryIndex, containerIndex);
		}else if("A51CN".equalsIgnoreCase(code)) {
			return getAnnex51CNon().isValidEntry(entryIndex, containerIndex);
		}else if("A51CH".equalsIgnoreCase(code)) {
			return getAnnex51CHousehold().isValidEntry(entryIndex, containerIndex);
		}else if("A51EN".equalsIgnoreCase(code)) {
			return getAnnex51ENon().isValidEntry(entryIndex, containerIndex);
		}else if("A51EH".equalsIgnoreCase(code)) {
			return getAnnex51EHousehold().isValidEntry(entryIndex, containerIndex);
		}
		return false;
	}

	/**
	 * @return bullet list of the documents to be enclosed with the declaration
	 */
	public String buildRequiredDocuments() {
		StringBuffer sb = new StringBuffer();
		// Each condition below adds one document line ending in "\n"; the conditions are
		// independent, so several lines can appear.
		if(getDeclaration().isFilled(DeclarationFieldSet.mainSalary) || getDeclaration().isFilled(DeclarationFieldSet.sideSalary) || getDeclaration().isFilled(DeclarationFieldSet.partnerMainSalary) || getDeclaration().isFilled(DeclarationFieldSet.partnerSideSalary)) {
			sb.append("Certificat(s) de salaire pour l'activité principale et/ou accessoire\n");
		}
		// Any of the eight R blocks of annex 6 being updated triggers the accounts line.
		if(getAnnex6().getR1M().isUpdating() || getAnnex6().getR2M().isUpdating() || getAnnex6().getR3M().isUpdating() || getAnnex6().getR4M().isUpdating() || getAnnex6().getR1F().isUpdating() || getAnnex6().getR2F().isUpdating() || getAnnex6().getR3F().isUpdating() || getAnnex6().getR4F().isUpdating()) {
			sb.append("Bilan, comptes de résultats et le détail des comptes 'Privé', 'Capital', 'Provisions' et 'Passifs transitoires'\n");
		}
		if(getAnnex1().isFilled(WhFieldSet.nr023) || getAnnex1().isFilled(WhFieldSet.nr029)) {
			sb.append("Pièces justificatives et/ou attestations fiscales pour les gains en loterie\n");
		}
		if(getAnnex7().isUpdating()) {
			sb.append("Pièces justificatives et/ou attestations fiscales pour l'annexe 7 - R-US 164 (Demande d'imputation supplémentaire de la retenue d'impôt USA)\n");
		}
		if(getAnnex8().isUpdating()) {
			sb.append("Pièces justificatives et/ou attestations fiscales pour l'annexe 8 - DA-1 (Demande d'imputation forfaitaire d'impôt pour dividendes et intérêts étrangers)\n");
		}
		// A single annex 5 table needing a management statement is enough to list it once.
		if(getAnnex5().needsManagementStatement() || getAnnex5Household().needsManagementStatement() || getAnnex51CNon().needsManagementStatement() || getAnnex51CHousehold().needsManagementStatement() || getAnnex51ENon().needsManagementStatement() || getAnnex51EHousehold().needsManagementStatement()) {
			sb.append("Détail du compte revenu immobilier brut et du compte de charges et entretien d'immeuble (décompte de gérance)\n");
		}
		if(getAnnex5().hasHighMaintenanceCosts() || getAnnex5Household().hasHighMaintenanceCosts() || getAnnex51CNon().hasHighMaintenanceCosts() || getAnnex51CHousehold().hasHighMaintenanceCosts() || getAnnex51ENon().hasHighMaintenanceCosts() || getAnnex51EHousehold().hasHighMaintenanceCosts()) {
			sb.append("Facture pour les frais d'entretien d'immeuble(s) supérieures à CHF 5'000.-\n");
		}
		if(getAnnex2().isFilled(DeductionFields.nrValue003) || getAnnex2().isFilled(DeductionFields.nrValue031)) {
			sb.append("Attestation officielle des cotisations et/ou rachats versés pour la prévoyance professionnelle (2e pilier)\n");
		}
		if(getAnnex2().isFilled(DeductionFields.nrValue004) || getAnnex2().isFilled(DeductionFields.nrValue032)) {
			sb.append("Attestation officielle des cotisations versées à des formes reconnues de la prévoyance individuelle liée (3e pilier A)\n");
		}
		if(getDeclaration().isFilled(DeclarationFieldSet.consumerCreditInterest) || getDeclaration().isFilled(DeclarationFieldSet.consumerCreditBalance)) {
			sb.append("Intérêts échus concernant vos crédits à la consommation pour l'année écoulée et le solde au 31 décembre\n");
		}
		if(getAnnex2().isFilled(DeductionFields.nrValue025) || getAnnex2().isFilled(DeductionFields.nrValue049)) {
			sb.append("Liste récapitulative et justificatifs des frais formation/perfectionnement. Attestation de l'employeur.\n");
		}
		// Only the final newline is removed, so the replacement below does not produce a trailing
		// empty bullet.
		String s = sb.toString();
		if (s.endsWith("\n")) {
			s = s.substring(0, s.lastIndexOf('\n'));
		}
		// E.g. "A\nB\n" becomes "A\nB" and then "• A\r\n\r\n• B". When no condition held, the
		// empty string is returned without a bullet.
		if (StringUtils.isNotBlank(s)) {
			s = "\u2022 " + s.replaceAll("\n", "\r\n\r\n\u2022 ");
		}
		return s;
	}

	@Override
	protected Project getModuleCodes() {
		// Returns a fresh TaxData from the default constructor, so it is in form type 1.
		return new TaxData();
	}

	@Override
	protected ValueModule computeFlags() {
		// Reads module 1 through getPersonalDetails, so that module must exist and be a
		// PersonalTaxForm.
		return new PersonalTaxForm(getPersonalDetails());
	}

	@Override
	protected ValuationSource createTransactionHandler() {
		return new RateFieldProvider(this, this);
	}

	@Override
	public byte[] getLocalCodes() {
		// The returned codes are fixed whatever the year; from the tested year on, only a warning
		// is logged. Every code returned has a caption in getCodeName, which throws for any other.
		if(AppConfig.getInstance().getTaxYear() >= 2011) {
			logger.warning("need to change import logic for A5, A51C, A51E");
		}
		return new byte[] {2, 15, 4, 26, 29, 8, 14, 5};
	}

	@Override
	protected String getCodeName(byte b) {
		// Any year other than the tested one only logs a warning; the captions are still returned.
		if(AppConfig.getInstance().getTaxYear() != 2010) {
			logger.warning("update import logic");
		}
		switch(b) {
			case 2 :
				return "Déclaration d'impôt";
			case 4 :
				return "Annexe 2 (Dépenses professionnelles; Assurances sur la vie; Prévoyance;)";
			case 5 :
				return "Annexe 8 (DA-1)";
			case 8 :
				return "Annexe 6 (Renseignements complémentaires relatifs à l'activité indépendante)";
			case 14 :
				return "Annexe 7 (R-US 164)";
			case 15 :
				return "Annexe 1 (Etat des titres)";
			case 26 :
				return "Annexe 5 (Immeubles privés)";
			case 29 :
				return "Annexe 5.1 (Immeubles commerciaux)";
			default :
				throw new IllegalArgumentException("getModuleCaptionToBeImported: Unknown STE type number '" + b + "'");
		}
	}

	@Override
	public ModelState preprocess(ModelState state) {
		// s is the same object as state, not a copy. The caller's state is changed in place so
		// that the primary is selected and the secondary deselected.
		ModelState s = state;
		s.getPrimary().setSelected(true);
		s.getSecondary().setSelected(false);
		return s;
	}

	@Override
	public PageFilter getCustomView() {
		return new PrintableForm(this);
	}

	@Override
	protected void onFinalize() {}

	/**
	 * Links the modules of the secondary tax codes, if the declaration type has any.
	 */
	@Override
	protected void initializeModules() {
		// Looks up the secondary codes for the current form type; a null list leaves every module
		// untouched.
		byte[] codes = getSecondaryCodes(getFormType());
		if (codes == null) {
			return;
		}
		for (int i = 0; i < codes.length; i++) {
			// Codes whose module is absent are skipped, and every present one has removeSelected
			// called.
			ValueModule module = getModule(codes[i]);
			if (module != null) {
				module.removeSelected();
			}
		}
	}

	@Override
	public String getLabel(String code) {
		// The paired codes of each table share one label: "A5NH" and "A5HH" both give "A5". Any
		// other code gets Project's label.
		if("A5NH".equalsIgnoreCase(code) || "A5HH".equalsIgnoreCase(code)) {
			return "A5";
		}else if("A51CNH".equalsIgnoreCase(code) || "A51CHH".equalsIgnoreCase(code)) {
			return "A51C";
		}else if("A51ENH".equalsIgnoreCase(code) || "A51EHH".equalsIgnoreCase(code)) {
			return "A51E";
		}
		return super.getLabel(code);
	}
}
