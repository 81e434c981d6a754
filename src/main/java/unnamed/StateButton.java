/*
 * Clickable overlay that draws one icon for each of states 1 to 3 and stays invisible in state 0.
 * placeAt sizes it as a square to the left of a rectangle and remembers those bounds. updateBounds
 * then shrinks it to zero in state 0 and restores the bounds later. setState notifies listeners
 * only when the state really changes; applyState always applies the state and skips the primary
 * listener. A configuration flag keeps it hidden in every state.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class StateButton extends JComponent {

  /**
   * Layer value two above JLayeredPane's modal layer.
   */
  public final static Integer overlayLayer = new Integer(JLayeredPane.MODAL_LAYER
      .intValue()  + 2);
  public final static ImageIcon blueIcon = IconLoader.getIcon("mod_btn_blue.icon");
  public final static ImageIcon automateIcon = Messages.getIcon("Automatisieren_32.icon");
  public final static ImageIcon greenIcon = IconLoader.getIcon("mod_btn_green.icon");
  public final static ImageIcon orangeIcon = IconLoader.getIcon("mod_btn_orange.icon");
  public final static String automateTooltip = Messages.getString("Framework", "NavigationMenu.Automatisieren.tooltip.text");

  // 0 = hidden, 1 = automate, 2 = green, 3 = orange
  private int state;
  private ChangeListener stateListener = null;
  private ChangeListener secondaryListener = null;
  private boolean hidden = false;
  private Rectangle baseBounds = null;

  public StateButton(ChangeListener stateListener) {
    // Any failure while reading the configuration is swallowed, which leaves hidden false.
    try {
      hidden = AppConfig.getInstance().isStateButtonHidden();
    } catch (Throwable t) {
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    this.stateListener = stateListener;
    state = 0;
    applyVisibility(false);
    setOpaque(false);
    // In read-only mode no mouse listener is attached, so clicks have no effect.
    if (!AppConfig.isReadOnly()) {
      addMouseListener(new StateButtonMouseListener(this));
    }
  }

  public void clearListener() {
    stateListener = null;
  }

  @Override
  public void setVisible(boolean visible) {
    // State 0 keeps the button invisible whatever the caller asks for.
    if (state == 0) {
      applyVisibility(false);
    } else {
      applyVisibility(visible);
    }
  }

  public void setState(int anewStatus) {
    if (anewStatus != state) {
      state = anewStatus;
      updateBounds();
      stateListener.stateChanged(new ChangeEvent(this));
      if (secondaryListener != null) {
        secondaryListener.stateChanged(new ChangeEvent(this));
      }
      applyVisibility(state != 0);
    }
  }

  /**
   * Always sets the value, sets the tooltip only for state 1, and notifies only the secondary
   * listener.
   */
  public void applyState(int anewStatus) {
    state = anewStatus;
    if (anewStatus == 1) {
      setToolTipText(automateTooltip);
    } else {
      setToolTipText(null);
    }
    updateBounds();
    if (secondaryListener != null) {
      secondaryListener.stateChanged(new ChangeEvent(this));
    }
    applyVisibility(state != 0);
    revalidate();
  }

  public int getState() {
    return state;
  }

  private void updateBounds() {
    if (state == 0) {
      setSize(0, 0);
    } else {
      if (baseBounds != null) {
        setBounds(baseBounds);
      }
    }
  }

  @Override
  public void paintComponent(Graphics g) {
    // Draws on a copy of the graphics and disposes it, so the caller's context stays unchanged.
    // Each icon is stretched to the full component size.
    Graphics2D g2d = (Graphics2D) g.create();
    int w = getWidth();
    int h = getHeight();
    switch (getState()) {

    case 1:
      g2d.drawImage(automateIcon.getImage(), 0, 0, w, h, null);
      break;
    case 2:
      g2d.drawImage(greenIcon.getImage(), 0, 0, w, h, null);
      break;
    case 3:
      g2d.drawImage(orangeIcon.getImage(), 0, 0, w, h, null);
      break;
    default:
      break;
    }
    g2d. dispose();
  }

  public void placeAt(Rectangle2D role, double sx, double sy) {
    double h = role.getHeight();
    // The button is a square whose side is the role's height, placed one height plus 1.5 units
    // left of the role, then scaled. With x=100, y=20, height 10 and both scales 2, the bounds are
    // (177, 40, 20, 20).
    setBounds(
      (int) ((role.getX() - h - 1.5) * sx),
      (int) (role.getY() * sy),
      (int) (h * sx),
      (int) (h * sy)
      );
    baseBounds = getBounds();
    updateBounds();
  }

  public void setSecondaryListener(ChangeListener secondaryListener) {
    this.secondaryListener = secondaryListener;
  }

  private void applyVisibility(boolean visible) {
    if (hidden) {
      super.setVisible(false);
    } else {
      super.setVisible(visible);
    }
  }

}
