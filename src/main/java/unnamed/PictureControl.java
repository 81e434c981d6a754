package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The date field of a form page ({@link FormFieldModel}): a formatted field
 * (dd.MM.yyyy, or the year alone) bound to a {@link DateValue}. A value
 * taken over from elsewhere is cleared by the first key typed.
 */
public class PictureControl extends JFormattedTextField {

    /** The element shown. */
    final FormFieldModel model;

    /** The style (font) of the page. */
    final Child style;

    /** The bound value (the value the field's value listener follows). */
    AbstractValue2 source = null;

    /** The value as shown (the bound value, cleared by typing if attached). */
    AbstractValue2 value = null;

    /** True if typing replaces a value taken over from another field. */
    boolean clearOnType = true;

    private ValueFieldListener valueListener = null;
    private boolean locked = false;

    public PictureControl(Child style, FormFieldModel model) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.model = model;
        setName(model.getQualifiedName());
        String pattern = model.isRequired() ? "yyyy" : "dd.MM.yyyy";
        DateFormatter formatter = new DateFormatter(new SimpleDateFormat(pattern));
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        setHorizontalAlignment(model.getAlignment() == 2 ? SwingConstants.RIGHT
                : (model.getAlignment() == 1 ? SwingConstants.CENTER : SwingConstants.LEFT));
        addKeyListener(new ClearOnTypeKeyAdapter(this));
        addPropertyChangeListener("value", new PropertyRefresher(this));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                store();
            }
        });
        setScale(1.0, 1.0);
    }

    public FormFieldModel getElement() {
        return model;
    }

    /** Shows the given date value and follows its changes. */
    public void bindValue(AbstractValue2 date) {
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = date;
        value = date;
        if (source != null) {
            valueListener = new ValueFieldListener(this);
            source.addValueListener(valueListener);
            setValue(source.getValue());
            setLocked(source.isLocked());
        }
    }

    /** Empties the field. */
    public void clear() {
        setText("");
    }

    /** Takes the field's (committed) date into the value. */
    public void refresh() {
        store();
    }

    private void store() {
        if (value == null || locked) {
            return;
        }
        Object shown = getValue();
        Object stored = value.getValue();
        if (shown == null ? stored != null : !shown.equals(stored)) {
            value.setValue(shown);
        }
    }

    /** Shows the value's state (editable, tooltip). */
    public void refreshView() {
        setEditable(!locked && model.isEditable());
        String tip = model.getTooltip();
        setToolTipText(tip.length() > 0 ? tip : null);
        repaint();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setEditable(!locked && model.isEditable());
    }

    public boolean isLocked() {
        return locked;
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = model.getBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /** Releases the value. */
    public void dispose() {
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = null;
        value = null;
    }

    /** Prints a date into the bounds of its field. */
    public static void printPicture(Graphics2D g, FormFieldModel field, DateValue date) {
        Object v = date.getValue();
        String text = "";
        if (v instanceof Date) {
            text = new SimpleDateFormat(field.isRequired() ? "yyyy" : "dd.MM.yyyy").format((Date) v);
        }
        TextPrinter.drawTextInFont(g, field.getBounds(), text, g.getFont(), SwingConstants.LEADING);
    }
}
