/*
 * Links a source Argument to two values, left and right, and copies the source's evaluated value
 * into them. The mode depends on flags read once in the constructor: isForced, isInitial, or
 * neither. synchronize registers this object as a value listener on left or right, so later
 * changes come back through propertyChange and run propagate again. propagate removes that
 * listener around its own assignments so they do not call it back. With the isEditable flag,
 * handleSync connects left to right or disconnects it, depending on whether right is empty. reset
 * detaches everything and drops the references, after which events are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ValueSynchronizer implements ValueProvider, PropertyChangeListener {

    private Argument source;
    private AbstractValue2 left;
    private AbstractValue2 right;
    /**
     * Checked before rightFlag in propagate, so when both are set the forced mode wins.
     */
    private boolean leftFlag;
    private boolean rightFlag;
    private boolean syncFlag;
    /**
     * -1 means no table step is set; detach uses the index only for Table values.
     */
    private int index = -1;


    public ValueSynchronizer(Argument source, AbstractValue2 left, AbstractValue2 right) {
        this.source = source;
        this.left = left;
        this.right = right;
        leftFlag = source.isForced();
        rightFlag = source.isInitial();
        syncFlag = source.isEditable();
        // right is refreshed here, before any listener is registered.
        this.right.refresh(true);
    }


    /**
     * No listener is registered and no value is assigned until this runs.
     */
    public void synchronize() {
        if (!leftFlag && !rightFlag) {
            // With neither flag set only right is watched; in both flag modes left is watched,
            // matching the side propagate unhooks while assigning.
            right.addValueListener(this);
        }
        else {
            left.addValueListener(this);
        }
        
        if (syncFlag) {
            handleSync();
        } else if (!leftFlag && !rightFlag) {
            // A plain connection is made only when neither flag nor sync is set; the second
            // argument is the opposite of left.isDeferred().
            left.connectToValue(right, !left.isDeferred());
        }

        // Runs propagate once so both sides hold values right away.
        propagate();
    }


    /**
     * @return the source
     */
    public Argument getValue() {
        return source;
    }


    /**
     * If right is empty, left is disconnected and, when locked, unlocked
     * and reset. Otherwise left is connected to right and locked.
     */
    private void handleSync() {
        if (right.isEmpty()) {
            commitLeft();
            if (left.isLocked()) {
                left.setLocked(false);
                // Reset only when locked, which applyRight leaves it, so a left the user is
                // editing freely is not cleared.
                left.reset();
            }
        }
        else {
            applyRight();
            left.setLocked(true);
        }
    }


    private void commitLeft() {
        left.disconnect();
    }


    private void applyRight() {
        left.reset();
        left.connectToValue(right, true);
        left.notifyUpdated();
    }


    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Propagates the source value on any property change.
     *
     * @param e A PropertyChangeEvent object describing the event source and
     * the property that has changed.
     *
     */
    public void propertyChange(PropertyChangeEvent e) {

        // if links have been reset in the meantime we do no longer exist
        if (right == null && left == null) {
            // Both sides become null only after reset, so late events are ignored.
            return;
        }

        propagate();
    }


    /**
     * Synchronizes source to target, or back
     */
    public void propagate() {

        if (leftFlag) {
            // assign the source value to both sides
            Object valueObj = source.evaluate();
            // In forced mode nothing is assigned until left is initialized.
            if (left.isInitialized()) {
                left.removeValueListener(this);
                left.assignValue(valueObj);
                right.assignValue(valueObj);
                left.addValueListener(this);
            }
        }
        else if (rightFlag) {
            // assign the source value to both sides if they still match
            Object valueObj = source.evaluate();
            // In initial mode the source overwrites both sides only while they still match; once
            // left holds a different value from right, both are left as they are.
            if (valuesMatch()) {
                left.removeValueListener(this);
                left.assignValue(valueObj);
                right.assignValue(valueObj);
                left.addValueListener(this);
            }
        }
        else {
            // assign the source value to the right side only
            right.removeValueListener(this);
            right.assignValue(source.evaluate());
            right.addValueListener(this);

            if (syncFlag) {
                // Runs after each update of right, so emptying right disconnects left.
                handleSync();
            }
        }
    }


    /**
     * Returns true when left is empty, when both are BlankValue, when both values are null, or
     * when they are equal. For example, right 5 and left 5 gives true, and right 5 with left null
     * gives false.
     */
    private boolean valuesMatch() {
        if (left.isEmpty()) {
            return true;
        }
        Object valueA = right.getValue();
        Object valueB = left.getValue();
        if ((right instanceof BlankValue) && (left instanceof BlankValue)) {
            return true; // blankvalue equals blankvalue
        }
        else {
            if (valueA != null) {
                return valueA.equals(valueB);
            }
            else if (valueB != null) {
                return valueB.equals(valueA);
            }
            else {
                return true;
            }
        }
    }



    /**
     * Detaches right, then left, and nulls each one along with source.
     */
    public void reset() {
        if (right != null) {
            detach(right);
            right = null;
        }
        if (left != null) {
            detach(left);
            left = null;
        }
        if (source != null) {
            source = null;
        }
    }


    /**
     * For a Table, listeners are removed only when index is set and that step exists: always from
     * the step's linked value, and from its lower and upper bounds only when the linked value is
     * not null. Other values lose only the value listener.
     */
    private void detach(AbstractValue2 value) {
        if (value == null) {
            return;
        }
        if (value instanceof Table) {
            if (index != -1) {
                Table table = (Table) value;
                // A missing step at this index means nothing is removed.
                if ((table.getStepHistory()).getStep(index) != null) {
                    AbstractValue2 row1 = ((table.getStepHistory()).getStep(index)).getLinkedValue();
                    if (row1 != null) {
                        row1.removeValueListener(this);
                        row1.removeConnectionListener(this);
                        AbstractValue2 row2 = ((table.getStepHistory()).getStep(index)).getLowerBound();
                        if (row2 != null) {
                            row2.removeValueListener(this);
                        }
                        AbstractValue2 row3 = ((table.getStepHistory()).getStep(index)).getUpperBound();
                        if (row3 != null) {
                            row3.removeValueListener(this);
                        }
                    }
                }
            }
        }
        else {
            value.removeValueListener(this);
        }
    }
}
