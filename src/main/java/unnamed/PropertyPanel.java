package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the value of the selected data value and follows its changes
 * through a {@link PropertyChangeHandler}.
 */
class PropertyPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The value shown, null for none. */
    AbstractValue2 selection = null;

    private final PropertyChangeHandler handler = new PropertyChangeHandler(this);

    private final JLabel valueLabel = new JLabel();

    PropertyPanel() {
        super(new BorderLayout());
        add(valueLabel, BorderLayout.CENTER);
    }

    /**
     * Shows the given value and follows its changes (null shows nothing).
     *
     * @param value the value to show
     */
    public void setSelection(AbstractValue2 value) {
        if (selection != null) {
            selection.removeValueListener(handler);
        }
        selection = value;
        if (selection != null) {
            selection.addValueListener(handler);
            showValue(selection.getValue());
        } else {
            showValue(null);
        }
    }

    /**
     * Shows the given value as text.
     *
     * @param value the value, null for none
     */
    void showValue(Object value) {
        valueLabel.setText(value == null ? "" : value.toString());
        revalidate();
        repaint();
    }
}
