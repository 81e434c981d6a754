/*
 * Renders list cells as a JLabel that paints its own antialiased text.
 * getListCellRendererComponent copies the row, selection, texts and colors into fields, and
 * paintComponent reads them, so every paint depends on the preceding configure call. When the
 * owner has both primaryItems and secondaryItems, row text comes from those arrays by index; with
 * owner.dualLayout a row shows the secondary text at the left, a vertical line and the primary
 * text at owner.primaryX, otherwise only the primary text.
 */
package unnamed;

import com.jgoodies.util.Utilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LabelCellRenderer
    extends JLabel
    implements ListCellRenderer
{
    private int row = 0;
    private boolean selected = false;

    private boolean hasDualText = false;

    private String primaryText = null;
    private String secondaryText = null;
    private Color  textColor = null;

    final CheckPrinter owner;

    public LabelCellRenderer(CheckPrinter owner) {
	super();
	this.owner = owner;
	setOpaque(true);
	hasDualText = (owner.primaryItems != null && owner.secondaryItems != null);
    }

    public Component getListCellRendererComponent(
	    final JList list,
	    final Object value,
	    final int index,
	    final boolean isSelected,
	    final boolean cellHasFocus)
    {
	this.row = index;
	this.selected = isSelected;
	// Recomputed on each call because the owner's arrays may be set or cleared after construction.
	this.hasDualText = (owner.primaryItems != null && owner.secondaryItems != null);

	if (hasDualText) {
	    // Index -1 is used by JComboBox for its display area; there the text comes from value and
	    // only secondaryText changes.
	    if (index >= 0) {
		// The index must be within both owner arrays; value decides only whether the cell shows
		// text at all.
		primaryText = owner.primaryItems[row].toString();
		secondaryText = owner.secondaryItems[row].toString();
	    }
	    else if (value != null)
		secondaryText = value.toString();

	    if (value == null) {
		setText( null );
	    }
	    else {
		setText( secondaryText );
	    }
	}
	else {
	    if (index >= 0 && owner.primaryItems != null)
		primaryText = owner.primaryItems[row].toString();
	    else if (value != null)
		primaryText = value.toString();

	    if (value == null) {
		setText( null );
	    }
	    else {
		setText( primaryText );
	    }
	}

	// Keep a non-empty text so the cell does not lose its height:
	if (getText() == null || getText().length() == 0)
	    setText("   ");

	if (this.selected) {
	    setBackground(list.getSelectionBackground());
	    setForeground(list.getSelectionForeground());
	    // textColor is used only for the separator line.
	    textColor = owner.theme.getSettings().getHighlightTextColor();
	}
	else {
	    setBackground(list.getBackground());
	    setForeground(list.getForeground());
	    textColor = owner.theme.getSettings().getTextColor();
	}
	applyFont();
	return this;
    }

    @Override
    public void paintComponent( final Graphics g2d )
    {
	// Works on a copy so the hint and stroke do not leak to the caller's Graphics; the copy is
	// released by dispose at the end.
	Graphics2D g = (Graphics2D) g2d.create();
	g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	// Paint the background.
	if ( isOpaque() ) {
	    g.setPaint( getBackground() );
	    g.fillRect( 0, 0, getWidth(), getHeight() );
	}
	// Paint the foreground.
	if ( getText() != null ) {
	    FontRenderContext frc = new FontRenderContext(
		getFont().getTransform(), true, true);
	    getFont().getLineMetrics(getText(), frc );

	    // Rows with index -1 skip the layouts and draw getText() plainly.
	    if (hasDualText && row != -1) {
		if (owner.dualLayout) {

		    if (secondaryText != null &&
			secondaryText.length() > 0) {
			TextLayout tl = new TextLayout(secondaryText, getFont(), frc);
			g.setPaint( getForeground() );
			// A baseline at height minus descent puts the text flush with the cell's bottom, 2
			// pixels in from the left.
			tl.draw(g, 2.0f, getHeight() - tl.getDescent());
		    }

		    // draw vertical separator:
		    g.setPaint(textColor);
		    g.setStroke(new BasicStroke(1.0f));
		    GeneralPath vertSeperator = new GeneralPath();
		    // The +2 matches the 2-pixel left inset used for text.
		    vertSeperator.moveTo((float)owner.separatorX + 2,
			    0);
		    vertSeperator.lineTo((float)owner.separatorX + 2,
			    getHeight());
		    g.draw(vertSeperator);

		    if (primaryText != null &&
			primaryText.length() > 0) {
			TextLayout tl = new TextLayout(primaryText, getFont(), frc);
			g.setPaint( getForeground() );
			tl.draw(g, (float)owner.primaryX,getHeight() - tl.getDescent());
		    }
		}
		else {
		    if (primaryText != null &&
			primaryText.length() > 0) {
			TextLayout tl = new TextLayout(primaryText, getFont(), frc);
			g.setPaint( getForeground() );
			tl.draw(g, 2.0f,getHeight() - tl.getDescent());
		    }
		}

	    }
	    else {
		String s = getText();
		if ( s != null && s.length() > 0) {
		    TextLayout tl = new TextLayout(s, getFont(), frc);
		    g.setPaint( getForeground() );
		    tl.draw(g, 2.0f, getHeight() - tl.getDescent() );
		}
	    }
	}
	g.dispose();
    }

    private void applyFont()
    {
	try {
	    // deriveFont with a float sets the size; the transform variant scales the theme font by
	    // scaleX across and by fontSize down.
	    if (Utilities.a)
		setFont( owner.theme.getFont().deriveFont(owner.fontSize));
	    else
		setFont( owner.theme.getFont().deriveFont(
		    AffineTransform.getScaleInstance(owner.scaleX, owner.fontSize)));
	} catch ( Exception ex ) {
	    // On failure the previous font stays in place.
	    ex.printStackTrace( System.err );
	}
    }
}
