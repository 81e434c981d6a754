/*
 * Base panel for document views that lays out its content with BorderLayout and acts as its own
 * focus cycle root under a VisibleFieldFocusPolicy. Enter and the arrow keys are added to the
 * focus traversal keys. The constructor creates a toolbar bound to the registered "closeDocument"
 * action. A static helper closes open combo box popups anywhere in a component tree.
 */
package unnamed;

import com.jgoodies.uif.component.UIFToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public abstract class ClosablePanel extends JPanel implements DocumentView {

  protected JToolBar toolBar;
  protected ArrayList children = new ArrayList();

  public ClosablePanel() {
    super(new BorderLayout());
    initFocusKeys();
    setFocusTraversalPolicy(new VisibleFieldFocusPolicy(this));
    setFocusCycleRoot(true);
    // createToolBar runs inside this constructor, before any subclass constructor, so an override
    // must not rely on subclass fields being initialized yet.
    toolBar = createToolBar();
  }

  protected JToolBar createToolBar() {
    JToolBar bar = new UIFToolBar("Close");
    bar.add(ActionRegistry.get("closeDocument"));
    return bar;
  }

  /**
   * Configures the focus traversal keys.
   */
  private void initFocusKeys() {
    // New sets are built because getFocusTraversalKeys returns an unmodifiable set;
    // setFocusTraversalKeys throws IllegalArgumentException if a stroke is already mapped to a
    // different traversal direction.
    Set downCycleKeys = getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
    Set forwardKeys = new HashSet(downCycleKeys);
    forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
    forwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
    setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);

    Set upCycleKeys = getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
    Set backwardKeys = new HashSet(upCycleKeys);
    backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
    backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK));
    backwardKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
  }

  /**
   * Walks the child tree depth first and calls hidePopup on each JComboBox it finds; the children
   * of a combo box are not searched, and children that are plain AWT components are skipped.
   */
  public static void hideComboPopups(JComponent component) {
    for (int i = 0; i < component.getComponentCount(); i++) {
      Component child = component.getComponent(i);
      if (child instanceof JComboBox) {
        ((JComboBox) child).hidePopup();
      }
      else if (child instanceof JComponent) {
        hideComboPopups((JComponent) child);
      }
    }
  }
}
