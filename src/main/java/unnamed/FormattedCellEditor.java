package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Table cell editor and renderer for date values.
 */
public final class FormattedCellEditor extends AbstractTableCellEditor {

	/** Provides conversion formatting for rendering. */
	private DateInputFormatter cellEditor;

	/** flag to define the cell as enabled or disabled. */
	private boolean enabled = true;

	/**
	 * The cell editor, providing for example the text field to be modified by
	 * the user.
	 */
	private SelectAllOnFocusField editorField = new SelectAllOnFocusField();

	/** Label used to render the date in the table cell. */
	private JLabel rendererLabel = new JLabel();

	/** The key listener to control keyboard input. */
	private EditKeyListener keyHandler = new EditKeyListener(this);

	/**
	 * Constructor which is using the formatted editor and the default
	 * rendering.
	 * 
	 * @param input the editor which is actually doing the work
	 * @param enabled the flag whether enabled or disabled
	 */
	public FormattedCellEditor(DateInputFormatter input, boolean enabled) {
		this(input, enabled, null);
	}

	/**
	 * Constructor which is using the formatted editor and the default
	 * rendering.
	 * 
	 * @param input the editor which is actually doing the work
	 * @param enabled the flag whether enabled or disabled
	 * @param pattern null or the custom pattern to be used
	 */
	public FormattedCellEditor(DateInputFormatter input, boolean enabled, String pattern) {
		// A supplied formatter takes precedence, and the pattern is then ignored.
		if (input != null) {
			cellEditor = input;
		} else {
			SimpleDateFormat dateFormat = null;
			// An empty or invalid pattern passes null to DateInputFormatter instead of failing.
			if (pattern != null && pattern.length() > 0) {
				try {
					dateFormat = new SimpleDateFormat(pattern);
				} catch (IllegalArgumentException ex) {
					dateFormat = null;
				}
			}
			cellEditor = new DateInputFormatter(new JFormattedTextField(), null, dateFormat);
		}

		this.enabled = enabled;

		// prepare the editor, it is also the main editor field for direct
		// editing
		editorField.setFormatterFactory(new DefaultFormatterFactory(cellEditor, cellEditor, cellEditor));
		// The tooltip shows the active pattern as an input hint.
		editorField.setToolTipText(cellEditor.getPattern());
		// On focus loss, parseable text is committed; otherwise the field reverts to the last
		// valid value.
		editorField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		Border regularBorder = BorderFactory.createLineBorder(Color.BLACK, 1);
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);
		editorField.setBorder(javax.swing.BorderFactory.createCompoundBorder(regularBorder, emptyBorder));
		// The label gets the same 2-pixel side padding as the editor, but without the line border,
		// so rendered and edited text line up.
		rendererLabel.setBorder(emptyBorder);
		editorField.setHorizontalAlignment(JTextField.CENTER);

		editorField.addActionListener(this);
		editorField.addKeyListener(keyHandler);
		// A JLabel is not opaque by default, and without this the backgrounds set in the renderer
		// would not be painted.
		rendererLabel.setOpaque(true);

	}

	/**
	 * Configures the cell editor before it is returned.
	 * 
	 * @param table the table to create a label for
	 * @param value the value to be converted
	 * @param isSelected a flag to describe if this cell is selected
	 * @param row the logical row within the table
	 * @param column the logical column within the table
	 * @return the component used for editing and rendering
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		bindTable(table, row, column);

		if (value instanceof DateValue) {
			DateValue date = (DateValue) value;

			if (date.isEmpty()) {
				editorField.setValue(null);
				// The text is cleared as well, so the field is blank and not just valueless.
				editorField.setText("");
			} else {
				// Clone the date to avoid side-effects on the original Date
				editorField.setValue(date.getDate().clone());
			}
			// Editability is decided per DateValue by canEdit. Other values keep whatever editable
			// state the field had before.
			editorField.setEditable(canEdit((DateValue) value));
			date = null;
		} else {
			editorField.setValue(value);
		}
		editorField.setBackground(getCellBackground(table));
		editorField.setForeground(getCellForeground(table));
		// The enabled flag is applied on every call, because the one field is shared by all cells.
		editorField.setEnabled(enabled);
		return editorField;
	}

	/**
	 * Redirects the value to the conversion formatter before it can be
	 * returned.
	 * @return the object value to be used within the application
	 */
	public Object getCellEditorValue() {
		commitValue();
		return editorField.getValue();
	}

	/**
	 * Commit a potential edited or modified value into this editor.
	 */
	public void commitValue() {
		// Empty text becomes null even if the formatter rejects "" in commitEdit below.
		if (editorField.getText().length() == 0) {
			editorField.setValue((Object) null);
		}
		try {
			// A parse failure is ignored, and the field keeps its last committed value.
			editorField.commitEdit();
		} catch (ParseException ex) {
		}
	}

	/**
	 * Configures a Label object to display the date iff the represented object
	 * is a date and the object is displayable in the passed table in the given
	 * row and column.
	 * 
	 * @param table the table to create a label for
	 * @param value the value to be converted
	 * @param isSelected a flag to describe if this cell is selected
	 * @param row the logical row within the table
	 * @param column the logical column within the table
	 * @return the component used to render this cell
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Anything other than a non-empty DateValue or a Date renders as empty text. A formatting
		// error also leaves the text empty.
		String stringValue = "";
		if (value instanceof DateValue) {
			DateValue dateValue = (DateValue) value;
			if (!dateValue.isEmpty()) {
				try {
					stringValue = editorField.getFormatter().valueToString(dateValue.getDate());
				} catch (ParseException ex) {
				}
			}
			dateValue = null;
		} else if (value instanceof Date) {
			try {
				stringValue = editorField.getFormatter().valueToString(value);
			} catch (ParseException ex) {
			}
		}
		// Use a String renderer, it does the same as we want to do now
		TableCellRenderer defaultRenderer = table.getDefaultRenderer(String.class);
		// The table's String renderer supplies look-and-feel text and alignment; only those two
		// are copied onto rendererLabel.
		Component renderer = defaultRenderer.getTableCellRendererComponent(table, stringValue, isSelected, hasFocus,
				row, column);

		// Merge the enabled state of the cell renderer and the cell editor
		if ((renderer instanceof JLabel)) {
			// extract the string and alignment from the renderer
			rendererLabel.setText(((JLabel) renderer).getText());
			rendererLabel.setHorizontalAlignment(((JLabel) renderer).getHorizontalAlignment());

			// adapt the enabled state
			rendererLabel.setEnabled(enabled);

			// and adapt the color scheme, depending on the selection flag
			boolean mustTrySelection = isSelected && getFocusable();
			// Selection colours are used only when the cell can take focus.
			if (mustTrySelection) {
				rendererLabel.setBackground(getCellBackground(table));
				rendererLabel.setForeground(getCellForeground(table));
			} else {
				// In editable tables odd rows use the default colour, giving stripes: rows 0 and 2
				// get the renderer background, rows 1 and 3 the default colour.
				if (getEditable() && ((row % 2) != 0)) {
					rendererLabel.setBackground(getDefaultColor());
				} else {
					rendererLabel.setBackground(getRendererBackground(table));
				}
				rendererLabel.setForeground(getRendererForeground(table));
			}

			// and finally return the plugged renderer
			return rendererLabel;
		}
		// A renderer that is not a JLabel is returned unchanged, without the enabled state or
		// colours.
		return renderer;
	}

}
