/*
 * Edits and shows text cells: a text field serves as the editor, and a label filled from the
 * table's default String renderer serves as the renderer. Both components are created once and
 * reused for every cell, so each call sets colours, text and state afresh. The editable flag given
 * at construction decides whether the editor field is enabled and whether the label looks enabled,
 * and blankText hides the rendered text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Editor/Renderer für Zeichenketten.
 */
public class TextFieldCellEditorRenderer extends AbstractTableCellEditor
{

  private JTextField textField;

  private JLabel label;

  private EditKeyListener keyHandler;

  private boolean editable2;
  private boolean blankText = false;
  private int maxLength = 0;

  public TextFieldCellEditorRenderer(boolean editable, boolean blankText)
  {
    this(editable, blankText, 0);
  }

  public TextFieldCellEditorRenderer(boolean editable, boolean blankText, int maxLength)
  {
    super();
    this.textField = new JTextField();
    this.label = new JLabel();
    this.keyHandler = new EditKeyListener(this);

    this.editable2 = editable;
    this.blankText = blankText;
    this.maxLength = maxLength;

    Border border = BorderFactory.createLineBorder(Color.BLACK, 1);
    Border space = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    this.textField.setBorder(BorderFactory.createCompoundBorder(border, space));
    this.label.setBorder(space);

    this.textField.setHorizontalAlignment(JLabel.LEFT);
    this.textField.addActionListener(this);
    this.textField.addKeyListener(this.keyHandler);
    this.label.setOpaque(true);

    // A limit of zero or less keeps the field's normal document, with no length limit.
    if (maxLength > 0)
    {
      this.textField.setDocument(new MaxLengthDocument(this, maxLength));
    }
  }

  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {
    bindTable(table, row, column);

    this.textField.setBackground(getCellBackground(table));
    this.textField.setForeground(getCellForeground(table));

    if (value instanceof SelectableValue)
    {
      this.textField.setText(((SelectableValue) value).getText2());
      // Whether the field accepts typing then depends on the value itself, while setEnabled below
      // still applies the constructor flag.
      this.textField.setEditable(canEdit((AbstractValue2) value));
    }
    else if (value != null)
    {
      // Other non-null values must be Strings, or the cast fails.
      this.textField.setText((String) value);
    }
    else
    {
      this.textField.setText("");
    }
    if (textField.getText().length() > 0)
    {
      // Selecting the existing text makes the first keystroke replace it.
      this.textField.selectAll();
    }
    this.textField.setEnabled(this.editable2);
    return this.textField;
  }

  @Override
  public Object getCellEditorValue()
  {
    return this.textField.getText();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
          int row, int column)
  {
    if (value instanceof AbstractValue2)
    {
      // Unwraps value objects so that the default renderer formats the plain value.
      value = ((AbstractValue2) value).getValue();
    }
    Component renderer = table.getDefaultRenderer(String.class).getTableCellRendererComponent(table, value,
            isSelected, hasFocus, row, column);

    // A default renderer that is not a label is returned as it is, without the colour handling
    // below.
    if (!(renderer instanceof JLabel))
    {
      return renderer;
    }

    this.label.setText(((JLabel) renderer).getText());
    this.label.setHorizontalAlignment(((JLabel) renderer).getHorizontalAlignment());

    this.label.setEnabled(this.editable2);

    // Je nach Fokus und Selektion Vorder- und Hintergrundfarben setzen
    if (isSelected && getFocusable())
    {
      this.label.setBackground(getCellBackground(table));
      this.label.setForeground(getCellForeground(table));
    }
    else
    {
      // Editable tables get striped rows: odd rows such as row 3 use the default colour, and even
      // rows such as row 2 use the renderer background.
      if (getEditable() && (row % 2) != 0)
      {
        this.label.setBackground(getDefaultColor());
      }
      else
      {
        this.label.setBackground(getRendererBackground(table));
      }
      this.label.setForeground(getRendererForeground(table));
    }
    if (this.blankText)
    {
      this.label.setText("");
      // Turning off opacity lets the table's background show through the empty label.
      this.label.setOpaque(false);
    }
    return this.label;
  }
}
