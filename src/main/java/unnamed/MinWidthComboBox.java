/*
 * Combo box that reports at least its preferred width. A box laid out at 80 pixels that prefers
 * 120 reports 120.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

class MinWidthComboBox extends JComboBox {
  public MinWidthComboBox(ContextHelpEditor comboArrayEditor) {
    super();
    owner = comboArrayEditor;
  }

  private boolean inLayout = false;
  final ContextHelpEditor owner;
  
  public void doLayout() {
    try {
      // During its own layout the true size is reported, so children fit the real bounds.
      inLayout = true;
      super.doLayout();
    }
    finally {
      inLayout = false;
    }
  }
  
  public Dimension getSize() {
    Dimension dim = super.getSize();
    if (!inLayout) {
      dim.width = Math.max( dim.width, getPreferredSize().width );
    }
    return dim;
  }
}
