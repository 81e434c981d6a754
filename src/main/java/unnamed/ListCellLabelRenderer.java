/*
 * Renders combo box items with one reused label: getListCellRendererComponent copies the item's
 * texts, selection state and colours into fields, and paintComponent draws from those fields. When
 * the owning combo box has both an items and a values array, list rows show two columns; with
 * preferSecondary set the value is drawn first, then a stripe and the item, and the value column
 * width is measured once from all values. In the editor, an unselected combo box that is editable
 * and valid shows the required icon instead of text.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A JLabel used for rendering items in a ComboBoxField list or general item
 * rendering in a ComboBoxField.
 * 
 */
class ListCellLabelRenderer extends JLabel implements ListCellRenderer {

    /**
     * Row of the last configured item; -1 means the combo box editor.
     */
    private int index = 0;

    private boolean selected = false;

    /**
     * True when the owner supplies both items and values, so a row carries two texts.
     */
    private boolean twoColumns = false;

    private String primaryText = null;

    private String secondaryText = null;

    private Color stripeColor = null;

    /**
     * The column widths are computed on the first two-column paint and reused from then on.
     */
    private boolean widthsMeasured = false;

    /**
     * x position of the item text: the widest value plus 8.
     */
    private double primaryWidth = 0.0d;

    /**
     * x position of the stripe: the widest value plus 4. With the 4-pixel inset, a value column 50
     * wide puts value text from 4 to 54, the stripe at 58 and the item at 62.
     */
    private double secondaryOffset = 0.0d;

    /**
     * Stores the owning ComboBoxField.
     */
    final ComboBoxField owner;

    public ListCellLabelRenderer(final ComboBoxField comboBox) {
        super();
        owner = comboBox;
        // Opaque, so paintComponent fills the background with the selection or list colour.
        setOpaque(true);
    }

    /**
     * Initializes the JLabel used to paint the item in a ComboBoxField list or
     * the item in the ComboBoxField's internal editor. Sets the text, the
     * selection background and foreground and the stripe color.
     * <p>
     * Implements the <code>ListCellRenderer</code> interface and always
     * returns <code>this</code>.
     * 
     * @returns The ListCellLabelRenderer.
     */
    public Component getListCellRendererComponent(final JList list,
            final Object value, final int index, final boolean isSelected,
            final boolean cellHasFocus) {

        // Decided on every call from the owner's arrays.
        twoColumns = owner.items != null && owner.values != null;
        this.index = index;
        this.selected = isSelected;

        if (twoColumns) {
            // A list row takes its texts from the owner's arrays by index rather than from value;
            // the editor (negative index) uses value only, and keeps the previous texts when value
            // is null.
            if (index >= 0) {
                primaryText = owner.items[this.index].toString();
                secondaryText = owner.values[this.index].toString();
            } else if (value != null) {
                secondaryText = value.toString();
            }
            // In two-column mode the label's own text is the value column; a null value clears it.
            if (value == null) {
                setText((String) null);
            } else {
                setText(secondaryText);
            }
        } else {
            if (index >= 0) {
                primaryText = owner.items[this.index].toString();
            } else if (value != null) {
                primaryText = value.toString();
            }
            if (value == null) {
                setText((String) null);
            } else {
                setText(primaryText);
            }
        }

        // The stripe uses the highlight text colour on selected rows and the highlight colour
        // otherwise.
        if (selected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            stripeColor = ComboBoxField.highlightTextColor;
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            stripeColor = ComboBoxField.highlightColor;
        }

        return this;
    }

    /**
     * Paints the label in the list as well as in the comboBox editor. Paints
     * an icon instead of the text in the editor in some states.
     * 
     * @param <code>Graphics<code> g.
     */
    @Override
    public void paintComponent(final Graphics g) {
    	// Draws on a copy of the graphics so the hint, paint and stroke set here stay local; the
    	// copy is disposed at the end.
    	Graphics2D g2 = (Graphics2D) g.create();

        // The icon replaces the text only in the editor, when not selected, and when the owner is
        // both editable and valid.
        if (index == -1 && !selected
                && owner.isEditable2() && owner.isValid()) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2.drawImage(ComboBoxField.requiredIcon
                    .getImage(), 0, (getHeight() - ComboBoxField.requiredIcon
                    .getIconHeight()) / 2, 
                    ComboBoxField.requiredIcon.getIconHeight(),
                    ComboBoxField.requiredIcon.getIconWidth(), this);
        } else {
            if (isOpaque()) {
                g2.setPaint(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }

            if (getText() != null) {
                LineMetrics lm = getFont().getLineMetrics(getText(), g2
                        .getFontRenderContext());
                // dy centres the text vertically; only the single-text branch below uses it.
                float dy = (getHeight() - lm.getHeight()) / 2.0f;

                // Two-column drawing applies to list rows only, never to the editor.
                if (twoColumns && index != -1) {
                    if (owner.preferSecondary) {
                        // If the column widths have not been
                        // measured, measure the widths.
                        if (!widthsMeasured)
                            measureColumns(g2);

                        final float insetX = 4.0f;

                        g2.setPaint(getForeground());
                        // The baseline sits at height minus descent, so two-column text rests at
                        // the bottom instead of being centred.
                        g2.drawString(secondaryText, insetX,
                                getHeight() - lm.getDescent());

                        g2.setPaint(stripeColor);
                        g2.setStroke(new BasicStroke(1.0f));
                        GeneralPath path = new GeneralPath();
                        path.moveTo((float) secondaryOffset + insetX,
                                (float) 0);
                        path.lineTo((float) secondaryOffset + insetX,
                                (float) getHeight());
                        g2.draw(path);

                        g2.setPaint(getForeground());
                        g2.drawString(primaryText, (float) primaryWidth
                                + insetX, getHeight()
                                - lm.getDescent());
                    } else {
                        // Without preferSecondary only the item text is drawn, with no stripe.
                        final float insetX = 4.0f;
                        g2.setPaint(getForeground());
                        g2.drawString(primaryText, insetX, getHeight()
                                - lm.getDescent());
                    }
                } else {
                    // Single-text mode draws the label's text at a 2-pixel inset, centred by dy.
                    g2.setPaint(getForeground());
                    g2.drawString(getText(), 2.0f, getHeight() - lm
                            .getDescent()
                            - dy);
                }
            }
        }

        g2.dispose();
    }

    /**
     * Takes the widest value's layout bounds as the column width; it walks the items array's
     * length, so values needs at least as many entries as items.
     */
    private void measureColumns(final Graphics2D g) {
        Font f = getFont();
        FontRenderContext frc = g.getFontRenderContext();
        double columnWidth = 0.0d;

        if (owner.values != null) {
            for (int i = 0; i < owner.items.length; i++) {
                columnWidth = Math.max(columnWidth, new TextLayout(
                        owner.values[i].toString(), f, frc).getBounds()
                        .getWidth());
            }

            primaryWidth = columnWidth + 8.0d;
            secondaryOffset = columnWidth + 4.0d;
        }

        // Marked even when values is null, leaving both widths at 0.
        widthsMeasured = true;
    }

}
