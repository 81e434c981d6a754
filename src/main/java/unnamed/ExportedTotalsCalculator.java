package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sums the values of the rows of a row model into named totals.
 * The totals MUST have unique names !
 */
public final class ExportedTotalsCalculator implements PropertyChangeListener {

     // Instance Fields:

    /**
     * The holder of the rows to be summed.
     */
    private RowModel submodules = null;

    /**
     * The indices of the submodules to be calculated with or null for all rows.
     */
    private int[] indices = null;

    /**
     * Holds one RoundedNumber per name, in the order of the first row's values. Index i matches
     * index i of the values array and of the mapping.
     */
    private ArrayList totals = new ArrayList();

    private boolean finished = false;


     // Constructors:


    public ExportedTotalsCalculator(RowModel newSubmodules) {
        this(newSubmodules, null);
    }


    /**
     * The newIndices are used for the calculation !
     * @param newIndices int[] null for all rows (default)
     */
    public ExportedTotalsCalculator(RowModel newSubmodules, int[] newIndices) {
        submodules = newSubmodules;
        indices = newIndices;
        if (submodules == null) {
            // Only a warning is printed; with no rows, prepareTotals creates no totals.
            System.err.println("WARN. ExportedTotalsCalculator: SubmoduleHolder is NULL !");
        } else if (submodules.getRowCount() == 0) {
            System.err.println("WARN. ExportedTotalsCalculator: SubmoduleHolder is EMPTY !");
        }
        prepareTotals();
    }


     // Initialization:


    /**
     * Creates one total for each value name of the first row.
     */
    private void prepareTotals() {
        // Totals come from the first row only, so a name that appears only in later rows is never
        // summed. A name repeated, ignoring case, yields one total.
        if (submodules.getRowCount() > 0) {
            List candidates = ((ProgressHolder)(submodules.rowIterator().next())).getRows();
            totals.clear();
            AbstractValue2 first = null;
            Iterator items = candidates.iterator();
            while (items.hasNext()) {
                first = (AbstractValue2)(items.next());
                String name = first.getName();
                if (findTotal(name) != null) {
                    System.err.println("WARN. AbstractExportedTotalsCalculator.prepareTotals: Attempt to create a duplicate total '" + name + "'!");
                } else {
                    totals.add(new RoundedNumber(name));
                }
            }
            items = null;
            first = null;
        }
    }


     // Cleanup:


    public void finish() {
        int count = totals.size();
        // Listeners are removed before the totals are dropped. After this, recalculate does
        // nothing.
        for (int i=0; i<count; i++) {
            ((AbstractValue2)(totals.get(i))).removeAllListeners();
        }
        totals.clear();
        finished = true;
    }


     // Accessing:


    /**
     * Looks up a total by its name, ignoring case.
     */
    public AbstractValue2 findTotal(String name) {
        if (name != null) {
            for (int i=0; i<totals.size(); i++) {
                // The comparison ignores case, and the first match wins.
                if (name.equalsIgnoreCase(totalAt(i).getName())) {
                    return totalAt(i);
                }
            }
        }
        return null;
    }


    public String[] getTotalNames() {
        String[] result = new String[totals.size()];
        for (int i=0; i<totals.size(); i++) {
            result[i] = totalAt(i).getName();
        }
        return result;
    }


     // Accessing detailed:


    /**
     * Returns null if the index is not within the fixed totals !
     */
    private AbstractValue2 totalAt(int index) {
        AbstractValue2 result = null;
        if ((index >= 0) && (index < totals.size())) {
            result = (AbstractValue2)(totals.get(index));
        }
        return result;
    }


    /**
     * Determines the indices of all totals within this row's values.
     * Maps the totals to the equally named columns by name !
     * -1 means not found in the values.
     */
    private int[] mapTotalIndices(List candidates) {
        int[] result = new int[totals.size()];
        int index = 0;
        for (int i=0; i<totals.size(); i++) {
            boolean found = false;
            AbstractValue2 total = totalAt(i);
            if (total != null) {
                // There is no break, so when a row repeats a name the last matching column wins.
                // Totals [A, B] over row [b, a, B] map to [1, 2].
                for (int v=0; v<candidates.size(); v++) {
                    AbstractValue2 candidate = (AbstractValue2)(candidates.get(v));
                    if (total.getName().equalsIgnoreCase(candidate.getName())) {
                        result[i] = v;
                        found = true;
                    }
                }
            }
            if (!found) {
                result[i] = -1;
            }
        }
        return result;
    }


    private void updateTotals(double[] values) {
        for (int i=0; i<values.length; i++) {
            AbstractValue2 total = totalAt(i);
            // updateTotals walks values, which has the same length as totals, so this branch is
            // only reached if totals changed during recalculate.
            if (total != null) {
                DataTools.updateOrResetNumber(total, values[i]);
            } else {
                System.err.println("WARN. ExportedTotalsCalculator.updateTotals: There is no total at position '" + i + "'.");
            }
        }
    }


     // Event Handling:


    public void propertyChange(PropertyChangeEvent event) {
        recalculate();
    }


    public final void recalculate() {
        if (finished) { // Protect removed totals
            return;
        }
        // Sums restart from zero on every recalculation. A total with no matching column in any
        // row gets 0.
        double[] values = new double[totals.size()];
        // Iterate through all submodules
        Iterator submodules = collectSubmodules().iterator();
        ProgressHolder history = null;
        while (submodules.hasNext()) {
            history = (ProgressHolder)(submodules.next());
            accumulate(values, history);
        }
        submodules = null;
        history = null;
        updateTotals(values);
        values = null;
    }


    private void accumulate(double[] values, ProgressHolder history) {
        List candidates = history.getRows();
        int[] mapping = mapTotalIndices(candidates);
        for (int i=0; i<values.length; i++) {
            if (mapping[i] != -1) {
                values[i] += DataTools.getDoubleValue((AbstractValue2)(candidates.get(mapping[i])));
            }
        }
    }


    private List collectSubmodules() {
        List result = new ArrayList();
        if (indices != null) { // a subset
            for (int i=0; i<indices.length; i++) {
                // indices are row positions in the holder; a repeated index is summed twice.
                result.add((ProgressHolder)(submodules.getRow(indices[i])));
            }
        } else { // all
            Iterator items = submodules.rowIterator();
            while (items.hasNext()) {
                result.add((ProgressHolder)(items.next()));
            }
        }
        return result;
    }
}
