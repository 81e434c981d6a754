/*
 * Tracks a set of ItemSource cases and pairs each one with a BindingListener2 built on this
 * processor. It sorts the inactive cases into warning and error lists by their getSize() code.
 * refresh can refresh every case first, then rebuilds those lists through collectProblems;
 * updateCounts wraps refresh, asks ConnectionManager to update action icons and fires a state
 * change. The completed flag, cleared by reload and set by setCompleted, decides whether warnings
 * demand confirmation. getErrors and getWarnings hand out the internal lists, which the next
 * refresh clears and refills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class CaseProcessor extends ObservableBean {

    /**
     * Kept parallel to caseListeners: addCase appends one entry to each list, and removeCase and
     * removeAllListeners drop entries from both together.
     */
    private ArrayList cases = new ArrayList();
    private ArrayList caseListeners = new ArrayList();

    /**
     * Rebuilt from scratch by each collectProblems; problemCases holds every inactive case,
     * including those whose code is neither 2 nor 3.
     */
    private ArrayList errorCases = new ArrayList();
    private ArrayList warningCases = new ArrayList();
    private ArrayList problemCases = new ArrayList();

    /**
     * Both stay -1 until the first updateCounts stores the counts found by its refresh.
     */
    private int previousErrorCount = -1;
    private int previousWarningCount = -1;

    /**
     * Whether the states of all forms were loaded and the cases checked.
     */
    private boolean completed = false;

    public CaseProcessor() {
        super();
    }

    @Override
    public void removeAllListeners() {

        super.removeAllListeners();

        // Only the case list is emptied here; the error, warning and problem lists keep their
        // contents until the next refresh.
        cases.clear();

        for (int i = 0; i < caseListeners.size(); i++) {
            ((BindingListener2) caseListeners.get(i)).release();
        }
        caseListeners.clear();
    }

    /**
     * Duplicates are found with equals through contains. A duplicate gets no second listener, only
     * a warning on standard error and a false result.
     */
    public boolean addCase(ItemSource newCase) {

        if (!cases.contains(newCase)) {
            cases.add(newCase);
            caseListeners.add(new BindingListener2(this, newCase));
            return true;
        }

        System.err.println("WARN! Case already exists: " + newCase.toString());
        return false;

    }

    public void removeCase(ItemSource existingCase) {

        // must use index loop to prevent index out-of-bounds!
        if (cases.remove(existingCase)) {
            // Walks backwards so that removing an entry doesn't shift the entries still to be
            // visited. Listeners are matched by identity with the removed case, while cases.remove
            // matches by equals.
            for (int i = caseListeners.size() - 1; i >= 0; i--) {
                BindingListener2 listener = (BindingListener2) caseListeners.get(i);
                if (listener.getBinding() == existingCase) {
                    listener.release();
                    caseListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Indexes the problem list, not the full case list: with five cases of which two are inactive,
     * getCase(1) returns the second inactive one and getCase(2) returns null.
     */
    public ItemSource getCase(int index) {
        if ((index >= 0) && (index < problemCases.size())) {
            return (ItemSource) problemCases.get(index);
        }
        return null;
    }

    public boolean refresh(boolean fireEvent) {

        if (fireEvent) {

            for (Iterator thisIter = cases.iterator(); thisIter.hasNext();) {
                ItemSource thisCase = (ItemSource) thisIter.next();
                thisCase.refresh();
            }

        }

        // Runs whether or not the cases were refreshed, so with false the lists reflect each
        // case's state as it stands.
        collectProblems();

        // True when at least one case landed in the error or warning list; inactive cases with
        // other codes don't count.
        return (hasErrors() || hasWarnings());
    }

    public ArrayList getErrors() {
        return errorCases;
    }

    public ArrayList getWarnings() {
        return warningCases;
    }

    public int getErrorCount() {
        return errorCases.size();
    }

    public int getWarningCount() {
        return warningCases.size();
    }

    public int getProblemCount() {
        return problemCases.size();
    }

    public boolean hasErrors() {
        return getErrorCount() > 0;
    }

    public boolean hasWarnings() {
        return getWarningCount() > 0;
    }

    public String getStatus() {
        if (hasErrors()) {
            return "ERRORS";
        }
        if (hasWarnings()) {
            return "WARNINGS";
        }
        return "OK";
    }

    private void collectProblems() {

        problemCases.clear();
        errorCases.clear();
        warningCases.clear();

        for (Iterator thisIter = cases.iterator(); thisIter.hasNext();) {
            ItemSource thisCase = (ItemSource) thisIter.next();

            // Active cases are skipped entirely. For an inactive case, getSize() is read as a
            // status code: 2 means warning and 3 means error.
            if (!thisCase.isActive()) {

                problemCases.add(thisCase);

                switch (thisCase.getSize()) {
                    case 2: {
                            warningCases.add(thisCase);
                            break;
                        }
                    case 3: {
                            errorCases.add(thisCase);
                            break;
                        }
                    // Unknown codes are only logged; the case stays in problemCases, so
                    // getProblemCount can exceed errors plus warnings.
                    default: {
                            System.err.println(
                                    "WARN! CaseProcessor.collectProblems: Unknown status: "
                                    + thisCase.getSize());
                            break;
                        }

                }

            }
        }

    }

    /**
     * Recomputes the problem lists, remembers the counts and notifies
     * listeners.
     *
     * @param fireEvent whether all cases are refreshed first
     */
    public void updateCounts(boolean fireEvent) {

        refresh(fireEvent);
        previousErrorCount = getErrorCount();
        previousWarningCount = getWarningCount();

        //
        // update all action icons
        //
        if (ConnectionManager.getInstance() != null) {
            ConnectionManager.getInstance().updateActionIcons();
        }

        // Fired after the counts are stored and the icons updated, so listeners read the new
        // counts.
        fireStateChanged();
    }

    void reset() {
        // Recounts without refreshing the cases first, then notifies listeners just as
        // updateCounts does.
        updateCounts(false);
    }

    /**
     * Checks all cases again while the states of the forms are reloaded;
     * listeners are told once the reload is completed.
     */
    public void reload() {
        // No state change is fired here; listeners hear of the result only when setCompleted(true)
        // runs updateCounts.
        completed = false;
        refresh(true);
    }

    /**
     * Marks the check as complete (or not); completing it tells the listeners.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
        // Passing false only clears the flag, without recounting or notifying.
        if (completed) {
            updateCounts(false);
        }
    }

    /**
     * Returns whether the user must confirm printing despite the warnings
     * of a complete check.
     */
    public boolean isConfirmationRequired() {
        return completed && hasWarnings();
    }

    @Override
    public String toString() {
        // Produces, for example, "Case processor. Cases: 3; Errors: 1; Warnings: 0".
        StringBuffer buffer = new StringBuffer();
        buffer.append("Case processor. ");
        buffer.append("Cases: ");
        buffer.append(cases.size());
        buffer.append("; ");
        buffer.append("Errors: ");
        buffer.append(getErrors().size());
        buffer.append("; ");
        buffer.append("Warnings: ");
        buffer.append(getWarnings().size());
        return buffer.toString();
    }

    public boolean hasCaseFor(AbstractValue2 item) {

        for (Iterator thisIter = cases.iterator(); thisIter.hasNext();) {
            // Every case must also be a ValueListModel, since each one is cast before
            // containsValue is called. The first case that contains the item ends the search.
            ValueListModel thisCase = (ValueListModel) thisIter.next();

            if (thisCase.containsValue(item)) {
                return true;
            }

        }
        return false;

    }
    
    public void applyAll() {

        for (Iterator thisIter = cases.iterator(); thisIter.hasNext();) {
            // Calls release() on each case but leaves it in the case list; the same cast
            // requirement as in hasCaseFor applies.
            ValueListModel thisCase = (ValueListModel) thisIter.next();
            thisCase.release();
        }
    }

}
