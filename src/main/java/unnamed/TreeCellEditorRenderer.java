package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * This Class represents a component, which is used for rendering
 * or editing cells of a tree. It is composed by the original celleditor/renderer
 * and an additional button. The button appears/disappears depending, if the 
 * reference is selected or not.
 */
public class TreeCellEditorRenderer extends MouseAdapter implements TreeCellEditor, TreeCellRenderer
{
   /** Panel, which contains the renderer and the action button. */
   private JPanel panel;

   /** Button shown next to the selected node. */
   private NodeActionButton button;

   /** Renderer, which is used to display the actual node. */
   private NodeTreeCellRenderer renderer = new NodeTreeCellRenderer();

   /** ActionListener to perform action, when user pushes the button. */
   private ActionListener listener;

   /**
    * The standard constructor with parameters.
    * @param listener The ActionListener, which should be used for the neighbouring button.
    */
   public TreeCellEditorRenderer(ActionListener listener)
   {
      super();

      this.listener = listener;
      init();
   }


   /** Initialises the Renderer with it's own components. */
   private void init()
   {
      renderer.addMouseListener(this);

      button = new NodeActionButton(1);
      button.addActionListener(listener);

      panel = buildPanel();
   }

   /** Build the panel, which contains the renderer and the button. */
   private JPanel buildPanel()
   {
      FormLayout layout = new FormLayout("fill:d, 1dlu, l:pref", // columns
                                         "pref");               // rows

      PanelBuilder builder = new PanelBuilder(layout);
      CellConstraints cc = new CellConstraints();

      // add treecellrenderer at x 1, y 1
      builder.add(renderer, cc.xy(1, 1));
      // add action button at x 3, y 1
      builder.add(button, cc.xy(3, 1));
      builder.getPanel().setOpaque(false);
      return builder.getPanel();
   }


   /** Configures the renderer and the button for the given node, used by the get..CellComponent Methods. */
   private Component configureComponent(
         JTree tree, Object value, boolean selected,
         boolean expanded, boolean isLeaf, int row, boolean hasFocus)
   {
      renderer.getTreeCellRendererComponent(tree, value, selected, expanded, isLeaf, row, hasFocus);

      final boolean isSelected = ((FormsTree) tree).getSelectedRow() == row;

      // give the button the actual refernce
      if (value instanceof TreeItemNode)
      {
         AssistantStep current = ((TreeItemNode) value).getItem();

         // only show button if node is selected
         button.setVisible(isSelected && current.isDataLoaded());

         if (button.isVisible())
         {
            button.setStep(current);
         }
      }

      panel.revalidate();

      return panel;
   }


   /*******************************************************************************
    ******   interface methods (TreeCellRenderer, TreeCellEditor, MouseListener ***
    *******************************************************************************/

   /** @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)} */
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus)
   {
      return configureComponent(tree, value, selected, expanded, isLeaf, row, hasFocus);
   }


   /** @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)} */
   public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
   {
      return configureComponent(tree, value, isSelected, expanded, leaf, row, true);
   }


   /** @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)} */
   public void addCellEditorListener(CellEditorListener arg0)
   {/* Do nothing */}


   /** @see javax.swing.CellEditor#cancelCellEditing()} */
   public void cancelCellEditing()
 {/* Do nothing */}


   /** @see javax.swing.CellEditor#getCellEditorValue()} */
   public Object getCellEditorValue()
   {
      return null;
   }


   /** @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)} */
   public boolean isCellEditable(EventObject arg0)
   {
      return button.isVisible();
   }


   /** @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)} */
   public void removeCellEditorListener(CellEditorListener arg0)
   {/* Do nothing */}


   /** @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)} */
   public boolean shouldSelectCell(EventObject arg0)
   {
      return false;
   }


   /** @see javax.swing.CellEditor#stopCellEditing()} */
   public boolean stopCellEditing()
   {
      return true;
   }


   /** @see javax.swing.event.MouseListener#mousePressed(java.awt.event.MouseEvent)} */
   public void mousePressed(MouseEvent e)
   {
      // trigger mouse-action-event
      listener.actionPerformed(new ActionEvent(this, 0, "COMMAND_MOUSE_CLICK"));
   }
}
