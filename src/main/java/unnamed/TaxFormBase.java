package unnamed;

import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for tax forms with helper functions shared by the form
 * implementations.
 */
public abstract class TaxFormBase extends ValueModule implements ComponentSource {

    private static final Logger logger = Logger.getLogger(TaxFormBase.class.getName());

    public TaxFormBase(AbstractTaxData root, byte mySlot) {
        super(root, mySlot);
    }

    public TaxFormBase(TaxFormBase sample) {
        super(sample);
    }

    /**
     * dst gets at most one SyncValues per source: when an equal source is already a master among
     * dst's listeners, the call does nothing. That check depends on the new SyncValues appearing
     * among dst's change listeners.
     */
    public final void attachChangeListener(final AbstractValue2 src, AbstractValue2 dst) {
        //
        // A candidate may already be synchronized with this source;
        // don't attach a second synchronizer.
        //
        PropertyChangeListener[] lsns = dst.getChangeListeners();
        for (int i = 0; i < lsns.length; i++)
            if (lsns[i] instanceof SyncValues && src.equals(((SyncValues)lsns[i]).getMaster()))
                return;
        //
        // Give both selectable values the same index.
        //
        if (src instanceof SelectableValue && dst instanceof SelectableValue) {
            final SelectableValue r1 = (SelectableValue)src;
            final SelectableValue r2 = (SelectableValue)dst;
            // An index of zero or below is not copied, so dst keeps its own index.
            if (r1.getIndex2() > 0)
                r2.setIndex2(r1.getIndex2());
        }
        new SyncValues(src, dst);
        // dst is marked only when a new synchronizer was created.
        dst.setMarked(true);
    }

    protected final void bindNamedProperty(String name) {
        // Maps the plain name to its namespaced key.
        setMapping(name, translate(name));
    }

    /**
     * Returns true; forms support printing by default.
     */
    public boolean supportsPrinting() {
        return true;
    }

    /**
     * Returns true; forms support export by default.
     */
    public boolean supportsExport() {
        return true;
    }

    private String translate(String name) {
        return TypedNameDescriptor.makeKey(getNamespace(), name);
    }

    @Override
    public void setReadOnly(boolean flag) {
        // Ignores the flag, so this call never makes a form read-only.
        return;
    }

    public final SelectableValue findPrintDatumOrt() {
        return getComboByName(translate("Print_DatumOrt"));
    }

    public final SelectableValue findPrintDatum() {
        return getComboByName(translate("Print_Datum"));
    }

    public final SelectableValue findPrintOrt() {
        return getComboByName(translate("Print_Ort"));
    }

    public static void linkDocuments(SelectableValue pma1, SelectableValue pma2) {
        linkMatchingDocuments(pma1, pma2, true);
    }

    public static void linkDocumentsUnchecked(SelectableValue pma1, SelectableValue pma2) {
        linkMatchingDocuments(pma1, pma2, false);
    }

    /**
     * Assigns the first directory entry matching the postal code and the
     * place to both values, unless both already hold an entry.
     */
    private static void linkMatchingDocuments(SelectableValue pma1, SelectableValue pma2, boolean checkDate) {
        if (pma1 == null || pma2 == null) {
            logger.warning("objPLZ and/or objOrt are null");
            return;
        }
        String key1 = DataTools.getString(pma1);
        String key2 = DataTools.getString(pma2);
        // The lookup runs only when both texts are non-blank and at least one value has no object
        // yet. A match then overwrites both objects, including one already set.
        if (StringUtils.isNotBlank(key1) && StringUtils.isNotBlank(key2)
                && (pma1.getObject() == null || pma2.getObject() == null)) {
            // checkDate selects the W list, otherwise the V list.
            ArrayList matchingForms = checkDate
                    ? AppConfig.getInstance().getTaxRates().getSortedWGemeinden(false)
                    : AppConfig.getInstance().getTaxRates().getSortedVGemeinden(false);
            // The first match wins; without a match both values keep their objects.
            for (int i = 0; i < matchingForms.size(); ++i) {
                ListSorter l3 = (ListSorter)matchingForms.get(i);
                if (l3.matches(key1, key2)) {
                    pma1.setObject(l3);
                    pma2.setObject(l3);
                    return;
                }
            }
        }
    }

    /**
     * Only resolves the key for the row's name; the result is not used.
     */
    @Override
    public void insertRowAt(FormContext ctx, int idx) {
        translate(ctx.getName());
    }

    public final void bindCheckboxes(SelectableValue list, BlankValue[] checkboxes) {
        if (list == null) {
            logger.log(Level.WARNING, "List is null!");
            return;
        }
        else if (checkboxes == null) {
            logger.log(Level.WARNING, "Array of checkboxes is null!");
            return;
        }
        else {
            // A single null checkbox aborts the whole binding.
            for (int i = 0; i < checkboxes.length; i++) {
                if (checkboxes[i] == null) {
                    logger.log(Level.WARNING, "checkbox + " + i + " is null");
                    return;
                }
            }
        }
        if (!list.isListIndexed()) {
            logger.log(Level.WARNING, "List '" + list.getName() + "' does not use ListIndex!");
            return;
        }
        // Checkbox i is bound to list index i + 1, so three checkboxes give {{1}, {2}, {3}}.
        int[][] vv = new int[checkboxes.length][];
        for (int i = 0; i < checkboxes.length; i++)
            vv[i] = new int[] { i + 1 };
        new SelectionSynchronizer(list, checkboxes, vv);
    }

    public abstract void loadFromBag(IPropertyBag vars);

    /**
     * Reads a value from a given property bag, configures a AbstractValue2 component
     * with this value.
     * 
     * This method encapsulates the various error checks which otherwise would
     * have to be performed explicitly for the call of each assignValue()
     * method.
     * 
     * @param dst
     *            Destination AbstractValue2 component for the data retrieved from
     *            property bag.
     * @param name
     *            Name of the property that will be searched for in the property
     *            bag
     * @param bag
     *            Property bag objects that might be holding the retrieved
     *            property
     */
    protected final void applyProperty(AbstractValue2 dst, String name, IPropertyBag bag) {
        // Failures are logged, not thrown, so the caller goes on with the next property.
        try {
            IProperty property = bag.getProperty(name);
            if (property != null)
                dst.assignValue(property.getValue());
            else
                logger.log(Level.WARNING, "missing tax manager property '" + name + "'");
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "failed to apply tax manager property '" + name + "': " + e);
        }
    }

    protected final String readStringProperty(String name, IPropertyBag bag) {
        String varlueString = null;
        try {
            IProperty property = bag.getProperty(name);
            // Never returns null: a missing property, a value that is not a String or any other
            // failure gives an empty string.
            if (property != null)
                varlueString = (String)property.getValue();
            else
                logger.log(Level.WARNING, "missing tax manager property '" + name + "'");
        }
        catch (ClassCastException e) {
            logger.log(Level.WARNING, "failed to cast tax manager property to String'" + name + "': " + e);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "failed to get tax manager property value'" + name + "': " + e);
        }
        if (varlueString == null) {
            varlueString = "";
        }
        return varlueString;
    }

    public IPropertyBag selectRepresentative() {

        try {
            IDocumentListener list = AppController.getInstance().getDocumentManager();
            // Without a document manager there is nothing to select.
            if (list == null) {
                return null;
            }

            Object obResult = list.callDocumentManager("SELECT.VERTRETER",
                    new Object[] { Preferences2.getMainFrame() });
            // Any result other than a property bag, including null, counts as no selection.
            if (!(obResult instanceof IPropertyBag)) {
                return null;
            }
            return (IPropertyBag)obResult;
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "Vertreter selection failed: ", e);
        }
        return null;

    }

}
