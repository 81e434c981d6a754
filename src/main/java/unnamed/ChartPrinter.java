/*
 * Shows and edits the text of a multi-line form element as a Swing text area bound to a value.
 * bindValue attaches a listener to the value and copies its text and lock state into the area; on
 * focus loss or commitEdit, store writes the text back only when it differs and the field is not
 * locked. setScale places and sizes the area from the element bounds and takes its font from the
 * style, and relayout shrinks that font until a line fits. Most page-control methods hand off
 * either to the element or to a ControlSupport created on first use. printChart paints a value's
 * lines with no component involved.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The multi-line text field of a form page ({@link ChartControl}), bound to
 * a value; the number of lines is limited by the element.
 */
public class ChartPrinter extends JTextArea implements FormComponent2, FormComponent {

    /** The element shown. */
    final ChartControl model;

    /** The style (font) of the page. */
    final Child style;

    /** The bound value. */
    AbstractValue2 source = null;

    /**
     * Listener registered on source; it is kept so that bindValue and dispose can remove the same
     * instance again.
     */
    private ValueControlListener valueListener = null;
    /**
     * While true, store writes nothing back and the area is not editable; isLocked reads the
     * support instead of this flag.
     */
    private boolean locked = false;

    public ChartPrinter(Child style, ChartControl model) {
        super();
        // A null style falls back to one built from the default theme, so setScale can read a font
        // later.
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.model = model;
        setName(model.getQualifiedName());
        setLineWrap(model.isWrap());
        setWrapStyleWord(true);
        setDocument(new DecimalDocument(this));
        addPropertyChangeListener("font", new ChartPrinterRefreshListener(this));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Leaving the field writes the edited text back to the bound value.
                store();
            }
        });
        // Initial placement at scale 1: bounds and font follow the element and the style
        // unchanged.
        setScale(1.0, 1.0);
    }

    public ChartControl getElement() {
        return model;
    }

    /** True if the caret is on the first line: up leaves the field. */
    public boolean canMoveUp() {
        try {
            return getLineOfOffset(getCaretPosition()) == 0;
        } catch (javax.swing.text.BadLocationException e) {
            // An offset that cannot be mapped counts as being at the edge, so navigation may leave
            // the field.
            return true;
        }
    }

    /** True if the caret is on the last line: down leaves the field. */
    public boolean canMoveDown() {
        try {
            return getLineOfOffset(getCaretPosition()) >= getLineCount() - 1;
        } catch (javax.swing.text.BadLocationException e) {
            return true;
        }
    }

    /** The number of lines the field takes. */
    public int getMaxLines() {
        return model.getMaxLines();
    }

    /** Shows the given value and follows its changes. */
    public void bindValue(AbstractValue2 value) {
        // Detaches from the previous value first so that an old value no longer drives this field
        // after rebinding.
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = value;
        // With a null value the old one is released, but the text shown stays as it was.
        if (source != null) {
            valueListener = new ValueControlListener(this);
            source.addValueListener(valueListener);
            // Copies the current text and lock state at once instead of waiting for the next
            // change.
            setValue(source.getValue());
            setLocked(source.isLocked());
        }
    }

    /** Shows a value's text. */
    public void setValue(Object value) {
        String text = (value != null) ? value.toString() : "";
        // Replacing the text only on a real difference avoids resetting the document and the caret
        // when the same text comes back, for example after store has written it.
        if (!text.equals(getText())) {
            setText(text);
        }
    }

    private void store() {
        // With no value, or while locked, nothing is written.
        if (source == null || locked) {
            return;
        }
        Object stored = source.getValue();
        // A null stored value compares as the empty string, so an empty field over a null value
        // writes nothing; otherwise the value receives the text as a String.
        String old = (stored != null) ? stored.toString() : "";
        if (!old.equals(getText())) {
            source.setValue(getText());
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Editing needs both an unlocked field and an editable element.
        setEditable(!locked && model.isEditable());
    }

    /** Re-reads the value after an outside change of the look. */
    public void refresh() {
        if (source != null) {
            setValue(source.getValue());
        }
        // RelayoutTask runs later on the event thread, after the text has been set.
        SwingUtilities.invokeLater(new RelayoutTask(this));
    }

    /** Shows the value's state (editable, tooltip). */
    public void refreshView() {
        setEditable(!locked && model.isEditable());
        String tip = model.getTooltip();
        // An empty tooltip is passed as null, which Swing treats as no tooltip.
        setToolTipText(tip.length() > 0 ? tip : null);
        SwingUtilities.invokeLater(new InvalidateRepaintTask(this));
    }

    /** Fits the line height to the number of lines of the element. */
    public void relayout() {
        // With maxLines 0 the font is left as it is.
        if (getMaxLines() > 0) {
            FontMetrics fm = getFontMetrics(getFont());
            // Height per line, at least 1 pixel: a 60-pixel field with 4 lines gives 15, so a font
            // whose line height is above 15 shrinks.
            int lineHeight = Math.max(1, getHeight() / getMaxLines());
            // Shrinks in steps of 0.5 points and stops at 4 points even if the text still does not
            // fit, which keeps the loop finite.
            while (fm.getHeight() > lineHeight && getFont().getSize2D() > 4f) {
                setFont(getFont().deriveFont(getFont().getSize2D() - 0.5f));
                fm = getFontMetrics(getFont());
            }
        }
        revalidate();
        repaint();
    }

    /** Places the field for the page scale. */
    public void setScale(double sx, double sy) {
        Rectangle2D b = model.getBounds();
        // Each bound is scaled and rounded separately; an x of 10.4 at scale 1.5 becomes 16.
        setBounds(new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy)));
        // The font size follows only the vertical scale, so a 10-point style at sy 1.2 gives 12
        // points; this also undoes any shrinking done by relayout.
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /** Releases the value. */
    public void dispose() {
        // support() creates the helper if it was never used, so there is always one to release.
        support().dispose();
        if (source != null && valueListener != null) {
            source.removeValueListener(valueListener);
        }
        source = null;
    }

    /** Prints the lines of a value into the bounds of its field. */
    public static void printChart(Graphics2D g, ChartControl control, SelectableValue value) {
        // Splits on newlines; String.split drops trailing empty lines.
        String[] lines = value.getText2().split("\\n");
        Rectangle2D b = control.getBounds();
        // The number of slots is the element's maxLines, or else the number of lines with a
        // minimum of one: two lines in a 30-high box with maxLines 0 get 15 each, while with
        // maxLines 3 they get 10 each and the third slot stays empty.
        int count = (control.getMaxLines() > 0) ? control.getMaxLines() : Math.max(1, lines.length);
        double h = b.getHeight() / count;
        // Lines beyond the number of slots are not printed.
        for (int i = 0; i < lines.length && i < count; i++) {
            TextPrinter.drawTextInFont(g, new Rectangle2D.Double(b.getX(), b.getY() + i * h, b.getWidth(), h),
                    lines[i], g.getFont(), javax.swing.SwingConstants.LEADING);
        }
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        // Created once and reused, so all support calls share the same row, column, value and
        // state.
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

    /**
     * getKey and getFieldKey both return the element's key.
     */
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
        // Tab index and column index both read the support's column.
        return support().getColumn();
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
        // setScale places the component from the element bounds before the support applies the
        // same scale.
        support().applyScale(scaleX, scaleY);
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        // A field whose element is not visible stays hidden even when the page asks to show it.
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
        // True only when a layer pane is set and it has a wrapper for this field.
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
        // The support keeps the value, and bindValue also shows it and listens for its changes.
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        // Same write-back as on focus loss, with the same lock and no-change checks.
        store();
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
        // The lock here comes from the support, not from the flag that setLocked sets and store
        // checks.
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

    public int getOrder() {
        // Order and index both come from the element's index.
        return model.getIndex();
    }

    public String getLabel() {
        return model.getLabel();
    }

    public Object getData() {
        // Returns the bound value object, not the text shown.
        return support().getValue();
    }

    public void setData(Object data) {
        // Static typing selects setValue(Object), which only shows the text and does not bind the
        // data.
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
        // One scale applies to both axes.
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    /** A control for the same element (e.g. for the next table row). */
    @Override
    public Object clone() {
        // A new field for the same style and element; no value, listener or support state is
        // carried over.
        return new ChartPrinter(style, model);
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        support().addChangeListener(listener);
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

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    /**
     * Movability is kept only in the support.
     */
    public boolean isMovable() {
        return support().isMovable();
    }
}
