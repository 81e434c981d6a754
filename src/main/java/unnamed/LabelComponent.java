package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A text (label) of a form page ({@link TextStyle}): one or more lines in
 * the label's size, alignment and colors. A label bound to a value shows the
 * value's text; a label that names a target (its label path) passes clicks
 * on to it (e.g. the check box it describes).
 */
public class LabelComponent extends JComponent implements FormComponent2, FormComponent {

    /** The style (font) of the page. */
    private final Child style;

    /** The label element. */
    final TextStyle model;

    /** The value shown instead of the label's own text, null if none. */
    AbstractValue2 field = null;

    /** The text shown and its lines. */
    String text;
    String[] lines;

    private ContentChangeListener contentListener = null;
    private ChangeListener clickListener = null;

    public LabelComponent(Child style, TextStyle model) {
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.model = model;
        this.text = model.getText();
        this.lines = this.text.split("\\n");
        setOpaque(false);
        setName(model.getQualifiedName());
        if (model.getTooltip().length() > 0) {
            setToolTipText(model.getTooltip());
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (clickListener != null && getTargetPath().length() > 0) {
                    clickListener.stateChanged(new ChangeEvent(LabelComponent.this));
                }
            }
        });
        setScale(1.0, 1.0);
    }

    public Element2 getElement() {
        return model;
    }

    public TextStyle getTextStyle() {
        return model;
    }

    /** Path of the control this label describes ("page/NAME"), "" if none. */
    public String getTargetPath() {
        return model.getLabel();
    }

    public void addChangeListener(ChangeListener listener) {
        clickListener = listener;
    }

    /** Shows the text of the given value and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        release();
        field = value;
        if (field != null) {
            contentListener = new ContentChangeListener(this);
            field.addValueListener(contentListener);
            text = field.getText();
            lines = text.split("\\n");
        }
        repaint();
    }

    /** Places the label for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = model.getBounds();
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.ceil(b.getWidth() * sx), (int) Math.ceil(b.getHeight() * sy)));
        scale = sy;
    }

    private double scale = 1.0;

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(scale, scale);
        TextStyle shown = (TextStyle) model.clone();
        shown.setText(text);
        shown.setBounds(new Rectangle2D.Float(0f, 0f, model.getWidth(), model.getHeight()));
        paintLabel(g2, shown, style);
        g2.dispose();
    }

    /** Stops following the bound value. */
    public void release() {
        if (field != null && contentListener != null) {
            field.removeValueListener(contentListener);
        }
        contentListener = null;
        field = null;
    }

    /**
     * Returns the range message a form gives its number fields: the text of
     * the VectorForms key "&lt;form name&gt;.range.value.text" ({0} minimum,
     * {1} maximum), or <code>null</code> if the form has none, so that the
     * field shows the common message.
     */
    public static String getMessageTemplate(BaseElement form) {
        if (form == null) {
            return null;
        }
        String key = form.getName() + ".range.value.text";
        if (!Messages.containsKey("VectorForms", key)) {
            return null;
        }
        return Messages.getString("VectorForms", key);
    }

    /** Paints a label in the default style. */
    public static void paintLabel(Graphics2D g, TextStyle label) {
        paintLabel(g, label, new Child(ThemaLibrary.getDefaultThema()));
    }

    /**
     * Paints a label into its bounds: background, then its lines in the
     * label's size (the style's font size if the label has none), alignment
     * (0 left, 1 center, 2 right) and color.
     */
    public static void paintLabel(Graphics g0, TextStyle label, Child style) {
        if (!label.isVisible()) {
            return;
        }
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Rectangle2D b = label.getBounds();
        if (label.getBackground().getAlpha() > 0) {
            g.setColor(label.getBackground());
            g.fill(b);
        }
        Font font = style.getFont();
        if (label.getSize() > 0) {
            font = font.deriveFont((float) label.getSize());
        }
        if (label.isBold()) {
            font = font.deriveFont(Font.BOLD);
        }
        g.setFont(font);
        g.setColor(label.getForeground());
        FontMetrics fm = g.getFontMetrics();
        String[] rows = label.getText().split("\\n");
        float pad = label.getPadding();
        float y = (float) b.getY() + pad + fm.getAscent();
        for (int i = 0; i < rows.length; i++) {
            float w = fm.stringWidth(rows[i]);
            float x;
            switch (label.getAlign()) {
                case 1:
                    x = (float) (b.getX() + (b.getWidth() - w) / 2);
                    break;
                case 2:
                    x = (float) (b.getMaxX() - pad - w);
                    break;
                default:
                    x = (float) b.getX() + pad;
                    break;
            }
            g.drawString(rows[i], x, y);
            y += fm.getHeight();
        }
        g.dispose();
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, model);
        }
        return support;
    }

    public Element2 getControl() {
        return model;
    }

    public Element2 getPainter() {
        return model;
    }

    public String getKey() {
        return model.getKey();
    }

    public String getControlId() {
        return model.getControlId();
    }

    public String getControlName() {
        return model.getControlName();
    }

    public String getFieldName() {
        return model.getFieldName();
    }

    public String getFieldKey() {
        return model.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return model.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return model.getCategory();
    }

    public boolean isHidden() {
        return model.isHidden();
    }

    public boolean isExcluded() {
        return model.isExcluded();
    }

    public boolean isShownByDefault() {
        return model.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !model.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return model.getIndex();
    }

    public int getMaxLength() {
        return model.getMaxLength();
    }

    public int getRowIndex() {
        return support().getTableRow();
    }

    public void setTableRow(int row) {
        support().setTableRow(row);
    }

    public int getColumnIndex() {
        return support().getColumn();
    }

    public void setColumnIndex(int column) {
        support().setColumn(column);
    }

    /** The column of the table the control is a cell of, -1 outside tables. */
    public int getTableColumn() {
        return (model.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        setScale(scaleX, scaleY);
        support().applyScale(scaleX, scaleY);
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        setVisible(visible && model.isVisible());
    }

    public void setInputEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLayerPane(FormLayerPane pane) {
        support().setLayerPane(pane);
    }

    public void setLinked(boolean linked, PopupMouseHandler handler) {
        support().setLinked(linked, handler);
    }

    public boolean hasNavigation() {
        return support().isLinked();
    }

    /** True if the page has an input assistant for the control. */
    public boolean hasPopup() {
        return support().getLayerPane() != null && support().getLayerPane().hasWrapper(this);
    }

    public boolean canOpenPopup() {
        return hasPopup();
    }

    public AbstractValue2 getBoundValue() {
        return support().getValue();
    }

    public AbstractValue2 getValue() {
        return support().getValue();
    }

    /** Binds the value of the declaration to the control. */
    public void setValue(AbstractValue2 value) {
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        // a label takes no input; its text comes from its value
        repaint();
    }

    public void setContext(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setTaxData(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setStyle(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setValueModule(ValueModule module) {
        support().setValueModule(module);
    }

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        return model.isEditable() && !isLocked();
    }

    public boolean isSelected() {
        return isFocusOwner();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return model.getIndex();
    }

    public void refresh() {
        if (field != null) {
            text = field.getText();
            lines = text.split("\\n");
        }
        repaint();
    }

    public int getOrder() {
        return model.getIndex();
    }

    public String getLabel() {
        return model.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        setValue(data);
    }

    public int getLevel() {
        return support().getLevel();
    }

    public void setLevel(int level) {
        support().setLevel(level);
    }

    public void setPosition(double x, double y) {
        support().setPosition(x, y);
    }

    public void setScale(float scale) {
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A control for the same element (e.g. for the next table row). */
    @Override
    public Object clone() {
        return new LabelComponent(style, model);
    }

    public boolean isHighlighted() {
        return model.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
        repaint();
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    /** Shows a plain value (no binding). */
    public void setValue(Object value) {
        text = (value != null) ? value.toString() : "";
        lines = text.split("\\n");
        repaint();
    }

    public String getText() {
        return text;
    }

    public void dispose() {
        release();
        support().dispose();
    }
}
