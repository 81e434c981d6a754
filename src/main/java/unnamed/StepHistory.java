package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The column model of a table value: one step ({@link SerializedItem}) per
 * column, in column order, holding the column's label ("|"-separated lines),
 * its width weight, its field indexes and its linked values - the column
 * total, the page total and the carried-over total (the rows beyond the form,
 * "_PAGE" and "_REP" keys of {@link ValueBuilder}).
 * <p>
 * A second list (the history) holds the steps chosen for a listing page.
 * The steps are kept with the module info of the declaration (see
 * {@link #save} and {@link #load}); {@link ComponentGroupData} adds the
 * total updaters.
 */
public class StepHistory {

    private final List steps = new ArrayList();
    private final List history = new ArrayList();

    private String label = null;
    private String totalText = null;

    private int startRow = -1;
    private int endRow = -1;

    public StepHistory() {
    }

    /**
     * Returns a step history with the same steps and texts.
     */
    public StepHistory copy() {
        StepHistory result = new StepHistory();
        for (int i = 0; i < steps.size(); i++) {
            SerializedItem step = getStep(i);
            result.addStep(step.getLabels(), step.getAmount(), step.getIndices(), step.getLinkedValue(),
                    step.getLowerBound(), step.getUpperBound());
        }
        result.label = label;
        result.totalText = totalText;
        return result;
    }

    // ------------------------------------------------------------------
    // Steps
    // ------------------------------------------------------------------

    /** Removes all steps. */
    public void clearSteps() {
        steps.clear();
        history.clear();
    }

    /**
     * Appends a step.
     *
     * @param labels      the "|"-separated label lines of the column
     * @param amount      the width weight of the column
     * @param indices     the indexes of the fields shown in the column
     * @param linkedValue the column total (may be null)
     * @param lowerBound  the page total (may be null)
     * @param upperBound  the carried-over total (may be null)
     */
    public void addStep(String labels, double amount, int[] indices, AbstractValue2 linkedValue,
            AbstractValue2 lowerBound, AbstractValue2 upperBound) {
        steps.add(new SerializedItem(this, labels, amount, indices, linkedValue, lowerBound, upperBound));
    }

    public int getStepCount() {
        return steps.size();
    }

    /**
     * Returns the step of the given index, or null when there is none.
     */
    public SerializedItem getStep(int index) {
        if ((index < 0) || (index >= steps.size())) {
            return null;
        }
        return (SerializedItem) steps.get(index);
    }

    // ------------------------------------------------------------------
    // History (the steps of a listing page)
    // ------------------------------------------------------------------

    public void clearHistory() {
        history.clear();
    }

    public void addHistory(SerializedItem step) {
        if (step != null) {
            history.add(step);
        }
    }

    public int getHistoryCount() {
        return history.size();
    }

    public SerializedItem getHistoryItem(int index) {
        return (SerializedItem) history.get(index);
    }

    // ------------------------------------------------------------------
    // Listing texts
    // ------------------------------------------------------------------

    /**
     * Returns the column in which the reference to the listing is printed;
     * -1: a plain history has none (see {@link ComponentGroupData#getType()}).
     */
    public int getType() {
        return -1;
    }

    /**
     * Returns the text referring to the listing, or null for the default text.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the text of the totals line of a listing, or null for the default text.
     */
    public String getTotalText() {
        return totalText;
    }

    public void setTotalText(String totalText) {
        this.totalText = totalText;
    }

    // ------------------------------------------------------------------
    // Page range
    // ------------------------------------------------------------------

    /**
     * Called when the rows of the printed page change: rows startRow (inclusive)
     * to endRow (exclusive).
     */
    public void onSizeChanged(int startRow, int endRow) {
        this.startRow = startRow;
        this.endRow = endRow;
    }

    // ------------------------------------------------------------------
    // Serialisation: step count, each step (SerializedItem.write), label and total text ("" for the default)
    // ------------------------------------------------------------------

    public void save(DataOutputStream out) throws IOException {
        out.writeInt(steps.size());
        for (int i = 0; i < steps.size(); i++) {
            getStep(i).write(out);
        }
        out.writeUTF((label == null) ? "" : label);
        out.writeUTF((totalText == null) ? "" : totalText);
        out.flush();
    }

    /**
     * Reads the steps; their linked values are looked up in the module.
     */
    public void load(DataInputStream in, ValueModule module) throws IOException {
        clearSteps();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            SerializedItem step = new SerializedItem(this);
            step.read(in, module);
            steps.add(step);
        }
        label = in.readUTF();
        if (label.length() == 0) {
            label = null;
        }
        totalText = in.readUTF();
        if (totalText.length() == 0) {
            totalText = null;
        }
    }
}
