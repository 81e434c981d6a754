/*
 * Gives a forms tree hover editing and row popups. Moving over a row highlights it, sets the hand
 * cursor on the main frame and starts editing rows whose step has its data loaded; leaving the
 * tree stops editing, hides the popup and resets the cursor. Presses and releases are posted to
 * the event queue as tasks, and a popup trigger opens a menu chosen by the step's state.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

public class TreeMouseHandler extends MouseInputAdapter {
   final FormsTree ownerTree;
   private FormsTree tree;
   private TreePath editingPath;
   private KeyNavigablePopupMenu popupMenu;
   private JMenuItem expandItem;
   private JMenuItem removeItem;
   /**
    * Row highlighted last, or -1 for none; it is repainted on the next move so its highlight can
    * clear.
    */
   private int hoverRow;

   /**
    * Listens on parent; hover, editing and repaints go to outerTree, while popups hit-test and
    * expand rows on parent.
    */
   public TreeMouseHandler(FormsTree outerTree, FormsTree parent) {
      super();
      editingPath = null;
      popupMenu = null;
      expandItem = null;
      removeItem = null;
      hoverRow = -1;
      ownerTree = outerTree;
      tree = null;
      tree = parent;
      tree.addMouseMotionListener(this);
      tree.addMouseListener(this);
   }

   @Override
   public void mouseMoved(MouseEvent e) {
      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      if(ownerTree.isEditing() && editingPath != path) {
         ownerTree.stopEditing();
      }

      int hitRow = ownerTree.getRowForLocation(e.getX(), e.getY());
      if(hoverRow != -1) {
         ownerTree.repaintRow(hoverRow);
      }

      // An open popup closes as soon as the pointer reaches a different row.
      if(hoverRow != hitRow && popupMenu != null) {
         popupMenu.setVisible(false);
      }

      // selectedRow on the owner tree mirrors the hovered row, and is -1 while the pointer is over
      // no row.
      if(hitRow != -1) {
         ownerTree.selectedRow = hitRow;
         Preferences2.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         ownerTree.repaintRow(hitRow);
         hoverRow = hitRow;
         Object lastElem = path.getLastPathComponent();
         if(lastElem instanceof TreeItemNode && ((TreeItemNode)lastElem).getItem().isDataLoaded()) {
            editingPath = path;
            ownerTree.startEditingAtPath(editingPath);
         }
      } else {
         ownerTree.selectedRow = -1;
         Preferences2.getMainFrame().setCursor(null);
      }

   }

   @Override
   public void mouseExited(MouseEvent e) {
      int hitRow = ownerTree.getRowForLocation(e.getX(), e.getY());
      // Nothing is reset when the exit point still maps to the recorded row.
      if(hitRow != ownerTree.selectedRow) {
         ownerTree.selectedRow = -1;
         if(hoverRow != -1) {
            ownerTree.repaintRow(hoverRow);
         }

         if(ownerTree.isEditing()) {
            ownerTree.stopEditing();
         }

         if(popupMenu != null) {
            popupMenu.setVisible(false);
         }

         Preferences2.getMainFrame().setCursor(null);
      }

   }

   @Override
   public void mousePressed(MouseEvent e) {
      // Handling waits until the events already queued have been processed.
      SwingUtilities.invokeLater(new PressTask(this, e));
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      SwingUtilities.invokeLater(new ReleaseTask(this, e));
   }

   void maybeShowPopup(MouseEvent e) {
      if(e.isPopupTrigger()) {
         showPopupMenu(e);
      }

   }

   /**
    * A step with data loaded wins over a resolved one: its row is expanded and the
    * createExpandMenu menu offered; a resolved step is deselected and given the createCollapseMenu
    * menu; other steps get none.
    */
   private void showPopupMenu(MouseEvent e) {
      int currentRow = tree.getRowForLocation(e.getX(), e.getY());
      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      if(path == null) {
         return;
      }

      Object lastElem = path.getLastPathComponent();
      if(lastElem instanceof TreeItemNode) {
         AssistantStep item = ((TreeItemNode)lastElem).getItem();
         if(item.isDataLoaded()) {
            tree.expandRow(currentRow);
            popupMenu = createExpandMenu(item);
         } else if(item.isResolved()) {
            tree.removeSelectionRow(currentRow);
            popupMenu = createCollapseMenu(item);
         } else {
            popupMenu = null;
         }

         if(popupMenu != null) {
            // The menu opens above the pointer by its own preferred height, e.g. y 300 and height
            // 40 put it at 260.
            popupMenu.show(e.getComponent(), e.getX(), e.getY() - popupMenu.getPreferredSize().height);
         }

      }
   }

   /**
    * The item field keeps the last created entry; its action receives this handler and the step.
    */
   KeyNavigablePopupMenu createExpandMenu(AssistantStep item) {
      KeyNavigablePopupMenu menu = new KeyNavigablePopupMenu();
      expandItem = new JMenuItem(FormsTree.addText, FormsTree.addIcon);
      menu.add(expandItem);
      expandItem.addActionListener(new ExpandAction2(this, item));
      return menu;
   }

   KeyNavigablePopupMenu createCollapseMenu(AssistantStep item) {
      KeyNavigablePopupMenu menu = new KeyNavigablePopupMenu();
      removeItem = new JMenuItem(FormsTree.deleteText, FormsTree.deleteIcon);
      menu.add(removeItem);
      removeItem.addActionListener(new CollapseAction2(this, item));
      return menu;
   }
}
