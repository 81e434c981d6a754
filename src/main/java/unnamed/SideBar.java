package unnamed;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <h1>SideBar</h1>
 *
 * <p>Eine SideBar ist ein Panel, das eine Liste von Verweise zu den Dialog-
 * Seiten (Schritten) enthaelt.
 * <p>
 * Schritte werden mit <code>addStep(Step)</code> hinzugefuegt, die Ansicht
 * liefert <code>createView()</code>.
 */
public final class SideBar extends JPanel {
  private List steps = new ArrayList();
  private ActionListener listener;
  private SideBarItem currentStep = null;
  private boolean hasListener = false;

  /**
   * Creates a SideBar without a listener.
   */
  public SideBar() {
    this(null);
  }

  /**
   * Creates a SideBar that contains steps and registers <code> listener</code>
   *
   * @param listener
   *            notified when a step is activated
   */
  public SideBar(ActionListener listener) {
    this.listener = listener;
    // Fixed at construction and passed to each SideBarItem as it is added.
    hasListener = (this.listener != null);
    setOpaque(true);
    setBackground(Color.WHITE);
  }

  /**
   * Add a Step to sidebar
   *
   * @param step the step to be added to this sidebar
   */
  public void addStep(Step step) {
    steps.add(new SideBarItem(this, step, hasListener));
  }

  /**
   * Returns a view of this SideBar.
   *
   * @return the view of SideBar.
   */
  public JComponent createView() {
    FormLayout layout = new FormLayout("fill:pref:grow", "");
    DefaultFormBuilder pb = new DefaultFormBuilder(layout, this);
    // Each step gets its own row, at least 80dlu tall. Steps added after this call are not in the
    // view.
    for (Iterator iter = steps.iterator(); iter.hasNext();) {
      pb.appendRow("fill:max(80dlu;pref)");
      SideBarItem sbItem = (SideBarItem) iter.next();
      pb.add(sbItem);
      pb.nextRow();
    }
    // This panel itself is wrapped in a new scroll pane.
    return new JScrollPane(this);
  }

  public void activate(SideBarItem item) {
    // The previous item is deactivated before the new one is recorded. The listener receives the
    // item's command with event id 0.
    deactivateCurrent();
    currentStep = item;
    if (listener != null) {
      listener.actionPerformed(new ActionEvent(this, 0,
          item.getCommand()));
    }
  }

  public void deactivateCurrent() {
    if (currentStep != null) {
      currentStep.deactivate();
    }
  }

  /**
   * Select the Step that shall be active in SideBar
   *
   * @param index
   *            step index in range (0..n-1)
   */
  public void selectStep(int index) {
    // An index outside 0..n-1 only logs a warning to stderr. Nothing is selected.
    SideBarItem selectedStep = getStep(index);
    if (selectedStep != null) {
      selectedStep.select();
      revalidate();
    } else {
      System.err
          .println("WARN! SideBar.selectStep. Wrong index '" + index + "'.");
    }
  }

  private SideBarItem getStep(int index) {
    SideBarItem step = null;
    // Returns null for indices outside 0..size-1 and for null entries.
    if ((index >= 0) && (index < steps.size())) {
      step = (SideBarItem) steps.get(index);
      if (step != null) {
        return step;
      }
    }
    return null;
  }
}
