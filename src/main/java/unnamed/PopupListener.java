/*
 * Before the popup of a combo box opens, widens it when its item list is wider than the box. When
 * the popup closes or is cancelled, repaints the owning field.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Widens the popup list of a {@link ComboBoxField} to its longest item while
 * it is open.
 */
class PopupListener implements PopupMenuListener {

    final ComboBoxField owner;

    PopupListener(ComboBoxField owner) {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        Object child = box.getAccessibleContext().getAccessibleChild(0);
        if (child instanceof javax.swing.plaf.basic.ComboPopup) {
            javax.swing.JList list = ((javax.swing.plaf.basic.ComboPopup) child).getList();
            Dimension size = list.getPreferredSize();
            // Only a list wider than the box changes the popup: it gets the list's preferred width
            // plus 20 and keeps its own preferred height. For example, a list 250 wide on a box
            // 180 wide gives a popup 270 wide.
            if (size.width > box.getWidth()) {
                javax.swing.JComponent popup = (javax.swing.JComponent) child;
                Dimension popupSize = popup.getPreferredSize();
                popup.setPreferredSize(new Dimension(size.width + 20, popupSize.height));
            }
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        owner.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        owner.repaint();
    }
}
