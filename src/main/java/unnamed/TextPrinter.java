package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The text input field of a form page ({@link FieldControl}), bound to a
 * value: it shows the value's text, stores what is typed when the field
 * loses the focus or Enter is pressed, and follows changes of the value.
 * Its static methods print texts into element bounds.
 */
public class TextPrinter extends JTextField {

    /** The element shown. */
    final FieldControl element;

    /** The style (font, colors) of the page. */
    final Child style;

    /** The bound value. */
    AbstractValue2 source = null;

    private boolean adjusting = false;
    private OwnerChangeListener valueListener = null;

    public TextPrinter(Child style, FieldControl element) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        setName(element.getQualifiedName());
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
        if (element.getMaxLength() > 0) {
            setDocument(new DecimalDocument(this));
        }
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                commit();
            }
        });
        SwingUtilities.invokeLater(new InitTask(this));
    }

    public FieldControl getElement() {
        return element;
    }

    /** Applies the element's look (font, alignment, tooltip, editability). */
    public void initialize() {
        setFont(style.getFont());
        switch (element.getAlignment()) {
            case 1:
                setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 2:
                setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            default:
                setHorizontalAlignment(SwingConstants.LEFT);
                break;
        }
        if (element.getTooltip().length() > 0) {
            setToolTipText(element.getTooltip());
        }
        setEditable(element.isEditable() && (source == null || !source.isLocked()));
        refresh();
    }

    /** Shows the given value and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = value;
        if (source != null) {
            valueListener = new OwnerChangeListener(this);
            source.addValueListener(valueListener);
        }
        refresh();
    }

    /** True while the field itself changes the value. */
    public boolean isAdjusting() {
        return adjusting;
    }

    /** Shows the value's current text. */
    public void refresh() {
        if (source == null) {
            return;
        }
        Object v = source.getValue();
        String shown = (v != null) ? v.toString() : "";
        if (!shown.equals(getText())) {
            setText(shown);
        }
        SwingUtilities.invokeLater(new RevalidateTask(this));
    }

    /** Stores the typed text in the value. */
    public void commit() {
        if (source == null || !isEditable()) {
            return;
        }
        Object v = source.getValue();
        String old = (v != null) ? v.toString() : "";
        if (old.equals(getText())) {
            return;
        }
        adjusting = true;
        try {
            source.setValue(getText());
        } finally {
            adjusting = false;
        }
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = element.getBounds();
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
        valueListener = null;
    }

    // ------------------------------------------------------------ printing

    /** Prints the text of a value into the bounds of its field. */
    public static void printField(Graphics2D g, FieldControl control, SelectableValue value) {
        int align;
        switch (control.getAlignment()) {
            case 1:
                align = SwingConstants.CENTER;
                break;
            case 2:
                align = SwingConstants.RIGHT;
                break;
            default:
                align = SwingConstants.LEADING;
                break;
        }
        drawTextInFont(g, control.getBounds(), value.getText2(), g.getFont(), align);
    }

    /** Draws a text in a style's font. */
    public static void drawText(Graphics2D g, Rectangle2D bounds, String text, Child style, int align) {
        drawTextInFont(g, bounds, text, style.getFont(), align);
    }

    /**
     * Draws a text into the bounds, vertically centered, aligned by the
     * SwingConstants value (LEFT/LEADING, CENTER, RIGHT/TRAILING); the font is
     * made smaller until the text fits the width.
     */
    public static void drawTextInFont(Graphics2D g, Rectangle2D bounds, String text, Font font, int align) {
        if (text == null || text.length() == 0) {
            return;
        }
        Font f = font;
        FontMetrics fm = g.getFontMetrics(f);
        while (fm.stringWidth(text) > bounds.getWidth() - 2 && f.getSize2D() > 4f) {
            f = f.deriveFont(f.getSize2D() - 0.5f);
            fm = g.getFontMetrics(f);
        }
        float w = fm.stringWidth(text);
        float x;
        if (align == SwingConstants.CENTER) {
            x = (float) (bounds.getX() + (bounds.getWidth() - w) / 2);
        } else if (align == SwingConstants.RIGHT || align == SwingConstants.TRAILING) {
            x = (float) (bounds.getMaxX() - 1 - w);
        } else {
            x = (float) bounds.getX() + 1;
        }
        float y = (float) (bounds.getY() + (bounds.getHeight() + fm.getAscent() - fm.getDescent()) / 2);
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        Shape oldClip = g.getClip();
        g.clip(bounds);
        g.setFont(f);
        g.drawString(text, x, y);
        g.setFont(oldFont);
        g.setColor(oldColor);
        g.setClip(oldClip);
    }
}
