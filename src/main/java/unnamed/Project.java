/*
 * Abstract tax project that answers its personal and period data from the first registered module
 * implementing ReportSource. Its postal and bank details come from its AbstractStammdataNp master
 * data. writeCustomProperties gathers both into a property bag under fixed keys. copyWithSummary
 * builds a copy from a new empty instance and a module, both supplied by the subclass. The value
 * calculator and the transaction handler both receive this project twice.
 */
package unnamed;

import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tm.model.CH.ICHKursliste;

import java.util.Date;
import java.util.Iterator;

public abstract class Project extends AbstractTaxData implements TaxDataProvider {
    public Project(byte aFormType) {
        super(aFormType);
    }

    public Project(Project original) {
        super(original);
    }

    /**
     * Creates the new, empty instance that {@link #copyWithSummary()} fills.
     */
    abstract protected Project getModuleCodes();

    /**
     * Supplies the module that {@link #copyWithSummary()} registers in the copy,
     * or <code>null</code> if no copy can be made.
     */
    abstract protected ValueModule computeFlags();

    /** {@inheritDoc} */
    public AbstractTaxData copyWithSummary() {
        // The steps run in this order: copy the form type, call onBeforeLoad, then register the
        // computed module marked completed, create the missing modules and set them up.
        Project copy = getModuleCodes();
        copy.setFormType(getFormType());
        copy.onBeforeLoad();

        ValueModule flagsModule = computeFlags();
        if (flagsModule != null) {
            // mark as loaded and register
            flagsModule.setCompleted(true);
            copy.registerModule(flagsModule);
            copy.createMissingModules();
            copy.setupModules();
            return copy;
        }
        // Without a module, the partly prepared copy is discarded and null is returned.
        return null;
    }

    /** {@inheritDoc} */
    public final AbstractStammdataNp clearPartnerStatus() {
        // Throws ClassCastException if the master data is of another type.
        return (AbstractStammdataNp)getStammdata();
    }

    private ReportSource shouldRecalculate() {
        // Returns the first ReportSource in module iteration order, or null when none is
        // registered.
        for (Iterator<ValueModule> iterator = (Iterator) moduleIterator(); iterator.hasNext();) {
            ValueModule module = iterator.next();
            if (module instanceof ReportSource) {
                return (ReportSource)module;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public int[] getFormIndices() {
        // A new one-element array holding 1 is built on each call.
        return new int[] {
            1
        };
    }

    /** {@inheritDoc} */
    public final int getTaxYear() {
        return 2010;
    }

    // ------------------ THE STAMMDATEN SETUP
    // BEGIN -----------------------------------------------------

    /** {@inheritDoc} */
    public String getLastName() {
        // The getters below need a ReportSource module and throw NullPointerException without one.
        // Values map by position: first to last name, second to first name, third to city, fourth
        // to zip code, fifth to tax place, and sixth to the tax place's postal code.
        return DataTools.getString(shouldRecalculate().getFirstValue());
    }

    /** {@inheritDoc} */
    public String getFirstName() {
        return DataTools.getString(shouldRecalculate().getSecondValue());
    }

    /**
     * {@inheritDoc}
     */
    public String getCity() {
        return DataTools.getString(shouldRecalculate().getThirdValue());
    }

    /** {@inheritDoc} */
    public String getZipCode() {
        return DataTools.getString(shouldRecalculate().getFourthValue());
    }

    /** {@inheritDoc} */
    public String getTaxPlace() {
        return DataTools.getString(shouldRecalculate().getFifthValue());
    }

    /** {@inheritDoc} */
    public String clearSecondaryStatus() {
        return DataTools.getString(shouldRecalculate().getSixthValue());
    }

    /**
     * {@inheritDoc}
     */
    public Date getTaxPeriodStart() {
        // The first two dates form the tax period; the third and fourth give the start and end
        // dates.
        return shouldRecalculate().getFirstDate().getDate();
    }

    /**
     * {@inheritDoc}
     */
    public Date getTaxPeriodEnd() {
        return shouldRecalculate().getSecondDate().getDate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Date getStartDate() {
        return shouldRecalculate().getThirdDate().getDate();
    }

    /** {@inheritDoc} */
    @Override
    public Date getEndDate() {
        return shouldRecalculate().getFourthDate().getDate();
    }

    /** {@inheritDoc} */
    public String getTaxOfficeCode() {
        // Office code and name come from the first and second texts, returned without conversion.
        return shouldRecalculate().getFirstText();
    }

    /** {@inheritDoc} */
    public String getTaxOfficeName() {
        return shouldRecalculate().getSecondText();
    }

    // ------------------ THE STAMMDATEN SETUP
    // END -----------------------------------------------------

    /** {@inheritDoc} */
    @Override
    protected ValueSource3 createValueCalculator() {
        // This project fills both constructor arguments, as it does for the transaction handler.
        return new BoundRowModel(this, this);
    }

    /** {@inheritDoc} */
    @Override
    protected ValuationSource createTransactionHandler() {
        return new TaxDataAdapter(this, this);
    }

    /** {@inheritDoc} */
    public ContainerCollection finishConsistency() { 
        // Falls back to null, with a warning on standard error, when no value calculator exists.
        if (getValueCalculator() != null) {
			return getValueCalculator().getResult();
		}
        System.err.println("WARN! TaxDataNP.getSozialabzugData: FamilyInfoProvider is NULL.");
        return null;
    }

    public final void writeDataBlock(IPropertyBag bag) {
        clearPartnerStatus().loadFromPropertyBag(bag);
    }

    /**
     * Writes some custom data.<br>
     * Overrides {@link AbstractTaxData#writeCustomProperties(IPropertyBag)}.<br>
     *
     * @see AbstractTaxData#writeCustomProperties(IPropertyBag)
     * @see ValueException
     */
    @Override
    public final void writeCustomProperties(IPropertyBag bag) throws ValueException {
        // Names, zip code, city and tax place come from the ReportSource module; address lines and
        // bank details come from the master data, each converted with DataTools.getString.
        // "taxPlacePlz" takes the sixth ReportSource value, and both period dates are stored as
        // Date objects.
        bag.putProperty(PropertyFactory.newProperty("lastName", getLastName()));
        bag.putProperty(PropertyFactory.newProperty("firstName", getFirstName()));
        bag.putProperty(PropertyFactory.newProperty("postfach", DataTools.getString(clearPartnerStatus().getPostPostfach())));
        bag.putProperty(PropertyFactory.newProperty("strasse", DataTools.getString(clearPartnerStatus().getPostStrasse())));
        bag.putProperty(PropertyFactory.newProperty("hausNr", DataTools.getString(clearPartnerStatus().getPostHausNummer())));
        bag.putProperty(PropertyFactory.newProperty("plz", getZipCode()));
        bag.putProperty(PropertyFactory.newProperty("ort", getCity()));
        bag.putProperty(PropertyFactory.newProperty("land", DataTools.getString(clearPartnerStatus().getPostLand())));
        bag.putProperty(PropertyFactory.newProperty("taxPlacePlz", clearSecondaryStatus()));
        bag.putProperty(PropertyFactory.newProperty("taxPlace", getTaxPlace()));
        bag.putProperty(PropertyFactory.newProperty("taxPeriodStart", getTaxPeriodStart()));
        bag.putProperty(PropertyFactory.newProperty("taxPeriodEnd", getTaxPeriodEnd()));
        bag.putProperty(PropertyFactory.newProperty("IBAN", DataTools.getString(clearPartnerStatus().getIbanKontoNr())));
        bag.putProperty(PropertyFactory.newProperty("postkontoNr", DataTools.getString(clearPartnerStatus().getPostkontoNr())));
        bag.putProperty(PropertyFactory.newProperty("kontoinhaber", DataTools.getString(clearPartnerStatus().getKontoAuf())));
        bag.putProperty(PropertyFactory.newProperty("bankName", DataTools.getString(clearPartnerStatus().getBankName())));
        bag.putProperty(PropertyFactory.newProperty("bankKontoNr", DataTools.getString(clearPartnerStatus().getBankkontoNr())));
        bag.putProperty(PropertyFactory.newProperty("bankClearingNr", DataTools.getString(clearPartnerStatus().getClearingNr())));
        bag.putProperty(PropertyFactory.newProperty("bankPostkontoNr", DataTools.getString(clearPartnerStatus().getPostNrBank())));
    }

    /**
     * Sets the exchange-rates to all instances of <code>RateAware</code>.
     * 
     * @param list
     *            - List of Exchange-Rates.<br>
     * @see RateAware
     */
    public void applyExchangeRates(ICHKursliste list) {
        // Only modules implementing RateAware receive the list; all others are skipped.
        for (Iterator<ValueModule> iterator = (Iterator) moduleIterator(); iterator.hasNext();) {
            ValueModule module = iterator.next();
            if (module instanceof RateAware) {
                ((RateAware)module).applyRates(list);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        ExpenseItem.reset();
    }
}
