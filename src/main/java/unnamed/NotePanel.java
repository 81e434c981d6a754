package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A note placed on a form page ({@link CommentElement}): a yellow text area
 * whose text is kept in the declaration as a {@link TextAnnotationValue}.
 */
public class NotePanel extends JTextArea implements PropertyChangeListener, FormComponent2, FormComponent {

    private static final Color NOTE_COLOR = new Color(255, 255, 170);

    private final Child style;
    private final CommentElement element;
    private TextAnnotationValue annotation = null;
    private double scaleX = 1.0;
    private double scaleY = 1.0;

    /** Text and index of the last change of the annotation, shown by {@link #reload}. */
    String noteText = "";
    int noteIndex = -1;

    public NotePanel(Child style, CommentElement element) {
        super();
        this.style = (style != null) ? style : new Child(ThemaLibrary.getDefaultThema());
        this.element = element;
        setName(element.getPath());
        setBackground(NOTE_COLOR);
        setLineWrap(true);
        setWrapStyleWord(true);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setText(element.getText());
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                store();
            }
        });
        setScale(1.0, 1.0);
        bindStoredAnnotation();
    }

    /**
     * A note put on the page again (AppController.addCommentsToPages) takes
     * its place and text from the annotation kept in the declaration.
     */
    private void bindStoredAnnotation() {
        AbstractTaxData data = AppController.getInstance().getCurrentDocument();
        if (data == null || element.getPath().length() == 0 || !data.hasAlias(element.getPath())) {
            return;
        }
        for (Iterator it = data.getDocumentItems().iterator(); it.hasNext();) {
            TextAnnotationValue value = (TextAnnotationValue) it.next();
            if (element.getPath().equals(value.getName())) {
                element.setLeft(value.getLeft());
                element.setTop(value.getTop());
                element.setWidth(value.getRight() - value.getLeft());
                element.setHeight(value.getBottom() - value.getTop());
                setScale(1.0, 1.0);
                setAnnotation(value);
                return;
            }
        }
    }

    public CommentElement getElement() {
        return element;
    }

    /** The key of the note's annotation: the note element's path. */
    public String getKey() {
        return element.getPath();
    }

    /** Keeps the note's text in the given annotation and follows its changes. */
    public void setAnnotation(TextAnnotationValue value) {
        if (annotation != null) {
            annotation.removeValueListener(this);
        }
        annotation = value;
        if (annotation != null) {
            if (annotation.getText() != null && annotation.getText().length() > 0) {
                setText(annotation.getText());
            } else {
                store();
            }
            annotation.addValueListener(this);
        }
    }

    private void store() {
        element.setText(getText());
        if (annotation != null && !getText().equals(annotation.getText())) {
            annotation.setText3(getText());
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (annotation != null) {
            noteText = annotation.getText();
            noteIndex = annotation.getStartIndex();
            SwingUtilities.invokeLater(new ReloadTask3(this));
        }
    }

    /** Shows the annotation's text after it changed. */
    void reload(String text, int index) {
        if (text != null && !text.equals(getText())) {
            setText(text);
        }
        noteIndex = index;
    }

    /**
     * While the note is being placed (not yet editable) the mouse goes through
     * to the page, which moves the note with the mouse and drops it on a click.
     */
    @Override
    public boolean contains(int x, int y) {
        return isEditable() && super.contains(x, y);
    }

    /** Moves the note (page coordinates) and keeps the position in the element. */
    public void moveTo(int x, int y) {
        setLocation(x, y);
        element.setLeft((float) (x / scaleX));
        element.setTop((float) (y / scaleY));
    }

    /** Places the note for the page scale. */
    public void setScale(double sx, double sy) {
        scaleX = sx;
        scaleY = sy;
        setBounds(new Rectangle((int) Math.round(element.getLeft() * sx), (int) Math.round(element.getTop() * sy),
                (int) Math.round(element.getWidth() * sx), (int) Math.round(element.getHeight() * sy)));
        setFont(style.getFont().deriveFont((float) (style.getFont().getSize2D() * sy)));
    }

    /** Stores the text and stops following the annotation. */
    public void release() {
        store();
        if (annotation != null) {
            annotation.removeValueListener(this);
        }
        annotation = null;
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
    }

    public Element2 getControl() {
        return element;
    }

    public Element2 getPainter() {
        return element;
    }

    public String getControlId() {
        return element.getControlId();
    }

    public String getControlName() {
        return element.getControlName();
    }

    public String getFieldName() {
        return element.getFieldName();
    }

    public String getFieldKey() {
        return element.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return element.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return element.getCategory();
    }

    public boolean isHidden() {
        return element.isHidden();
    }

    public boolean isExcluded() {
        return element.isExcluded();
    }

    public boolean isShownByDefault() {
        return element.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !element.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return element.getIndex();
    }

    public int getMaxLength() {
        return element.getMaxLength();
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
        return (element.getParentElement() != null) ? support().getColumn() : -1;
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
        setVisible(visible && element.isVisible());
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
        return element.isEditable() && !isLocked();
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
        return element.getIndex();
    }

    public void refresh() {
        if (annotation != null) {
            reload(annotation.getText(), annotation.getStartIndex());
        }
    }

    public int getOrder() {
        return element.getIndex();
    }

    public String getLabel() {
        return element.getLabel();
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
        return new NotePanel(style, element);
    }

    public void addChangeListener(javax.swing.event.ChangeListener listener) {
        support().addChangeListener(listener);
    }

    public boolean isHighlighted() {
        return element.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
        setEditable(!locked);
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    /** Shows a plain value (no binding). */
    public void setValue(Object value) {
        setText(value != null ? value.toString() : "");
    }

    public void bindValue(AbstractValue2 value) {
        if (value instanceof TextAnnotationValue) {
            setAnnotation((TextAnnotationValue) value);
        }
    }

    public void dispose() {
        release();
        support().dispose();
    }
}
