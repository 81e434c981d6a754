package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

/**
 * A text field of a form page bound to a value: it shows the value, takes
 * over its lock and visibility ({@link ValueUpdateListener5}) and, in a
 * table, the column of its column model ({@link ValueUpdateListener6}).
 * A field whose value is invalid is marked with a red border.
 */
class ValueField extends JTextField {

    private static final long serialVersionUID = 1L;

    private static final Border INVALID_BORDER = BorderFactory.createLineBorder(Color.red);

    /**
     * The column and visibility a field of a table column follows.
     */
    interface ColumnModel {

        /** @return the column the field stands in */
        int getColumn();

        /** @return whether the column is shown */
        boolean isVisible();

        /** Adds a listener told with "value_updated" when the column changes. */
        void addUpdateListener(PropertyChangeListener listener);

        void removeUpdateListener(PropertyChangeListener listener);
    }

    /** The element shown. */
    final Element2 settings;

    /** The bound value, null if none. */
    AbstractValue2 candidate = null;

    /** The column model of a field in a table column, null if none. */
    ColumnModel model = null;

    /** Told when the bound value changed, may be null. */
    ChangeListener changeListener = null;

    /** True while the field is marked invalid. */
    boolean lastState = false;

    private final Border normalBorder;

    private final PropertyChangeListener valueListener = new ValueUpdateListener5(this);

    private final PropertyChangeListener columnListener = new ValueUpdateListener6(this);

    private int column = -1;

    ValueField(Element2 settings) {
        super();
        this.settings = settings;
        this.normalBorder = getBorder();
        setName(settings.getQualifiedName());
        setToolTipText(settings.getTooltip().length() > 0 ? settings.getTooltip() : null);
    }

    /**
     * Shows the given value and follows its changes (null for none).
     */
    public void setCandidate(AbstractValue2 value) {
        if (candidate != null) {
            candidate.removeValueListener(valueListener);
        }
        candidate = value;
        if (candidate != null) {
            candidate.addValueListener(valueListener);
            setValue(candidate.getValue());
            if (!settings.isFlag()) {
                setLocked(candidate.isLocked());
            }
            lastState = computeState();
            refresh();
        }
    }

    /**
     * Follows the column and visibility of the given column model (null for
     * none).
     */
    public void setModel(ColumnModel columnModel) {
        if (model != null) {
            model.removeUpdateListener(columnListener);
        }
        model = columnModel;
        if (model != null) {
            model.addUpdateListener(columnListener);
            setColumn(model.getColumn());
            setVisible(model.isVisible());
        }
    }

    public void setChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Shows the value as text (empty for none).
     */
    public void setValue(Object value) {
        setText(value == null ? "" : value.toString());
    }

    /**
     * Locks the field against input.
     */
    public void setLocked(boolean locked) {
        setEditable(!locked);
    }

    /**
     * @return true if the bound value is invalid and the field is marked
     */
    boolean computeState() {
        return candidate != null && !candidate.isValid();
    }

    /**
     * @return true while the user types into the field
     */
    public boolean isEditing() {
        return isFocusOwner() && isEditable();
    }

    /**
     * Shows or removes the mark of an invalid value.
     */
    public void refresh() {
        setBorder(computeState() ? INVALID_BORDER : normalBorder);
        invalidate();
        repaint();
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * Stops following the value and the column model.
     */
    public void dispose() {
        setCandidate(null);
        setModel(null);
        changeListener = null;
    }
}
