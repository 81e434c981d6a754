package unnamed;

import javax.swing.event.ChangeListener;

/**
 * A control whose value is computed and checked: it tells whether its input
 * is valid and whether it can be given back to its formula.
 */
interface ValidatedModel {

    void addChangeListener(ChangeListener listener);

    /** The data model behind the control, null if none. */
    RecordModel getModel();

    /** True if the control's current input is valid. */
    boolean isValid();

    /** True if the control's value was overwritten and has a formula to return to. */
    boolean canAutomate();
}
