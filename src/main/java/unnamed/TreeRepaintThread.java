package unnamed;

import javax.swing.JTree;

/**
 * Thread that repaints the application tree and makes the given node
 * the current one.
 */
public class TreeRepaintThread
      extends Thread
{
   TreeItemNode node;

   public TreeRepaintThread(TreeItemNode node)
   {
      this.node = node;
   }

   public void run()
   {
      final JTree tree = AppController.getInstance().getPageBar();
      tree.invalidate();
      tree.repaint();
      if (node != null)
      {
         AppController.getInstance().getAssistant().setCurrent(node.getItem());
      }
      node = null;
   }
}
