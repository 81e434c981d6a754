/*
 * Edits the X and Y of a print position through two number fields, each flanked by arrow buttons.
 * initComponents loads the fields from the model and registers this object on their value property
 * and on all four buttons. Arrow clicks change only a field's value, and the value change then
 * writes it to the model. buildPanel arranges a titled separator, labels, the two toolbars and an
 * icon in a FormLayout.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.component.UIFToolBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PositionEditor implements ActionListener, PropertyChangeListener {
	private String title;

	private PrintPosition2 model;

	// Buttons and spinners
	private NumberField xSpinner;

	private NumberField ySpinner;

	private UIFButton leftButton;

	private UIFButton rightButton;

	private UIFButton upButton;

	private UIFButton downButton;

	public PositionEditor(String title, PrintPosition2 model) {
		this.title = title;
		this.model = model;

		initComponents();
	}

	private void initComponents() {
		// create all components
		xSpinner = new NumberField("X", (byte) 1);
		xSpinner.setValue(new Integer(model.getX()));
		xSpinner.setHorizontalAlignment(SwingConstants.CENTER);
		// The listener is added after the initial value is set, so initialization does not write
		// back to the model.
		xSpinner.addPropertyChangeListener("value", this);

		ySpinner = new NumberField("Y", (byte) 1);
		ySpinner.setValue(new Integer(model.getY()));
		ySpinner.setHorizontalAlignment(SwingConstants.CENTER);
		ySpinner.addPropertyChangeListener("value", this);

		leftButton = createArrowButton(PrinterSetupDialog.leftIcon);
		rightButton = createArrowButton(PrinterSetupDialog.rightIcon);

		upButton = createArrowButton(PrinterSetupDialog.upArrowIcon);
		downButton = createArrowButton(PrinterSetupDialog.downIcon);
	}

	// Listen to Property changes
	public void propertyChange(PropertyChangeEvent e) {
		// Handle JSpinner changes
		if (e.getSource().equals(xSpinner)) {
			int val = 0;

			// An empty field counts as 0: the model receives 0 and the field is reset to show 0.
			if (xSpinner.getValue() != null) {
				val = ((Number) xSpinner.getValue()).intValue();
			} else {
				xSpinner.setValue(new Integer(0));
			}

			model.setX(val);
			return;
		} else if (e.getSource().equals(ySpinner)) {
			int val = 0;

			if (ySpinner.getValue() != null) {
				val = ((Number) ySpinner.getValue()).intValue();
			} else {
				ySpinner.setValue(new Integer(0));
			}

			model.setY(val);
			return;
		}
	}

	// Handle Action Events
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(leftButton)) {
			// Left decrements x and right increments it, so x 10 becomes 9 after one left click;
			// the model follows through the value listener.
			int x = ((Number) xSpinner.getValue()).intValue();
			--x;

			xSpinner.setValue(new Integer(x));
			return;
		} else if (e.getSource().equals(rightButton)) {
			int x = ((Number) xSpinner.getValue()).intValue();
			++x;

			xSpinner.setValue(new Integer(x));
			return;
		} else if (e.getSource().equals(upButton)) {
			// Up decreases y and down increases it, so y grows downward.
			int y = ((Number) ySpinner.getValue()).intValue();
			--y;

			ySpinner.setValue(new Integer(y));
			return;
		} else if (e.getSource().equals(downButton)) {
			int y = ((Number) ySpinner.getValue()).intValue();
			++y;

			ySpinner.setValue(new Integer(y));
			return;
		}
	}

	JComponent buildPanel() {
		// Columns 2, 4, 6, 8 and 10 hold the caption, near label, toolbar, far label and icon;
		// column 1 indents and the odd columns after it are gaps, the last one growing. Rows 1, 3
		// and 5 hold the separator, horizontal controls and vertical controls.
		FormLayout lo = new FormLayout(
				"20dlu, " + "max(40dlu;pref), 4dlu, right:pref, 2dlu, "
						+ "max(50dlu;pref), 2dlu, left:pref, 16dlu, "
						+ "pref, 2dlu:grow", "pref, 4dlu, pref, 4dlu, "
						+ "pref:grow");

		PanelBuilder b = new PanelBuilder(lo);
		CellConstraints cc = new CellConstraints();

		// The separator spans all 11 columns.
		b.addSeparator(title, cc.xyw(1, 1, 11));
		b.addLabel(PrinterSetupDialog.message("Horizontal"), cc.xy(2, 3));

		b.addLabel(PrinterSetupDialog.message("Left"), cc.xy(4, 3));
		b.add(createToolBar(leftButton, xSpinner, rightButton), cc.xy(6, 3));
		b.addLabel(PrinterSetupDialog.message("Right"), cc.xy(8, 3));

		b.addLabel(PrinterSetupDialog.message("Vertical"), cc.xy(2, 5));
		b.addLabel(PrinterSetupDialog.message("Up"), cc.xy(4, 5));
		b.add(createToolBar(upButton, ySpinner, downButton), cc.xy(6, 5));
		b.addLabel(PrinterSetupDialog.message("Down"), cc.xy(8, 5));

		// The icon spans rows 3 to 5, covering both control rows and the gap between them.
		b.add(new JLabel(PrinterSetupDialog.upIcon), cc.xywh(10, 3, 1, 3));

		return b.getPanel();
	}

	private UIFButton createArrowButton(ImageIcon icon) {
		UIFButton button = new UIFButton(icon);
		button.setRolloverEnabled(true);
		button.addActionListener(this);
		Dimension tmpSize = button.getPreferredSize();
		// A square from the preferred height is pinned as minimum, preferred and maximum size, so
		// the layout cannot stretch the button.
		Dimension smallSize = new Dimension(tmpSize.height, tmpSize.height);

		button.setMinimumSize(smallSize);
		button.setPreferredSize(smallSize);
		button.setMaximumSize(smallSize);

		return button;
	}

	private JComponent createToolBar(JComponent left, JComponent middle,
			JComponent right) {
		UIFToolBar bar = new UIFToolBar("");
		bar.add(left);
		bar.a(1);
		bar.add(middle);
		bar.a(1);
		bar.add(right);

		return bar;
	}
}
