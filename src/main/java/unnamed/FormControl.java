/*
 * Displays a form element as a painted, non-editable Swing component. The element's style is
 * copied into a PrintModel and its string or byte-array value is fed in. paintPrintModel then
 * draws the content, centered or stretched, into the component's bounds. On screen the drawing is
 * cached in a BufferedImage that setScale and setValue discard, while printing draws it directly.
 * A LabelComponent placed just above the element is visible only while the model has content and
 * is added to the nearest JLayeredPane ancestor. attachListener binds a value provider whose
 * changes repaint the control; most FormComponent2 methods forward to the element or to a lazily
 * created ControlSupport.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.event.ChangeListener;

/**
 * Eine natürliche Erweiterung der Klasse <code>PrintModel</code> um ein
 * Swing-Layer herum.
*/
public final class FormControl extends JComponent implements FormComponent,
	FormComponent2 {

  Child child;
  StyledElement element;
  /**
   * Unscaled element rectangle; setScale multiplies it by the current factors to position the
   * component.
   */
  Rectangle2D.Float bounds;
  String text = "";
  double scaleX = 1.0d;
  double scaleY = 1.0d;

  /**
   * Null means the next screen paint must render again.
   */
  BufferedImage cachedImage = null;
  PrintModel printModel = null;
  /**
   * Value provider bound by attachListener, or null when unbound; changeListener is the callback
   * registered on it.
   */
  AbstractValue2 listener = null;
  LabelComponent labelComponent = null;
  private ProviderChangeListener changeListener = null;

  public FormControl(Child fi, StyledElement element) {
    this.child = fi;
    this.element = element;
    this.text = element.getText().intern();
    this.bounds = element.getRectangle();
    initLayout();
  }

  private void initLayout() {
    setOpaque(true);
    // The model must exist and hold the value before the label is created, because label
    // visibility depends on the model's content length.
    this.printModel = createPrintModel(element);
    applyValue(this.printModel, element.getValue());
    this.labelComponent = createLabel(element, this.printModel, "");
  }

  private static Child createDefaultStyle() {
    ThemeSettings settings = new ThemeSettings();

    settings.setColor(Color.BLACK);
    settings.setFontSize(8);
    settings.setFontStyle(0);
    settings.setEnabled(true);

    return new Child(settings);
  }

  static LabelComponent createLabel(StyledElement element, PrintModel printModel, String altLabel) {
    String text = element.getLabelText();

    if (StringUtils.isNotBlank(altLabel)) {
      text = altLabel;
    }

    TextStyle ts = new TextStyle(element.getLabelStyle());

    ts.setSize(10);
    ts.setText(text);

    // The label box is 11 units high and ends 1 unit above the element: for an element at y = 100
    // it spans y = 88 to 99.
    Rectangle2D.Float r = element.getRectangle();

    r.height = 11.0f;
    r.y -= (r.height + 1.0f);

    ts.setBounds(r);

    LabelComponent component = new LabelComponent(createDefaultStyle(), ts);

    component.setVisible(printModel.getContentLength() > 0);

    return component;
  }

  public static PrintModel createPrintModel(StyledElement element) {
    PrintModel model = new PrintModel();

    // Auto-size is always on; every other model setting is taken from the element.
    model.setType(element.getStyleCode());
    model.setResolution(element.getResolution());
    model.setAutoSize(true);
    model.setBackground(element.getBackground());
    model.setForeground(element.getForeground());
    model.setLineWidth(element.getLineWidth());
    model.setBorder(element.getBorder());
    model.setLeftMargin(element.getLeftMargin());
    model.setTopMargin(element.getTopMargin());
    model.setRightMargin(element.getRightMargin());
    model.setBottomMargin(element.getBottomMargin());
    model.setFont(element.getFont());
    model.setRotation(element.getRotation());
    model.setTextVisible(element.isTextVisible());
    model.setPadding(element.getPadding());

    return model;
  }

  @Override
  public void paintComponent(Graphics g) {
    if (isPaintingForPrint()) {    // printed as shapes, at the resolution of the printer or the PDF
      paintPrintModel(g, new Rectangle2D.Double(0.0d, 0.0d, getWidth(), getHeight()), this.scaleX,
                   this.scaleY, this.element, this.printModel);
      return;
    }

    // Rendering is lazy. If it runs out of memory, nothing is drawn and the next paint tries
    // again, since the cache stays null.
    if (this.cachedImage == null) {
      this.cachedImage = renderToImage();
    }

    if (this.cachedImage != null) {
      g.drawImage(this.cachedImage, 0, 0, null);
    }
  }

  public static void paintPrintModel(Graphics g, Rectangle2D bounds, double scaleX, double scaleY,
		  StyledElement element, PrintModel model) {
    // A copy of the graphics is used, so the translate and scale below do not leak into the
    // caller's context.
    Graphics2D g2 = (Graphics2D) g.create();

    g2.setColor(model.getBackground());
    // The background is filled even when there is no content to draw.
    g2.fill(bounds);

    if (model.getContentLength() > 0) {
      Dimension size = model.getContentSize();

      // Stretching ignores the given scale: 50x20 content in a 200x40 box scales by 4 and 2.
      // Otherwise content is centered: width 50 at scale 2 in a 200 box is shifted by (200 - 100)
      // / 2 = 50.
      if (element.isStretched()) {
        scaleX = bounds.getWidth() / size.getWidth();
        scaleY = bounds.getHeight() / size.getHeight();
      } else {
        g2.translate((bounds.getWidth() - (size.getWidth() * scaleX)) / 2.0d,
                     (bounds.getHeight() - (size.getHeight() * scaleY)) / 2.0d);
      }

      g2.scale(scaleX, scaleY);
      model.paint(g2);
    }

    g2.dispose();
  }

  public static void paintElement(Graphics g, StyledElement element, AbstractValue2 provider) {
    // A fresh model is built on each call with no caching, and the provider's value, when there is
    // one, wins over the element's own.
    PrintModel model = createPrintModel(element);

    applyValue(model, (provider != null)
                                        ? provider.getValue()
                                        : element.getValue());

    Rectangle2D r = element.getRectangle();
    Graphics2D g2 = (Graphics2D) g.create();

    g2.setColor(model.getBackground());
    g2.fill(r);
    g2.translate(element.getOffsetX(), element.getOffsetY());

    if (model.getContentLength() > 0) {
      double scaleX  = 1.0d;
      double scaleY  = 1.0d;
      Dimension size = model.getContentSize();

      if (element.isStretched()) {
        scaleX = r.getWidth() / size.getWidth();
        scaleY = r.getHeight() / size.getHeight();
      } else {
        // Centering here uses the unscaled content size, since this path always paints at scale 1.
        g2.translate((r.getWidth() - size.getWidth()) / 2.0d, (r.getHeight() - size.getHeight()) / 2.0d);
      }

      g2.scale(scaleX, scaleY);
      model.paint(g2);

      String altLabel = "";

      if (provider instanceof ByteArrayItem) {
        altLabel = ((ByteArrayItem) provider).getLabel();
      }

      // The label is painted on the original graphics rather than the translated and scaled copy,
      // and only when there is content. A ByteArrayItem provider's label replaces the element's
      // label text.
      LabelComponent.paintLabel(g, createLabel(element,
                           model,
                           altLabel).getTextStyle(),
                                   createDefaultStyle());
    }

    g2.dispose();
  }

  protected static void applyValue(PrintModel model, Object value) {
    // Null clears the data to an empty string; values of any other type are ignored and the
    // previous data stays.
    if (value == null) {
      model.setData("");
    } else if (value instanceof String) {
      model.setData((String) value);
    } else if (value instanceof byte[]) {
      model.setData((byte[]) value);
    }
  }

  protected BufferedImage renderToImage() {
    try {
      // A display-compatible image is used once the component has a graphics configuration; before
      // that, a plain RGB image of the bounds size.
      BufferedImage image =
        (getGraphicsConfiguration() == null) ? new BufferedImage(getBounds().width, getBounds().height, BufferedImage.TYPE_INT_RGB) :
        getGraphicsConfiguration().createCompatibleImage(getBounds().width, getBounds().height);

      paintPrintModel(image.getGraphics(),
                   new Rectangle2D.Double(0.0d, 0.0d, getWidth(), getHeight()), this.scaleX,
                   this.scaleY, this.element, this.printModel);

      return image;
    } catch (OutOfMemoryError oome) {
      return null;
    }
  }

  public Rectangle2D getBounds2D() {
    return bounds;
  }

  public void setScale(double scaleX, double scaleY) {
    // Coordinates are truncated to ints: x 10 and width 100 at scale 1.5 give x 15 and width 150.
    int x      = (int) (bounds.getX() * scaleX);
    int y      = (int) (bounds.getY() * scaleY);
    int width  = (int) (bounds.getWidth() * scaleX);
    int height = (int) (bounds.getHeight() * scaleY);

    this.scaleX = scaleX;
    this.scaleY = scaleY;
    super.setBounds(x, y, width, height);
    this.cachedImage = null;    // force re-rendering

    if (this.labelComponent != null) {
      this.labelComponent.setScale(scaleX, scaleY);

      // The label is moved into the nearest JLayeredPane ancestor unless it already shares this
      // control's parent.
      if (!getParent().equals(this.labelComponent.getParent())) {
        getParentLayer().add(this.labelComponent);
      }
    }
  }

  public int getFlagZero() {
    return 0;
  }

  public int getState() {
    return -1;
  }

  public String getTextInterned() {
    return text.intern();
  }

  public void setMaxableBottom(float maxableBottom) {}

  public void setStartX(float startx) {}

  @Override
  public Object clone() {
    // The clone shares the child and gets a cloned element, but carries over no bound provider or
    // scale.
    return new FormControl(child, (StyledElement) element.clone());
  }

  public void setState(int newState) {}

  public Object getValueNull() {
    return null;
  }

  public void setValue(Object value) {
    applyValue(this.printModel, value);
    this.cachedImage = null;    // force re-rendering

    if (this.labelComponent != null) {
      // The label follows the content: it shows as soon as the new value is non-empty and hides
      // when it is empty.
      this.labelComponent.setVisible(this.printModel.getContentLength() > 0);
    }

    invalidate();
    repaint();
  }

  public void setSelected(boolean selected) {}

  public Element2 getControlModel() {
    return element;
  }

  public void detachListener() {
    if (this.listener != null) {
      this.listener.removeValueListener(this.changeListener);
      this.listener    = null;
      this.changeListener = null;
    }
  }

  public void attachListener(AbstractValue2 provider) {
    // Only SelectableValue and ByteArrayItem providers are bound; any other provider is ignored
    // and the earlier binding stays in place.
    if ((provider instanceof SelectableValue) || (provider instanceof ByteArrayItem)) {
      detachListener();
      this.listener = provider;

      if (provider instanceof ByteArrayItem) {
        if (this.labelComponent != null) {
          // The old label is removed from its container and released before a new one carrying the
          // provider's label is built. It is re-placed by setScale only if this control is already
          // in a container.
          java.awt.Container oldParent = this.labelComponent.getParent();

          if (oldParent != null) {
            oldParent.remove(this.labelComponent);
            oldParent.repaint();
          }

          this.labelComponent.release();
        }

        this.labelComponent = createLabel(element, this.printModel, ((ByteArrayItem) provider).getLabel());

        if (getParent() != null) {
          setScale(this.scaleX, this.scaleY);
        }
      }

      // The current value is shown before the change callback is registered.
      setValue(this.listener.getValue());

      if (this.changeListener == null) {
        this.changeListener = new ProviderChangeListener(this);
      }

      this.listener.addValueListener(this.changeListener);
    }
  }

  public AbstractValue2 getAttachedListener() {
    return this.listener;
  }

  public String getControlDescription() {
    return getControlModel().getCtrlId();
  }

  public boolean isTrue() {
    return true;
  }

  public boolean isVisibleInPrint() {
    // Printing follows the bound provider's visibility; an unbound control is always printed.
    if (this.listener != null) {
      return this.listener.isShown();
    } else {
      return true;
    }
  }

  public void addChangeListener(ChangeListener listener) {}

  public int getTabOrder() {
    return -1;
  }

  public void setTabOrder(int x) {}

  public boolean isEditable() {
    return false;
  }

  public void setMouseHandling(boolean flag0, MouseListener listener1) {}

  public boolean isSelectable() {
    return false;
  }

  public void setMarked(boolean visible) {}

  public boolean isRequired() {
    return false;
  }

  public void setHighlighted(boolean flag0) {}

  public int getControlIndex() {
    return getControlModel().getCtrlIndex();
  }

  public boolean isMandatory() {
    return false;
  }

  private boolean hidden = false;

  @Override
  public boolean isHidden() {
    return hidden;
  }

  private JComponent getParentLayer() {
    // Walks up the parents to the first JLayeredPane, or null if there is none.
    JComponent lay = (JComponent) getParent();

    while (lay != null) {
      if (lay instanceof JLayeredPane) {
        return lay;
      }

      lay = (JComponent) lay.getParent();
    }

    return null;
  }

  public void releaseResources() {
    // The provider is detached first, because detaching needs both the provider and its callback.
    // Afterwards element is null, so methods that read it, such as toString, must not be called.
    detachListener();
    this.child       = null;
    this.element     = null;
    this.cachedImage = null;
    this.printModel  = null;
    this.listener    = null;

    if (this.labelComponent != null) {
      this.labelComponent.release();
      this.labelComponent = null;
    }

    this.changeListener = null;
  }

  @Override
  public void setTaxData(AbstractTaxData taxData) {}

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[ctrlId="+element.getCtrlId()+"]";
  }

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    private ControlSupport support() {
        // Created on first use with whatever element the control holds at that moment.
        if (support == null) {
            support = new ControlSupport(this, element);
        }
        return support;
    }

    public Element2 getElement() {
        return element;
    }

    public Element2 getControl() {
        return element;
    }

    public Element2 getPainter() {
        return element;
    }

    public String getKey() {
        return element.getKey();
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
        // Only elements with a parent element report a table column.
        return (element.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        // The component is resized first, then the support applies the same scale for its own
        // layout.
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
        // An element that is not visible by default stays hidden whatever is requested.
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
        // Both a layer pane and a wrapper registered for this control on it are required.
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
        // The support keeps the value even when attachListener ignores it because the provider
        // type is not bound for display.
        support().setValue(value);
        bindValue(value);
    }

    public void commitEdit() {
        // a barcode takes no input
        repaint();
    }

    public void setContext(AbstractTaxData data) {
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
        // Editable only when the element allows it and the support has not locked the control.
        return element.isEditable() && !isLocked();
    }

    public boolean isSelected() {
        return isFocusOwner();
    }

    public int getIndex() {
        return element.getIndex();
    }

    public void refresh() {
        repaint();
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
        // Java picks the Object overload here at compile time, so an AbstractValue2 passed as data
        // goes to applyValue, which ignores it, rather than being bound.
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
        // One factor is used for both axes.
        setScale((double) scale, (double) scale);
    }

    public void setRotation(float angle) {
        support().setRotation(angle);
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
        // Repainted so the lock state becomes visible at once.
        support().setLocked(locked);
        repaint();
    }

    public void setMovable(boolean movable) {
        support().setMovable(movable);
    }

    public boolean isMovable() {
        return support().isMovable();
    }

    public void bindValue(AbstractValue2 value) {
        attachListener(value);
    }

    public String getText() {
        return element.getText();
    }
}
