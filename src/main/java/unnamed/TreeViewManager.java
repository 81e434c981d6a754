package unnamed;

import java.util.ArrayList;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree manager creates and updates the navigation tree of an application.
 */
public final class TreeViewManager
{

  /** The application associated with this tree. */
  private AppController context = null;
  /** The source for navigation nodes. */
  private StepNavigator nodeSource = null;
  /** The tree of the application. */
  private FormsTree tree = null;
  /** The listener registered at the node source. */
  private TreeUpdateListener treeListener = null;

  /**
   * Creates a new instance with the given attributes.
   * 
   * @param ctrl singleton instance of the current application
   */
  public TreeViewManager(AppController ctrl)
  {
    context = ctrl;
    nodeSource = context.getAssistant();
  }

  /**
   * Disposes dependent variables.
   */
  public void dispose()
  {
    context = null;
    nodeSource = null;
    tree.dispose();
    tree = null;
  }
  
  /**
   * Creates a new tree for the application associated with this manager.
   *  
   * @return the new tree
   */
  public FormsTree createTree()
  {
    tree = new FormsTree( buildModel() );

    // Support tool tips.
    ToolTipManager.sharedInstance().registerComponent( tree );

    treeListener = new TreeUpdateListener( tree );
    nodeSource.addChangeListener( treeListener );
    nodeSource.addChangeListener( treeListener );
    nodeSource.setSelectionModel( tree.getSelectionModel() );

    return tree;
  }

  /**
   * Refreshes the graphical representation  of this tree. 
   */
  public void refresh( boolean createNew )
  {
    if ( createNew )
    {
      nodeSource = context.getAssistant();

      nodeSource.addChangeListener( treeListener );
      nodeSource.addChangeListener( treeListener );
      nodeSource.setSelectionModel( tree.getSelectionModel() );
    }

    tree.setModel( new DefaultTreeModel( buildModel() ) );
  }

  /**
   * Builds the model of the tree.
   * 
   * @return the root node of the model
   */
  private NullGroup buildModel()
  {
    NullGroup root = new NullGroup();
    if ( context.isBusy() )
    {
      TreeItemNode rootItem = null;

      for ( int i = 0; i < nodeSource.getNodeCount() ; i++ )
      {
        AssistantStep node = nodeSource.getNode( i );

        if ( node.isSelectable() )
        {
          rootItem = buildNode( root, node );
        }
      }
      rootItem = null;
    }

    return root;
  }

  /**
   * Builds a treenode that represents the given assistant step and adds it
   * to the given parent.
   *
   * @param parentItem
   * @param current
   * @return the builded tree node
   */
  private TreeItemNode buildNode( Group parentItem, AssistantStep current )
  {
    TreeItemNode node = new TreeItemNode( parentItem, current );
    TreeItemNode parent = null;

    if ( current.getChildCount() > 0 )
    {
      ArrayList<TreeItemNode> list = new ArrayList<TreeItemNode>();

      int newlevel = 0;
      AssistantStep child = null;

      for ( int i = 1 ; i < current.getChildCount() ; i++ )
      {
        child = current.getChild( i );
        // Nur auswählbare Children werden in den Baum aufgenommen
        if ( child.isSelectable() )
        {
          // Find the correct level and create the node
          if ( child.getPage() != null )
          {
            newlevel = child.getPage().getLayer();
          }

          if ( ( list.size() > 0 ) && ( newlevel > 0 ) )
          {
            if ( newlevel <= list.size() )
            {
              parent = list.get( newlevel - 1 );
              list.add( newlevel, buildNode( parent, child ) );
            }
            else
            {
              parent = list.get( list.size() - 1 );
              list.add( buildNode( parent, child ) );
            }
          }
          else
          {
            list.clear();
            parent = node;
            list.add( buildNode( parent, child ) );
          }
        }
      }
    }

    parentItem.addChild( node );

    return node;
  }
}
