/*
 * Swing component that draws the outline of a rectangle or ellipse described by an ImageControl,
 * in the control's color, line width and optional dash. A static method paints the same shape
 * straight onto any Graphics at a given scale. The constructor copies the appearance out of the
 * control, and setPosition later sizes the component and rescales stroke and dash from the
 * control's unscaled values. As a FormComponent2 it answers many calls with fixed values or empty
 * bodies and forwards keys, flags and text to the control. Table position, layer pane, value
 * module and linking live in a ControlSupport built on first use.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

public final class ImagePrinter extends JComponent implements FormComponent2 {
	private ImageControl control;
	private String id = "";
	private Color background;
	/**
	 * Unscaled shape rectangle, which setPosition multiplies per axis on each call.
	 */
	private Rectangle2D.Float bounds;
	private boolean round = false;
	/**
	 * Stroke width and dash length in component pixels; a dash length of 0 means a solid line.
	 */
	private float strokeWidth = 1.0F;
	private float dashLength = 0.0F;

	public ImagePrinter(ImageControl ctrl) {
		this.control = ctrl;
		// Interned so that getLabel hands out the canonical string instance.
		this.id = ctrl.getKey().intern();
		this.background = ctrl.getColor();
		this.bounds = ctrl.getRectangle();
		this.round = ctrl.isOval();
		this.strokeWidth = ctrl.getLineWidth();
		this.dashLength = ctrl.getDashLength();
		initAppearance();
	}

	public void refresh() {
		this.control = null;
	}

	private void initAppearance() {
		// Not opaque, so everything outside the outline shows what lies below. The control color
		// is stored as the background and paintComponent uses it as the line color.
		setOpaque(false);
		setBackground(this.background);
	}

	@Override
	public void paintComponent(Graphics g) {
		// Draws on a copy of the Graphics so the antialiasing and stroke settings don't carry over
		// to other painting. The copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());
		if (this.dashLength == 0.0F) {
			g2.setStroke(new BasicStroke(this.strokeWidth));
		} else {
			// Dash and gap are both dashLength long, starting at phase 0.
			g2.setStroke(new BasicStroke(this.strokeWidth, 0, 0, this.dashLength, new float[] { this.dashLength }, 0.0F));
		}
		// Insets by half the stroke because the line is centred on its path. Width 2 in a 100×50
		// component gives (1, 1, 98, 48), so the outer edge of the line meets the component
		// border.
		Rectangle2D imageRect = new Rectangle2D.Float(this.strokeWidth / 2.0F, this.strokeWidth / 2.0F, getWidth() - this.strokeWidth, getHeight() - this.strokeWidth);
		if (this.round) {
			Ellipse2D ellipse = new Ellipse2D.Double(imageRect.getX(), imageRect.getY(), imageRect.getWidth(), imageRect.getHeight());
			g2.draw(ellipse);
		} else {
			g2.draw(imageRect);
		}
		g2.dispose();
	}

	/**
	 * Scales a line width by the mean of two axis factors: width 2 with factors 1.5 and 0.5 gives
	 * 2 × 1.0 = 2.0.
	 */
	private static float averageScale(double scale1, double scale2, double scale3) {
		return (float) (scale1 * ((scale2 + scale3) / 2.0D));
	}

	/**
	 * Paints without a component. shape is the already placed rectangle, the stroke scales by the
	 * mean of both factors, and the dash scales by the horizontal factor only.
	 */
	public static void paintShape(Graphics g, ImageControl ctrl, Rectangle2D shape, double wFactor, double hFactor) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		float strokeWidth = averageScale(ctrl.getLineWidth(), wFactor, hFactor);
		float dashLength = (float) (ctrl.getDashLength() * wFactor);
		g2.setColor(ctrl.getColor());
		if (dashLength == 0.0F) {
			g2.setStroke(new BasicStroke(strokeWidth));
		} else {
			g2.setStroke(new BasicStroke(strokeWidth, 0, 0, dashLength, new float[] { dashLength }, 0.0F));
		}
		// Same half-stroke inset as paintComponent, offset here by the shape's own position.
		Rectangle2D imageRect = new Rectangle2D.Double(shape.getX() + strokeWidth / 2.0D, shape.getY() + strokeWidth / 2.0D, shape.getWidth() - strokeWidth, shape.getHeight() - strokeWidth);
		if (ctrl.isOval()) {
			Ellipse2D ellipse = new Ellipse2D.Double(imageRect.getX(), imageRect.getY(), imageRect.getWidth(), imageRect.getHeight());
			g2.draw(ellipse);
		} else {
			g2.draw(imageRect);
		}
		g2.dispose();
	}

	public static void paintShapeDefault(Graphics g, ImageControl ctrl) {
		// Factors of 1 draw the control at its own rectangle with unscaled line and dash.
		paintShape(g, ctrl, ctrl.getRectangle(), 1.0D, 1.0D);
	}

	public Rectangle2D getShapeBounds() {
		return this.bounds;
	}

	/**
	 * Scales each bounds value by its axis factor and truncates to int, so bounds (10, 20, 100,
	 * 40) with x 1.5 and y 2 become (15, 40, 150, 80). Stroke and dash are recomputed from the
	 * control's values, so repeated calls don't compound.
	 */
	public void setPosition(double x, double y) {
		int defX = (int) (this.bounds.getX() * x);
		int defY = (int) (this.bounds.getY() * y);
		int defWidth = (int) (this.bounds.getWidth() * x);
		int defHeight = (int) (this.bounds.getHeight() * y);
		this.strokeWidth = averageScale(this.control.getLineWidth(), x, y);
		this.dashLength = (float) (this.control.getDashLength() * x);
		super.setBounds(defX, defY, defWidth, defHeight);
	}

	public int getOrder() {
		return 0;
	}

	public void setState(int state) {
	}

	public int getState() {
		return -1;
	}

	public void setData(Object data) {
	}

	public Object getData() {
		return null;
	}

	public void setDisplayed(boolean visible) {
	}

	/**
	 * The painter is the ImageControl itself.
	 */
	public Element2 getPainter() {
		return this.control;
	}

	public String getLabel() {
		return this.id.intern();
	}

	public void reset() {
	}

	public void setScale(float factor) {
		this.bounds.y += factor;
		this.control.setRectangle(this.bounds);
	}

	public void setRotation(float angle) {
		this.bounds.x += angle;
		this.control.setRectangle(this.bounds);
	}

	public void setValue(AbstractValue2 w) {
	}

	public AbstractValue2 getValue() {
		return null;
	}

	public String getControlName() {
		return getPainter().getControlId();
	}

	public boolean isEditable2() {
		return true;
	}

	public boolean isSelected() {
		return true;
	}

	public void addChangeListener(ChangeListener listener) {
	}

	public int getLevel() {
		return -1;
	}

	public void setLevel(int value) {
	}

	public boolean isHighlighted() {
		return false;
	}

	public void toggleMouseListener(boolean flag, MouseListener listener) {
	}

	@Override
	public Object clone() {
		// The copy is built from a clone of the control, so it takes its look from the control's
		// values, not from this printer's current scaled stroke, dash or size.
		return new ImagePrinter((ImageControl) this.control.clone());
	}

	public boolean isLocked() {
		return false;
	}

	public void setLocked(boolean flag) {
	}

	public boolean isPinned() {
		return false;
	}

	public void setMovable(boolean flag) {
	}

	public int getIndex() {
		return getPainter().getIndex();
	}

	public boolean isMovable() {
		return false;
	}

	public void setStyle(AbstractTaxData ds) {
	}

	private boolean flag = false;

	public boolean isActive() {
		return this.flag;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[ctrlId=" + this.control.getControlId() + "]";
	}

    // ------------------------------------------------------------ page control (FormComponent2)
    private ControlSupport support;

    /**
     * Created on first use and tied to this component and to the control held at that moment.
     * Every later call shares the same instance.
     */
    private ControlSupport support() {
        if (support == null) {
            support = new ControlSupport(this, control);
        }
        return support;
    }

    public Element2 getElement() {
        return control;
    }

    public Element2 getControl() {
        return control;
    }

    public String getKey() {
        return control.getKey();
    }

    public String getControlId() {
        return control.getControlId();
    }

    public String getFieldName() {
        return control.getFieldName();
    }

    /**
     * Returns the same value as getKey.
     */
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
        // The status flags are the control's category value.
        return control.getCategory();
    }

    public boolean isHidden() {
        return control.isHidden();
    }

    public boolean isExcluded() {
        return control.isExcluded();
    }

    public boolean isShownByDefault() {
        // Reports the control's own visibility flag, not whether the component is currently shown.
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
        // Tab order follows the control's index, the same value that getIndex returns.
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
        // A control whose element has no parent reports -1; any other reports the column stored in
        // the support.
        return (control.getParentElement() != null) ? support().getColumn() : -1;
    }

    public java.awt.geom.Rectangle2D getLayoutBounds() {
        return support().getLayoutBounds();
    }

    /** Places the control for the page scale, moved by its table row. */
    public void translate(double scaleX, double scaleY) {
        // The repaint that follows redraws the outline at its new placement.
        support().applyScale(scaleX, scaleY);
        repaint();
    }

    public void setHorizontalSpacing(float spacing) {
        support().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(float spacing) {
        support().setVerticalSpacing(spacing);
    }

    public void setVisibleState(boolean visible) {
        // Shown only when both the request and the control allow it, so passing true with an
        // invisible control keeps it hidden.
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
        // False until a layer pane has been set on the support; after that it depends on whether
        // the pane has a wrapper for this component.
        return support().getLayerPane() != null && support().getLayerPane().hasWrapper(this);
    }

    public boolean canOpenPopup() {
        // Gives the same answer as hasPopup.
        return hasPopup();
    }

    public AbstractValue2 getBoundValue() {
        return support().getValue();
    }

    public void commitEdit() {
        // a shape takes no input
        repaint();
    }

    public void setContext(AbstractTaxData data) {
        // setContext and setTaxData both hand the data to the support in the same way.
        support().setTaxData(data);
    }

    public void setTaxData(AbstractTaxData data) {
        support().setTaxData(data);
    }

    public void setValueModule(ValueModule module) {
        support().setValueModule(module);
    }

    public void dispose() {
        // Goes through support(), so it creates a support if none exists yet.
        support().dispose();
    }

    /** Shows a plain value (no binding). */
    public void setValue(Object value) {
        // a shape shows no value
        repaint();
    }

    public void bindValue(AbstractValue2 value) {
        // Java picks the more specific setValue(AbstractValue2) overload for this argument, and
        // its body is empty. Binding therefore stores nothing and does not repaint.
        setValue(value);
    }

    public String getText() {
        return control.getText();
    }
}
