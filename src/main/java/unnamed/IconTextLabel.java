package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A label whose icon display and minimum width can be configured.
 */
public class IconTextLabel extends JLabel {

  private static final Logger LOGGER = Logger.getLogger(IconTextLabel.class.getName());

  private TriState alignment = TriState.DEFAULT;
  private boolean shrinkable = true;

  private boolean showText = true;
  private boolean showIcon = true;
  private boolean showIconWithoutText = true;

  public IconTextLabel() {
    setUI(new IconTextLabelUI(this));
  }

  /**
   * The UI is set once in the constructor; look-and-feel changes are ignored.
   */
  @Override
  public void updateUI() {
  }

  public boolean isShrinkable() {
    return shrinkable;
  }

  @Override
  public Dimension getMinimumSize() {
    Dimension min = super.getMinimumSize();
    if (isShrinkable()) {
      // Width 0 lets layouts shrink the label below its text width; the height is kept.
      min.width = 0;
    }
    return min;
  }

  /**
   * Method for checking whether the icon should be shown.
   * 
   * @return the showIcon
   */
  public boolean isShowIcon() {
    return showIcon;
  }

  /**
   * Method for checking whether the icon should also be shown when no text is present.
   * 
   * @return the showIconWithoutText
   */
  public boolean isShowIconWithoutText() {
    return showIconWithoutText;
  }

  /**
   * Returns the icon, or null if icons are hidden or if no text is present and the icon
   * should only be shown with text.
   * 
   * @return The icon to display, or null
   */
  @Override
  public Icon getIcon() {
    String text = getText();

    // The icon is shown only if icons are on and either allowed without text or the text has a
    // non-blank character. E.g. text "  " with showIconWithoutText false gives null.
    if (!isShowIcon() || !(isShowIconWithoutText() || (text != null && text.trim().length() != 0))) {
      return null;
    }

    return super.getIcon();
  }

  /**
   * Method for checking whether the text should be shown.
   * 
   * @return true if the text should be shown
   */
  public boolean isShowText() {
    return showText;
  }

  public TriState getAlignment() {
    return alignment;
  }

  /**
   * Applies rendering settings, paints the label and then the background decoration.
   * 
   * @param g The current graphics context used for painting
   */
  @Override
  public void paint(Graphics g) {
    // Hints are set before super.paint so the text is drawn with them; the decoration is painted
    // afterwards, over the label.
    RenderingHelper.applyAntialiasing(getFont().getSize(), getAlignment(), g);

    super.paint(g);

    BackgroundPainter.paintBackground(g, this);
  }

}
