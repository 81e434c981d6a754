package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

/**
 * Splits an entry chosen from a combined list (e.g. "Neuch\u00e2tel; 6458",
 * commune and its number) into the given values: the first value receives
 * the first part, the next values the following parts.
 */
public class ValueJoiner implements PropertyChangeListener {

    private static final Logger logger = Logger.getLogger(ValueJoiner.class.getName());

    private final SelectableValue[] values;
    private final ValueModule module;
    private final String separator;

    /**
     * @param values    the values to fill, the first one holding the list
     * @param module    the module the values belong to
     * @param separator the separator of the parts in a list entry
     */
    public ValueJoiner(SelectableValue[] values, ValueModule module, String separator) {
        this.values = values;
        this.module = module;
        this.separator = separator;
        values[0].addValueListener(this);
        split();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        split();
    }

    private void split() {
        String text = DataTools.getString(values[0]);
        if (text == null || text.indexOf(separator) == -1) {
            return;
        }
        String[] parts = text.split(separator);
        if (parts.length > values.length) {
            logger.warning("more parts than values in '" + text + "' of " + module);
        }
        values[0].removeValueListener(this);
        try {
            for (int i = 0; i < values.length; i++) {
                values[i].setRawText(i < parts.length ? parts[i].trim() : "");
            }
        } finally {
            values[0].addValueListener(this);
        }
    }
}
