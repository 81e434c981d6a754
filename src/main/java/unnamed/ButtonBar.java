/*
 * Builds a two-row panel on the gradient background, with a separator on top and a transparent
 * content panel below it; callers fetch that panel through getContentPanel and give it their own
 * layout and buttons.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.panels.GradientBackgroundPanel;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ButtonBar extends GradientBackgroundPanel {

  private JSeparator separator;
  private JPanel contentPanel;

  public ButtonBar() {
    initComponents();
  }

  public JPanel getContentPanel() {
    return contentPanel;
  }

  private void initComponents() {
    separator = new JSeparator();
    contentPanel = new JPanel();

    CellConstraints constraints = new CellConstraints();
    // One column that is at least 300 pixels wide and grows, and two rows sized to content:
    // separator first, then content.
    setLayout(new FormLayout("[300px,default]:grow", "2*(default)"));
    add(separator, constraints.xy(1, 1));
    // Transparent, so the gradient painted by this panel shows behind the buttons.
    contentPanel.setOpaque(false);
    contentPanel.setBorder(Borders.DLU7_BORDER);
    contentPanel.setLayout(new FormLayout("default:grow", "fill:default:grow"));
    add(contentPanel, constraints.xy(1, 2));
  }
}
