package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a value joined from two others, e.g. name and first name, or postal
 * code and place: the target shows the texts of both sources that are not
 * blank, separated by the separator (a blank by default).
 */
public class FieldJoiner implements PropertyChangeListener {

    private final SelectableValue first;
    private final SelectableValue second;
    private final SelectableValue target;
    private final String separator;

    public FieldJoiner(SelectableValue first, SelectableValue second, SelectableValue target) {
        this(first, second, target, " ");
    }

    public FieldJoiner(SelectableValue first, SelectableValue second, SelectableValue target, String separator) {
        this.first = first;
        this.second = second;
        this.target = target;
        this.separator = separator;
        first.addValueListener(this);
        second.addValueListener(this);
        join();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        join();
    }

    private void join() {
        String a = StringUtils.trimWhitespace(DataTools.getString(first));
        String b = StringUtils.trimWhitespace(DataTools.getString(second));
        StringBuffer sb = new StringBuffer(a);
        if (a.length() > 0 && b.length() > 0) {
            sb.append(separator);
        }
        sb.append(b);
        target.setRawText(sb.toString());
    }
}
