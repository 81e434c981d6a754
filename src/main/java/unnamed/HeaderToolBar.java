package unnamed;

import com.jgoodies.uif.component.ToolBarButton;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * This specialized tool bar creates header buttons.
 */
public final class HeaderToolBar extends JToolBar {

  public HeaderToolBar(String name) {
    // A null header style is stored as the client property.
    this(name, null);
  }

  public HeaderToolBar(String name, Object headerStyle) {
    super(name);
    setRollover(true);
    setFloatable(false);
    setHeaderStyle(headerStyle);
    // updateUI is a no-op, so the JToolBar constructor installs no UI and this call is the only
    // one. Look-and-feel changes will not replace HeaderToolBarUI.
    setUI(new HeaderToolBarUI());
  }

  // Overridings **********************************************************

  public void updateUI() {
  }

  /**
   * Paints this tool bar through its UI, then its children.
   */
  public void paint(Graphics g) {
    // Paints through the UI and then the children only, so JComponent's usual border painting is
    // skipped.
    getUI().paint(g, this);
    paintChildren(g);
  }

  // Public API **********************************************************

  /**
   * Sets the client property "jgoodies.headerStyle".
   */
  public void setHeaderStyle(Object headerStyle) {
    putClientProperty("jgoodies.headerStyle", headerStyle);
  }

  /**
   * Adds a square rigid area of the given size.
   */
  public void addRigidSpace(int size) {
    add(Box.createRigidArea(new Dimension(size, size)));
  }

  public void addGlue() {
    add(Box.createGlue());
  }

  /**
   * Answers a ToolBarButton for the given action.
   */
  protected JButton createActionComponent(Action action) {
    // Called by JToolBar.add(Action), so actions added to this bar become ToolBarButton instances.
    return new ToolBarButton(action);
  }
}
