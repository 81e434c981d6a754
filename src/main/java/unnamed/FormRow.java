/*
 * Holds one row of a repeating form grid: cloned form controls bound to one row of the host
 * FormGrid's table, plus a TextTile overlay drawn beside or above the row's first control.
 * Controls are added through addComponent. buildOverlay must run before anything that touches the
 * overlay, such as setTableRow, translate, applyState or getBounds. Each control's position in the
 * components list is the column passed to host.getTable().getCell, so loadValue and storeValue
 * move values by list index, and sorting the list changes that mapping. createNextRow clones this
 * row's controls into a row for another table index and continues the column numbering.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

public class FormRow implements ActionListener, FocusListener {
	
	/**
	 * Gap applied to each cloned control of rows after the first (tableRow greater than 0). It is
	 * vertical or horizontal according to the vertical flag.
	 */
	private float spacing = 0;
	
	/**
	 * Next column index handed to a cloned data control. A value of -1 leaves the clone's own
	 * index in place.
	 */
	private int rowNumber = -1;

	private ArrayList components = new ArrayList();
	
	/**
	 * One RadioButtonGroup per distinct ButtonGroup found by groupButtons, kept in order of first
	 * appearance.
	 */
	private ArrayList groups = new ArrayList();
	
	private FormGrid host;
	
	private int tableRow;
	
	private TextTile overlay;
	
	/**
	 * Gap between the overlay and the first control. It is kept so createNextRow can place the
	 * next row's overlay the same way.
	 */
	private float offset;
	
	/**
	 * True places the overlay left of the controls and spaces them vertically. False places the
	 * overlay above the controls.
	 */
	private boolean vertical = true;
	
	/**
	 * Cleared by translate. getBounds returns it when it is set.
	 */
	private Rectangle cachedBounds = null;
	
	public FormRow(FormGrid host, float spacing, int rowNumber, int tableRow, 
			boolean vertical) {
		this.host = host;
		this.spacing = spacing;
		this.rowNumber = rowNumber;
		this.tableRow = tableRow;
		this.vertical = vertical;
	}
	
	/**
	 * After dispose, the host and overlay are null, so the row must not be used again.
	 */
	public void dispose() {
		for (int i = 0; i < this.groups.size(); i++) {
			((RadioButtonGroup) this.groups.get(i)).dispose();
		}
		for (int i = 0; i < this.components.size(); i++) {
			this.removeListeners((JComponent) this.components.get(i));
		}
		this.host = null;
		if (this.overlay != null) {
			this.overlay.dispose();
		}
		this.overlay = null;
	}
	
	/**
	 * Removes every focus, key and mouse listener from the control, including ones this row did
	 * not add, then disposes it if it is a FormComponent2.
	 */
	private void removeListeners(JComponent component) {
		FocusListener[] fls = component.getFocusListeners();
		for (int i = 0; i < fls.length; i++) {
			component.removeFocusListener(fls[i]);
		}
		KeyListener[] kls = component.getKeyListeners();
		for (int i = 0; i < kls.length; i++) {
			component.removeKeyListener(kls[i]);
		}
		MouseListener[] mls = component.getMouseListeners();
		for (int i = 0; i < mls.length; i++) {
			component.removeMouseListener(mls[i]);
		}
		if (component instanceof FormComponent2) {
			((FormComponent2) component).dispose();
		}
	}
	
	/**
	 * Does nothing when the index is unchanged. Otherwise it moves the overlay, reloads all values
	 * from the new table row and reapplies visibility, which requires buildOverlay to have run.
	 */
	public void setTableRow(int tableRow) {
		if (this.tableRow != tableRow) {
			this.tableRow = tableRow;
			this.overlay.setIndex(this.tableRow);
			this.reloadValues();
			this.applyState();
		}
	}
	
	public int getTableRow() {
		return this.tableRow;
	}
	
	public void addComponent(FormComponent2 element) {
		// The template is cloned, so one template can fill many rows. Only the clone is added to
		// the container.
		FormComponent2 component = (FormComponent2) element.clone();
		component.setTableRow(this.tableRow);
		// Data controls (column index not -1) are numbered consecutively. With rowNumber 5 and
		// three data controls they get 5, 6 and 7, and rowNumber ends at 8.
		if (this.rowNumber != -1 && component.getColumnIndex() != -1) {
			component.setColumnIndex(this.rowNumber++);
		}
		// The first table row gets no spacing call, so it keeps the clone's own spacing.
		if (this.tableRow > 0) {
			if (this.vertical) {
				component.setVerticalSpacing(this.spacing);
			}
			else {
				component.setHorizontalSpacing(this.spacing);
			}
		}
		component.setValue((Object) null);
		// The listener type depends on the template's class. Combo boxes and buttons store their
		// value on action; all other controls get a focus listener, whose handlers here do
		// nothing.
		if (element instanceof JComboBox) {
			((JComboBox) component).addActionListener(this);
		}
		else if (element instanceof AbstractButton) {
			((AbstractButton) component).addActionListener(this);
		}
		else {
			((JComponent) component).addFocusListener(this);
		}
		this.components.add(component);
		this.host.getContainer().add((JComponent) component);
	}
	
	public FormRow createNextRow(int tableRow) {
		// Continues after the highest column index in this row. With indices 3, 4 and -1, the new
		// row's data controls get 5 and 6, and the -1 control stays -1. Because the scan starts at
		// 0, a row with no data controls starts the next row at 1. This row's own rowNumber is
		// overwritten as well.
		int maxRowNumber = 0;
		for (int i = 0; i < this.getComponentCount(); i++) {
			maxRowNumber = Math.max(maxRowNumber, 
					((FormComponent2) this.getComponent(i)).getColumnIndex());
		}
		this.rowNumber = maxRowNumber + 1;
		FormRow row = new FormRow(this.host, this.spacing, this.rowNumber, 
				tableRow, this.vertical);
		for (int i = 0; i < this.components.size(); i++) {
			// The new row's controls come from this row's clones, which addComponent clones again.
			row.addComponent((FormComponent2) this.components.get(i));
		}
		row.buildOverlay(this.offset);
		return row;
	}
	
	public void buildOverlay(float offset) {
		this.offset = offset;
		// The overlay is sized from the first control's layout bounds, so the row needs at least
		// one component.
		Rectangle2D bounds = ((FormComponent2) this.components.get(0))
				.getLayoutBounds();
		float x, y, width, height;
		if (this.vertical) {
			height = (float) bounds.getHeight();
			// In vertical mode the tile is as tall as the control and 1.25 times as wide. With
			// height 16, x 100 and offset 4, it is 20 wide at x 76. Right-aligned grids measure
			// from the grid's left edge instead of the control's.
			width = height * 1.25f;
			if (this.host.isRightAligned()) {
				x = (float) this.host.getGridBounds().getX() - offset - width;
			}
			else {
				x = (float) bounds.getX() - offset - width;
			}
			y = (float) bounds.getY();
		}
		else {
			width = (float) bounds.getWidth();
			height = (float) bounds.getHeight();
			x = (float) bounds.getX();
			// In horizontal mode the tile copies the control's size and sits offset plus its own
			// height above it.
			y = (float) bounds.getY() - offset - height;
		}
		this.overlay = new TextTile(this.host, x, y, width, height, this
				.tableRow);
		this.overlay.setOffset(this.host.getDefaultOffset());
		// The tile is created either way but is only put on the modal layer when the host supports
		// overlays.
		if (this.host.supportsOverlay()) {
			this.host.getContainer().add(this.overlay,
					JLayeredPane.MODAL_LAYER);
		}
	}
	
	public void groupButtons() {
		ArrayList buttonGroups = new ArrayList();
		// For each control, subgroups holds the 1-based position of its ButtonGroup in
		// buttonGroups, or 0 when it has none.
		int[] subgroups = new int[this.getComponentCount()];
		for (int i = 0; i < this.getComponentCount(); i++) {
			JComponent component = this.getComponent(i);
			if (component instanceof SubreportPrinter) {
				ButtonGroup group = ((SubreportPrinter) component)
						.getButtonGroup();
				if (group != null) {
					// indexOf returns -1 for a group not seen yet, so index 0 marks a first
					// sighting, and that group is appended.
					int index = buttonGroups.indexOf(group) + 1;
					if (index == 0) {
						buttonGroups.add(group);
						index = buttonGroups.size();
					}
					subgroups[i] = index;
				}
			}
		}
		for (int i = 0; i < subgroups.length; i++) {
			int subgroup = subgroups[i];
			if (subgroup > 0) {
				// When groups starts empty, positions first appear in ascending order. Adding one
				// RadioButtonGroup per new position therefore keeps groups aligned with those
				// positions.
				if (subgroup > this.groups.size()) {
					this.groups.add(new RadioButtonGroup());
				}
				((RadioButtonGroup) this.groups.get(subgroup - 1))
						.add((SubreportPrinter) this.getComponent(i));
			}
		}
	}
	
	public void resetGroups() {
		for (int i = 0; i < this.groups.size(); i++) {
			((RadioButtonGroup) this.groups.get(i)).reset();
		}
	}
	
	public void translate(double scaleX, double scaleY) {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).translate(scaleX, scaleY);
		}
		this.overlay.setScale(scaleX, scaleY);
		this.cachedBounds = null;
	}
	
	public JComponent getComponent(int index) {
		// Index -1 returns the overlay. Any other out-of-range index returns null.
		if (index >= 0 && index < this.components.size()) {
			return (JComponent) this.components.get(index);
		}
		else if (index == -1) {
			return this.overlay;
		}
		return null;
	}
	
	public int getComponentCount() {
		return this.components.size();
	}
	
	private void storeValue(int index) {
		// Nothing is written back while the host is read-only or restoring values. Index -1, a
		// source that is not in this row, is ignored.
		if (this.host.isReadOnly() || this.host.isRestoring()) {
			return;
		}
		if (index != -1) {
			FormComponent2 component = (FormComponent2) this.components.get(index);
			AbstractValue2 cell = this.host.getTable().getCell(this.tableRow, index);
			if (cell != null && component.getValue() == null) {
				component.commitEdit();
			}
		}
	}
	
	private void loadValue(int index) {
		if (index != -1) {
			FormComponent2 component = (FormComponent2) this.components.get(index);
			// a cached value is bound directly, otherwise the plain table value is used
			AbstractValue2 value = this.host.getTable().getCell(this.tableRow,
					index);
			// Both branches reset the control first, then either bind it to the cell or clear it
			// when the cell is null.
			if (value != null) {
				component.reset();
				component.bindValue(value);
			}
			else {
				component.reset();
				component.setValue((Object) null);
			}
			component.setTableRow(this.tableRow);
		}
	}
	
	public void storeAllValues() {
		for (int i = 0; i < this.components.size(); i++) {
			this.storeValue(i);
		}
	}
	
	public void reloadValues() {
		// Controls and radio groups are reset before loading, so each control takes its value only
		// from the current table row.
		this.resetAll();
		this.resetGroups();
		for (int i = 0; i < this.components.size(); i++) {
			this.loadValue(i);
		}
	}
	
	public void applyTableRow() {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).setTableRow(this.tableRow);
		}
	}
	
	/**
	 * Each control's visible state follows whether the overlay's index is selected.
	 */
	public void applyState() {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i))
					.setVisibleState(this.isOverlayVisible());
		}
	}
	
	public boolean isOverlayOk() {
		return this.overlay.isSelected();
	}
	
	public boolean isOverlayVisible() {
		return this.overlay.isIndexSelected();
	}
	
	public Rectangle2D getOverlayBounds() {
		return this.overlay.getTileBounds();
	}
	
	public JComponent getOverlay() {
		return this.overlay;
	}
	
	public void sortComponents() {
		Collections.sort(this.components, new SortOrderComparator());
	}
	
	public Rectangle getBounds() {
		if (this.cachedBounds != null) {
			return this.cachedBounds;
		}
		// The result is the union of the overlay bounds and the bounds of the visible controls.
		// Hidden controls do not widen it.
		Rectangle rectangle = this.overlay.getBounds();
		JComponent component;
		for (int i = 0; i < this.components.size(); i++) {
			component = (JComponent) this.components.get(i);
			if (component.isVisible()) {
				rectangle.add(component.getBounds());
			}
		}
		return rectangle;
	}
	
	/**
	 * Only data controls (column index not -1) count. Null, an empty String and Boolean false are
	 * empty; any other value, such as Integer 0, makes the row non-empty.
	 */
	public boolean isEmpty() {
		FormComponent2 component;
		Object value;
		for (int i = 0; i < this.components.size(); i++) {
			component = (FormComponent2) this.components.get(i);
			if (component.getColumnIndex() != -1) {
				value = component.getValue();
				if (value != null) {
					if (value instanceof String) {
						if (value.toString().length() != 0) {
							return false;
						}
					}
					else if (value instanceof Boolean) {
						if (((Boolean) value).booleanValue()) {
							return false;
						}
					}
					else {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * A short description of the row: its number and the text of its first
	 * filled control.
	 */
	public String getInfo() {
		// Row numbers are 1-based. For tableRow 2 whose first filled control shows abc, the result
		// is 3: abc. With no filled control, the result is 3.
		for (int i = 0; i < this.components.size(); i++) {
			FormComponent2 component = (FormComponent2) this.components.get(i);
			if (component.getValue() != null && !component.isEmpty()) {
				return (this.tableRow + 1) + ": " + component.getText();
			}
		}
		return String.valueOf(this.tableRow + 1);
	}

	public void setOverlayVisible(boolean value) {
		this.overlay.setVisible(value);
	}

	public void focusGained(FocusEvent e) {}

	public void focusLost(FocusEvent e) {}
	
	public void actionPerformed(ActionEvent e) {
		// A CheckPrinter handles the event itself before its value is stored. indexOf gives -1 for
		// sources outside this row, and storeValue ignores them.
		if (e.getSource() instanceof CheckPrinter) {
			((CheckPrinter) e.getSource()).actionPerformed(e);
		}
		this.storeValue(this.components.indexOf(e.getSource()));
	}
	
	public void resetAll() {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).reset();
		}
	}
	
	/**
	 * Unlike resetAll, this also sets every value to null.
	 */
	public void clearValues() {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).reset();
			((FormComponent2) this.components.get(i)).setValue((Object) null);
		}
	}
	
	public void setAllEnabled(boolean enabled) {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).setInputEnabled(enabled);
		}
	}
	
	public int findLastIndex() {
		// Scans backwards for the last data control whose element is flagged. Without one, it
		// returns the last index, or -1 for an empty row.
		for (int i = this.components.size() - 1; i >= 0; i--) {
			if (((FormComponent2) this.components.get(i)).getColumnIndex() != -1 &&
					((FormComponent2) this.components.get(i)).getElement()
					.isFlagged()) {
				return i;
			}
		}
		return this.components.size() - 1;
	}
	
	public void applyToAll(AbstractTaxData context) {
		for (int i = 0; i < this.components.size(); i++) {
			((FormComponent2) this.components.get(i)).setContext(context);
		}
	}
	
	public void applyRules(PrintElement formData) {
		FormComponent2 component;
		Element2 element;
		boolean oldvalue;
		boolean newvalue;
		for (int i = 0; i < this.components.size(); i++) {
			component = (FormComponent2) this.components.get(i);
			element = component.getElement();
			oldvalue = element.isFlagged();
			newvalue = formData.evaluateRule(element);
			// Controls flagged neither before nor now are left untouched. Otherwise the flag and
			// the visibility follow the rule, so going from true to false hides the control.
			if (oldvalue || newvalue) {
				element.setFlagged(newvalue);
				((JComponent) component).setVisible(newvalue);
			}
		}
	}
	
}
