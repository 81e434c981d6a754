/*
 * Serves one directory entry for the spouse's property outside the canton. It links the
 * personal-details id and title values to this page. It fixes the page title and joins the two
 * location values. It binds three table cells to its own fields. It imports values either through
 * a module importer or from a coded event record. It registers two consistency checks, and it
 * reports amounts above 5000 in its property table.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.DataTools;
import unnamed.NonZeroGroupCondition;
import unnamed.DataImporter;
import unnamed.ModuleImporter;
import unnamed.ModelState;
import unnamed.ImportableFromDC;
import unnamed.DirectoryEntry;
import unnamed.AbstractValue2;
import unnamed.AppConfig;
import unnamed.AbstractTaxData;
import unnamed.NamedValue;
import unnamed.ImportRecord;
import unnamed.ItemListModel;
import unnamed.MessageBinder;
import unnamed.TaxCodeSettings;
import unnamed.RadioGroupCase;
import unnamed.SelectableValue;
import unnamed.FormEvent;
import unnamed.Annex51Record;
import unnamed.Table;
import unnamed.NumberRounder;
import unnamed.ValueJoiner;
import unnamed.SyncValues;
import unnamed.TaxDefaults;
import unnamed.ValueModule;
import unnamed.ValueTracker;

public class SpouseOutsideCantonPage extends DirectoryEntry implements ImportableFromDC {
	
	/**
	 * The logger is used only for the warnings written when the tax year is 2011 or later.
	 */
	private static final Logger logger = Logger.getLogger(SpouseOutsideCantonPage.class.getName());
	/**
	 * The constructor casts the module, so it must be a TaxData or construction throws
	 * ClassCastException.
	 */
	protected TaxData data;

	public SpouseOutsideCantonPage(AbstractTaxData module) {
		super(module, (byte) -2);
		this.data = (TaxData)module;
		
	}

	public String getTitle() {
		return "A51EH";
	}


	/**
	 * This is left empty, so a read-only request has no effect on this page.
	 */
	@Override
	public void setReadOnly(boolean notify) {

	}


	@Override
	public void removeSelected() {
		// Each personal-details value is paired with its counterpart on this page: the three id
		// parts and the title.
		PersonalTaxForm ph = this.data.getPersonalDetails();
		ph.attachChangeListener((AbstractValue2) ph.getIdPart1(), (AbstractValue2) getComboValue(Annex51EhFields.idPart1));
		ph.attachChangeListener((AbstractValue2) ph.getIdPart2(), (AbstractValue2) getComboValue(Annex51EhFields.idPart2));
		ph.attachChangeListener((AbstractValue2) ph.getIdPart3(), (AbstractValue2) getComboValue(Annex51EhFields.idPart3));
		ph.attachChangeListener((AbstractValue2) ph.getTitleField(), (AbstractValue2) getComboValue(Annex51EhFields.title));
	}


	/**
	 * This is left empty, so changed notifications do nothing here.
	 */
	@Override
	public void setChanged(boolean notify) {

	}


	@Override
	public void onDeactivate() {
		
		// The two hidden fields and the page title are reset each time this runs.
		getStringNodeValue(Annex51EhFields.firstHiddenField).setVisible(false);
		getStringNodeValue(Annex51EhFields.secondHiddenField).setVisible(false);
		getComboValue(Annex51EhFields.pageTitle).setRawText("Epouse hors canton 2010 (code 220)");
		
		// The joiner is built over location detail and location extra with "; " as the separator,
		// and it is given this page. It is not stored in a field.
		new ValueJoiner(new SelectableValue[] { getComboValue(Annex51EhFields.locationDetail),
				getComboValue(Annex51EhFields.locationExtra) }, this, "; ");


	}


	public void setupRow(Table table, int row) {
		// Three pairs are synchronised: page impression with sequence number, canton with location
		// name, and commune with location detail.
		new SyncValues(table
				.getCell(row, HFieldKeys.pageImpression),
				getIntegerValue(Annex51EhFields.sequenceNumber));
		new SyncValues(table.getCell(row, HFieldKeys.canton),
				getComboValue(Annex51EhFields.locationName));
		new SyncValues(table.getCell(row, HFieldKeys.commune),
				getComboValue(Annex51EhFields.locationDetail));

		// The location name choices come from TaxDefaults.CANTONS_WITHOUT_NE, with null as the
		// second argument.
		getComboValue(Annex51EhFields.locationName).setOptions(TaxDefaults.CANTONS_WITHOUT_NE,
				null);

	}


	public String[] fieldNames() {
		return new String[] { 
				Annex51EhFields.listedFieldFirst.getName(),
				Annex51EhFields.listedFieldSecond.getName(),
				Annex51EhFields.listedFieldThird.getName(),
				Annex51EhFields.listedFieldFourth.getName() };
	}
	

	public void importFromDC(ValueModule task, ModelState cfg) {
		// The importer is reset first, so values from an earlier import are not carried over.
		ModuleImporter doc = getModuleImporter(task);
		doc.reset();
	
		doc.importValue(Annex51EhFields.cantonOption);
		doc.importValue(Annex51EhFields.countryOption);
		doc.importValue(Annex51EhFields.locationName);
		doc.importValue(Annex51EhFields.locationDetail);
		doc.importValue(Annex51EhFields.locationExtra);
		
		doc.importValue(Annex51EhFields.valueA006);
		doc.importValue(Annex51EhFields.valueA007);
		doc.importValue(Annex51EhFields.valueA008);
		doc.importValue(Annex51EhFields.valueA009);
		doc.importValue(Annex51EhFields.valueA012);
		
		doc.importValue(Annex51EhFields.valueA010);
		
		doc.importValue(Annex51EhFields.valueN007);
		// R1001 is taken from the R1000 source field rather than from a field with the same name.
		doc.importValueFrom(Annex51EhFields.valueR1001, Annex51EhFields.sourceR1000);
		
		// For 2011 and later this only logs a warning. Nothing extra is imported.
		if (AppConfig.getInstance().getTaxYear() >= 2011) {
			logger.warning("comment in the next line in to import amortisierung end-of-year value");
		}
		
		// N011 to N014 are imported only when the primary setting is enabled. onEvent uses the
		// same condition.
		if (cfg.getPrimary().isEnabled()) {
			doc.importValue(Annex51EhFields.valueN011);
			doc.importValue(Annex51EhFields.valueN012);
			doc.importValue(Annex51EhFields.valueN013);
			doc.importValue(Annex51EhFields.valueN014);
		}
		
		// Flushing with 1 commits the import. onEvent does the same.
		flushImport(doc, 1);
	}

	public void onEvent(FormEvent eventList, ModelState cfg) {
		
		DataImporter cdf = getDataImporter();
		// Only the first record is used. When it is null, nothing is reset, imported or flushed.
		ImportRecord doc = eventList.getRecord(0);
		if (doc != null) {
			cdf.reset();
			cdf.importValue(getBooleanValue(Annex51EhFields.cantonOption),
					doc.get("A001"));
			cdf.importValue(getBooleanValue(Annex51EhFields.countryOption),
					doc.get("A002"));

			// The A003 name is resolved through resolveName, and the raw value is used when that
			// returns null. When A003 is absent, the location name is not imported at all.
			NamedValue af = doc.get("A003");
			if (af != null) {
				String value = af.getValue();
				String converted = NumberRounder.getSharedInstance().resolveName(value);
				cdf.importValue(getComboValue(Annex51EhFields.locationName),
						converted != null ? converted : value);
			}

			cdf.importValue(getComboValue(Annex51EhFields.locationDetail),
					doc.get("A004"));
			cdf.importValue(getComboValue(Annex51EhFields.locationExtra),
					doc.get("A005"));

			cdf.importValue(getDecimalValue(Annex51EhFields.valueA006),
					doc.get("A006"));
			
			cdf.importValue(getDecimalValue(Annex51EhFields.valueA007),
					doc.get("A007"));
			
			cdf.importValue(getDecimalValue(Annex51EhFields.valueA008),
					doc.get("A008"));
			cdf.importValue(getDecimalValue(Annex51EhFields.valueA009),
					doc.get("A009"));
			cdf.importValue(getDecimalValue(Annex51EhFields.valueA012),
					doc.get("A012"));
			
			cdf.importValue(getDecimalValue(Annex51EhFields.valueA010),
					doc.get("A010"));
			
			cdf.importValue(getDecimalValue(Annex51EhFields.valueN007),
					doc.get("N007"));
			cdf.importValue(getDecimalValue(Annex51EhFields.valueR1001),
					doc.get("R1001"));
			
			if (AppConfig.getInstance().getTaxYear() >= 2011) {
				logger.warning("comment in the next line in to import amortisierung end-of-year value");
				cdf.importValue(getDecimalValue(Annex51EhFields.amortisationEndOfYear), doc.get("???"));
			}
	
			
			// This uses the same primary-enabled condition as importFromDC.
			if (cfg.getPrimary().isEnabled()) {
				cdf.importValue(getDecimalValue(Annex51EhFields.valueN011),
						doc.get("N011"));
				cdf.importValue(getDecimalValue(Annex51EhFields.valueN012),
						doc.get("N012"));
				cdf.importValue(getDecimalValue(Annex51EhFields.valueN013),
						doc.get("N013"));
				cdf.importValue(getDecimalValue(Annex51EhFields.valueN014),
						doc.get("N014"));
			}
			// The flush is inside the null check, so it only runs when a record was found.
			flushImport(cdf, 1);
		}

	}

	public String getRowLabel(int model) {
		// The label is the buildXml output of a record built from this page, the personal details,
		// the given number, the page title and 2.
		return new Annex51Record(this,
				data.getPersonalDetails(), model,
				getComboValue(Annex51EhFields.pageTitle), 2).buildXml();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// the first column is never editable, the second only while the table is empty
		if (column == 0) {
			return false;
		}
		if (column == 1) {
			return getTableValue(Annex51EhFields.propertyTable).isEmpty();
		}
		// Any column other than the first two is editable in every row, and the row index is
		// ignored.
		return true;
	}

	public void accept(TaxCodeSettings seq) {
		// The sequence number shown on the page is taken from the primary code of the settings.
		getIntegerValue(Annex51EhFields.sequenceNumber).assignValue(seq.getPrimaryCode());
	}


	@Override
	public void onRelease() {

		// The {0} placeholder is passed inside both messages, together with the sequence number
		// value.
		String msgKey = "Epouse - Hors canton - Immeuble {0}";
		
		// Both rules share this index provider, built from the sequence number, and the property
		// source condition over the link flag and R1001.
		ValueTracker prFrg = new ValueTracker(
				getIntegerValue(Annex51EhFields.sequenceNumber));
		NonZeroGroupCondition frg = new NonZeroGroupCondition(
				getBooleanValue(Annex51EhFields.linkField),
				getDecimalValue(Annex51EhFields.valueR1001));
		
		// 1 - rule 1
		{
			MessageBinder rmb = new MessageBinder(
					"Annexe 5.1 (" + msgKey + "): La case à cocher ''canton / pays'' n''est pas remplie.", getIntegerValue(Annex51EhFields.sequenceNumber));
			// Rule 1 groups the canton option and the country option as a radio group.
			RadioGroupCase r = new RadioGroupCase(
					"");
			r.setIndexProvider(prFrg);
			r.setMessageProvider(rmb);
			r.setPropertySource(frg);
			r.addValue(getBooleanValue(Annex51EhFields.cantonOption));
			r.addValue(getBooleanValue(Annex51EhFields.countryOption));
			addConsistencyCheck(r);
		}

		// 2 - rule 1
		{
			MessageBinder rmb = new MessageBinder(
					"Annexe 5.1 (" + msgKey + "): Le nom du canton, du pays ou de la commune n''est pas rempli(e).", getIntegerValue(Annex51EhFields.sequenceNumber));
			// Rule 2 delegates to a SecondPageCondition over the canton option, the location name
			// and the location detail.
			ItemListModel lire = new ItemListModel(
					"");
			lire.setIndexProvider(prFrg);
			lire.setMessageProvider(rmb);
			lire.setPropertySource(frg);
			lire.addChecker(new SecondPageCondition(this, new AbstractValue2[] {
					getBooleanValue(Annex51EhFields.cantonOption),
					getComboValue(Annex51EhFields.locationName),
					getComboValue(Annex51EhFields.locationDetail) }));
			addConsistencyCheck(lire);
		}

	}

	public boolean hasLargeAmount() {
		Table table = getTableValue(Annex51EhFields.propertyTable);
		for (int i = 0; i < table.getRowCount(); i++) {
			// The comparison is strict: 5000 is not large, but 5000.01 is. An empty table gives
			// false.
			if (DataTools.getDoubleValue(table.getCell(i, Annex51EhFields.amountColumn)) > 5000) {
				return true;
			}
		}
		return false;
	}

}
