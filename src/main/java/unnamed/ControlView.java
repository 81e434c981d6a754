/*
 * Shows a control's text as a non-opaque Swing component by painting it into a cached offscreen
 * image built from a ControlSpec. The spec's look is copied into RenderOptions at construction.
 * setValue and bindValue put content into those options and rebuild the image, and paintComponent
 * draws the cached image, building it whenever it is null, as at first paint or after setScale.
 * When painted text is taller than the spec's maximum height, the view's bounds grow and a
 * deferred task is queued with the unfitted scale. The static paintValue path renders a value
 * without any view. The FormComponent2 methods hand page state to a ControlSupport created on
 * first use.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public final class ControlView extends JComponent implements FormComponent, FormComponent2 {

    private Child model;
    ControlSpec control;
    /**
     * Unscaled rectangle taken from the spec; setScale multiplies it into the Swing bounds, and
     * updateHeight replaces it when text overflows.
     */
    private Rectangle2D.Float bounds;
    private String ctrlName = "";
    /**
     * Page scale factors stored by setScale and passed to every createImage call from this view;
     * both start at 1.
     */
    double scaleX = 1;
    double scaleY = 1;
    /**
     * Null means the image must be rebuilt; it stays null when the bounds are empty or memory runs
     * out, and then nothing is drawn.
     */
    private BufferedImage cachedImage = null;
    RenderOptions renderOptions = null;
    AbstractValue2 boundValue = null;
    private ValueChangeListener listener = null;

    /*
     *  Creation and initialization
     */

    public ControlView(Child model, ControlSpec control) {
        super();

        this.model = model;
        this.control = control;
        // The name is interned here and again by getCtrlName, so equal names share one String
        // instance.
        this.ctrlName = control.getText().intern();
        this.bounds = control.getBounds();

        initRenderer();
    }

    private void initRenderer() {
        // Not opaque, so Swing paints what lies behind and the transparent pixels of the BITMASK
        // image show through.
        setOpaque(false);

        renderOptions = createRenderOptions(control);
    }

    /**
     * Builds a fresh options object on each call; transparent is the inverse of the spec's opaque
     * flag, and every other field is copied as is.
     */
    public static RenderOptions createRenderOptions(ControlSpec spec) {
        RenderOptions options = new RenderOptions();
        options.transparent = !spec.isOpaque();
        options.background = spec.getBackground();
        options.alignH = spec.getAlignH();
        options.alignV = spec.getAlignV();
        options.borderStyle = spec.getBorderStyle();
        options.font = spec.getFont();
        options.foreground = spec.getForeground();
        options.decimals = spec.getDecimals();
        options.rotation = spec.getRotation();
        options.format = spec.getFormat();

        return options;
    }

    /*
     *  Appearance
     */

    @Override
    public void paintComponent(Graphics graphics) {

        // Rebuilt lazily from the component's current, already scaled, Swing bounds.
        if (cachedImage == null) {
            cachedImage = createImage(getBounds(), scaleX, scaleY, control, renderOptions, this);
        }

        if (cachedImage != null) {
            graphics.drawImage(cachedImage, 0, 0, null);
        }
    }

    public static void paintImage(Graphics graphics, Rectangle2D bounds, 
            double scaleX, double scaleY, ControlSpec spec, RenderOptions options, ControlView view) {
        // Works on a copy of the graphics, so the scale set below does not leak to the caller; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)graphics.create();

        if (!options.transparent) {
            g2.setColor(options.background);
            g2.fill(bounds);
        }

        // Nothing but the background is drawn when the options hold no lines.
        if (options.getLineCount() > 0) {
            double originalScaleX = scaleX;
            Dimension dimension = options.getPreferredSize();

            // Scale-to-fit only shrinks: with scaleX 1.5, bounds width 120 and preferred width
            // 100, min(1.5, 1.2) gives 1.2. A narrower text never enlarges the scale.
            if (spec.isScaleToFit()) {
                scaleX = Math.min(scaleX, bounds.getWidth() / dimension.getWidth());
            }

            g2.scale(scaleX, scaleY);
            options.setSize((int)bounds.getWidth(), (int)bounds.getHeight());
            options.paint(g2);

            // The view is null on the paintValue path, so only a live view grows its height and
            // queues the deferred task, which gets the scale before fitting.
            if (dimension.getHeight() > spec.getMaxHeight() && view != null) {
                view.updateHeight(dimension.getHeight());
                SwingUtilities.invokeLater(new DeferredCallTask(view, originalScaleX, scaleY));
            }
        }

        g2.dispose();
    }

    /**
     * Renders a value straight onto the caller's graphics at scale 1, using fresh options from the
     * spec, so the view's own options are untouched.
     */
    public static void paintValue(Graphics graphics, ControlSpec spec, AbstractValue2 value) {
        if (value == null) {
            return;
        }
        
        double scaleX = 1;
        double scaleY = 1;
        RenderOptions options = createRenderOptions(spec);

        applyValueFormat(options, spec, value);
        applyText(options, value.getValue());

        Rectangle2D bounds = spec.getBounds();

        // The image built here is not kept; what remains is whatever paintImage left in the
        // options, such as the size given by setSize.
        createImage(bounds, scaleX, scaleY, spec, options, null);

        Dimension dimension = options.getPreferredSize();
        int width = (int)(dimension.width * scaleX);
        int height = (int)(dimension.height * scaleY);

        // Example: bounds width 80 and preferred width 100 give fitScale 0.8, below 1, so scaleX
        // becomes 0.8 and the width is pinned to 80.
        if (spec.isScaleToFit()) {
            double fitScale = bounds.getWidth() / dimension.getWidth();

            if (fitScale < scaleX) {
                scaleX = fitScale;
            }

            dimension.width = (int) (bounds.getWidth());
            width = dimension.width;
        }

        // Whenever the computed size differs from the spec rectangle, that rectangle takes the
        // preferred size: preferred 100 by 20 against bounds 100 by 30 resets the height to 20.
        if (width != (int)bounds.getWidth() || height != (int)bounds.getHeight()) {
            bounds.setRect(bounds.getX(), bounds.getY(), dimension.width, dimension.height);
        }

        Graphics2D g2 = (Graphics2D)graphics.create();

        // The background is filled before the inset translate, so it covers the bounds in
        // untranslated coordinates.
        if (!options.transparent) {
            g2.setColor(options.background);
            g2.fill(bounds);
        }

        g2.translate(spec.getInsetLeftX(), spec.getInsetTopY());

        if (options.getLineCount() > 0) {
            g2.scale(scaleX, scaleY);
            options.setSize((int)bounds.getWidth(), (int)bounds.getHeight());
            options.paint(g2);
        }

        g2.dispose();
    }

    /**
     * Changes the options only when the spec has insets; level is the spec's level offset minus
     * one.
     */
    protected static void applyValueFormat(RenderOptions options, ControlSpec spec, AbstractValue2 value) {
        if (spec.hasInsets()) {
            options.insetLeft = spec.getInsetLeft();
            options.insetTop = spec.getInsetTop();
            options.level = spec.getLevelOffset() - 1;

            // For a ByteArrayItem, its flags and its extra minus one override insetTop and level,
            // but only when both are non-negative. Flags 3 with extra 1 give insetTop 3 and level
            // 0, while extra 0 gives -1 and keeps the spec's values.
            if (value instanceof ByteArrayItem) {
                byte flags = ((ByteArrayItem)value).getFlags();
                int extra = ((ByteArrayItem)value).getExtra() - 1;

                if (flags > -1 && extra > -1) {
                    options.insetTop = flags;
                    options.level = extra;
                }
            }
        }
    }

    /**
     * Null becomes empty content. Strings and byte arrays are set as they are, and any other type
     * leaves the previous content in place.
     */
    protected static void applyText(RenderOptions options, Object object) {
        if (object == null) {
            options.setContent((Object) "");
            return;
        }

        if (object instanceof String) {
            options.setContent(object);
        } else if (object instanceof byte[]) {
            options.setContent(object);
        }
    }

    /**
     * Returns null for a zero width or height and on OutOfMemoryError. Otherwise the image has the
     * truncated integer size of the bounds, and the text is painted into a rectangle at its
     * origin.
     */
    protected static BufferedImage createImage(Rectangle2D bounds, double scaleX, double scaleY, 
            ControlSpec spec, RenderOptions options, ControlView view) {
        if (bounds.getWidth() == 0 || bounds.getHeight() == 0) {
            return null;
        }

        try {
            BufferedImage image = GraphicsEnvironment.getLocalGraphicsEnvironment().
            getDefaultScreenDevice().getDefaultConfiguration().
            createCompatibleImage((int)bounds.getWidth(), (int)bounds.getHeight(),
                BufferedImage.BITMASK);

            paintImage(image.getGraphics(), new Rectangle2D.Double(0, 0,
                bounds.getWidth(), bounds.getHeight()),
                scaleX, scaleY, spec, options, view);

            return image;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    protected void updateHeight(double height) {
        // Only the height comes from the argument; x, y and width are reset from the spec's inset
        // positions and width.
        bounds.setRect(control.getInsetLeftX(), control.getInsetTopY(), control.getWidth(), (float)height);
    }

    /*
     *  Properties
     */

    public Rectangle2D getBoundsRect() {
        return bounds;
    }

    public void setScale(double scaleX, double scaleY) {
        // Coordinates are truncated after scaling, so x 10.7 at scale 2 becomes 21.
        int x = (int)(bounds.getX() * scaleX);
        int y = (int)(bounds.getY() * scaleY);
        int width = (int)(bounds.getWidth() * scaleX);
        int height = (int)(bounds.getHeight() * scaleY);

        this.scaleX = scaleX;
        this.scaleY = scaleY;
        super.setBounds(x, y, width, height);
        // Drops the cached image so the next paint renders at the new scale.
        cachedImage = null;
    }

    public int getDefaultLevel() {
        return 0;
    }

    public int getUnsetIndex() {
        return -1;
    }

    public String getCtrlName() {
        return ctrlName.intern();
    }

    public void setLeftInset(float f) {
    }

    public void setRightInset(float f) {
    }

    @Override
    public Object clone() {
        // The copy shares the model but gets a cloned spec; binding, scale and listener start
        // fresh because the constructor sets none of them.
        ControlView copy = new ControlView(model, (ControlSpec)control.clone());
        return copy;
    }

    /*
     *  Binding and value management
     */

    public void setLevel(int i) {
    }

    public Object getDisplayValue() {
        return null;
    }

    public void setValue(Object o) {
        applyText(renderOptions, o);
        // Uses the current Swing bounds. Before setScale these may be empty, leaving the image
        // null for paintComponent to retry.
        cachedImage = createImage(getBounds(), scaleX, scaleY, control, renderOptions, this);
        SwingUtilities.invokeLater(new RepaintTask(this));
        invalidate();
        repaint();
    }

    public void setEditable(boolean flag) {
    }

    public Element2 getControl() {
        return control;
    }

    public void detachListener() {
        // Removes the same listener instance that bindValue added, then clears both so a later
        // bind creates a new one.
        if (boundValue != null) {
            boundValue.removeValueListener(listener);
            boundValue = null;
            listener = null;
        }
    }

    public void bindValue(AbstractValue2 value) {
        // Only SelectableValue and ByteArrayItem are accepted; any other value, including null,
        // leaves the current binding as it is.
        if (value instanceof SelectableValue || value instanceof ByteArrayItem) {
            this.boundValue = value;
            // Format is applied before setValue so the insets and level are in place when the
            // image is built.
            applyValueFormat(renderOptions, control, boundValue);
            setValue(boundValue.getValue());
            // One listener is created per view and reused across binds until detachListener clears
            // it.
            if (listener == null) {
                listener = new ValueChangeListener(this);
            }
            boundValue.addValueListener(listener);
        }
    }

    public AbstractValue2 getValue() {
        return boundValue;
    }

    public String getControlId() {
        return getControl().getId();
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isBlank() {
        // A view with no bound value counts as blank.
        if (boundValue != null) {
            return boundValue.isEmpty();
        } else {
            return true;
        }
    }

    public void addChangeListener(ChangeListener listener) {
    }

    public int getSelectedIndex() {
        return -1;
    }

    public void setColumn(int i) {
    }

    public boolean isRequired() {
        return false;
    }

    public void addClickListener(boolean withValueChange, MouseListener listener) {
    }

    public boolean isReadOnly() {
        return false;
    }

    public void setHighlighted(boolean flag) {
    }

    public boolean isChecked() {
        return false;
    }

    public void setChecked(boolean flag) {
    }

    public int getControlKind() {
        return getControl().getKind();
    }

    public boolean isModified() {
        return false;
    }

    /*
     * Lifecycle
     */

    private boolean disposed = false;

    public boolean isDisposed() {
        return disposed;
    }

    public void clearReferences() {
        // After this, methods that read control, such as toString and the FormComponent2
        // delegates, need it non-null, so they must not be called again.
        model = null;
        control = null;
        cachedImage = null;
        renderOptions = null;
        boundValue = null;
        listener = null;
    }

    public void setFormat(AbstractTaxData taxData) {
    }

    /*
     *  Other
     */
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[ctrlId=" + control.getId() + "]";
    }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        // Created on the first FormComponent2 call with this view and its spec, then reused for
        // all later calls.
        if (support == null) {
            support = new ControlSupport(this, control);
        }
        return support;
    }

    public Element2 getElement() {
        return control;
    }

    public Element2 getPainter() {
        return control;
    }

    public String getKey() {
        return control.getKey();
    }

    public String getControlName() {
        return control.getControlName();
    }

    public String getFieldName() {
        return control.getFieldName();
    }

    public String getFieldKey() {
        return control.getKey();
    }

    /** The command run for the control: its element's formula. */
    public String getCommand() {
        return control.getFormula();
    }

    /** The value module the control is attached to, null if none. */
    public Object getOwner() {
        return support().getValueModule();
    }

    public int getStatusFlags() {
        return control.getCategory();
    }

    public boolean isHidden() {
        return control.isHidden();
    }

    public boolean isExcluded() {
        return control.isExcluded();
    }

    public boolean isShownByDefault() {
        return control.isVisible();
    }

    public boolean isEmpty() {
        return support().isEmpty();
    }

    public boolean isOptional() {
        return !control.isRequired();
    }

    public boolean isValidInput() {
        return support().isValidInput();
    }

    public int getTabIndex() {
        return control.getIndex();
    }

    public int getMaxLength() {
        return control.getMaxLength();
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
        // A spec without a parent element is outside any table.
        return (control.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        // The Swing bounds are rescaled before the support applies its own scaling.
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
        // The spec's visibility caps the request: a control hidden by its spec stays hidden even
        // when visible is true.
        setVisible(visible && control.isVisible());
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

    /** Binds the value of the declaration to the control. */
    public void setValue(AbstractValue2 value) {
        // The support receives the value before bindValue, which may ignore types it does not
        // accept.
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        // a text view takes no input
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

    public void dispose() {
        support().dispose();
    }

    /** Forgets the bound value. */
    public void reset() {
        support().reset();
    }

    public boolean isEditable2() {
        // Editable only when the spec allows it and the support reports no lock.
        return control.isEditable() && !isLocked();
    }

    public boolean isSelected() {
        // Selection here is the same as holding keyboard focus.
        return isFocusOwner();
    }

    public int getState() {
        return support().getState();
    }

    public void setState(int state) {
        support().setState(state);
    }

    public int getIndex() {
        return control.getIndex();
    }

    public void refresh() {
        repaint();
    }

    public int getOrder() {
        return control.getIndex();
    }

    public String getLabel() {
        return control.getLabel();
    }

    public Object getData() {
        return support().getValue();
    }

    public void setData(Object data) {
        // The argument's static type is Object, so this calls setValue(Object), which sets the
        // text, not the AbstractValue2 overload that binds.
        setValue(data);
    }

    public int getLevel() {
        return support().getLevel();
    }

    public void setPosition(double x, double y) {
        support().setPosition(x, y);
    }

    public void setScale(float scale) {
        // One factor for both axes; it goes through the same path, so the cache is cleared too.
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
    }

    public boolean isHighlighted() {
        return control.isFlagged();
    }

    public void toggleMouseListener(boolean add, java.awt.event.MouseListener listener) {
        support().toggleMouseListener(add, listener);
    }

    public boolean isLocked() {
        return support().isLocked();
    }

    public void setLocked(boolean locked) {
        support().setLocked(locked);
        // Repaints so the change in lock state shows at once.
        repaint();
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    public String getText() {
        return control.getText();
    }
}
