/*
 * Tree node for one form page, whose type is fixed at construction: 1 for an expandable page, 2
 * for a simple page, 4 when the page has no pages, and 3 for one page of a multi-page record. The
 * title, the icon, the leaf test and equality are all chosen from that type. Every MutableTreeNode
 * mutator here does nothing, so the node never changes its own structure.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

final public class PageTreeNode 
extends Group
implements MutableTreeNode
{

  /* --------------------------------------------------------------
   * Members
   * -------------------------------------------------------------- */

  private static String                pageWord   = 
				  getLocalizedText( "word.page" );

  // Description of the current (this) object's content:
  private              FieldTarget    page       = null;
  // node types: 1 = expandable page, 2 = simple page,
  // 3 = single page of a multi-page record, 4 = empty page
  private              int             nodeType   = 0;
  private              int             pageNumber = -1;

  /* --------------------------------------------------------------
   * Constructors
   * -------------------------------------------------------------- */

  public PageTreeNode( Group parent, FieldTarget page )
  {
    super( parent, page );
    this.page = page;
    // The empty check runs last, so an expandable page with a page count of zero ends up as type
    // 4, not 1.
    nodeType  = page.isExpandable() 
    ? 1 
    : 2;
    pageNumber= 1;
    if ( this.page.getPageCount() == 0 )
	nodeType  = 4;
  }

  public PageTreeNode( Group parent, FieldTarget page, int pageNumber )
  {
    super( parent, page );
    this.page = page;
    nodeType  = 3;
    // The page number counts from 1; getTitle and getIcon subtract 1 to index the page's titles
    // and icons.
    this.pageNumber= pageNumber;
  }

  public boolean isEmpty()
  {
    return nodeType == 4;
  }

  public FieldTarget getPage()
  {
    return page;
  }

  public void clearPage()
  {
    page = null;
  }

  public int getPageNumber()
  {
    return pageNumber;
  }

  // 
  // Implementation of methods from the Group
  //

  public String getTitle()
  {
    if ( nodeType == 3 ) {
  	// For pageNumber 2 this asks for title index 1; if that is null the result is the localized
  	// page word followed by 2.
  	final String s = page.getPageTitle( pageNumber - 1 );
	if ( s != null )
	  return s;
	return pageWord + " " + pageNumber;
    }
    return page.getDisplayName();
  }

  public Icon getIcon( boolean selected )
  {
    Icon theResult = null;
    // An empty node gets the default icon, type 1 calls getIcon(false), type 2 calls
    // getIcon(true), and type 3 gets the icon of its own page.
    if ( nodeType == 4 )
      theResult = page.getDefaultIcon();
    else if ( nodeType == 1 )
      theResult = page.getIcon( false );
    else if ( nodeType == 2 )
      theResult = page.getIcon( true );
    else
      theResult = page.getPageIcon( pageNumber - 1 );
    return theResult;
  }


  // 
  // Implementation of methods from the MutableTreeNode interface
  //


  public void insert( MutableTreeNode newChild, int childIndex )
  {
  }

  public void remove( int index )
  {
  }

  public void remove( MutableTreeNode node )
  {
  }

  public void setUserObject( Object object )
  {
  }

  public void removeFromParent()
  {
  }

  public void setParent( MutableTreeNode newParent )
  {
  }

  // 
  // Overrides methods from the Group
  //

  /**
   * Returns the index of node in the receivers children. If the receiver
   * does not contain node, -1 will be returned.
   */
  public int getIndex( TreeNode node )
  {
    // A leaf has no children to search, and only PageTreeNode instances are looked up in the
    // children list.
    if ( isLeaf() )
      return -1;
    if (  node instanceof PageTreeNode )
      return children.indexOf( (PageTreeNode)node );
    else
      return -1;
  }

  public boolean getAllowsChildren()
  {
    if ( isEmpty() )
        return true;
    else
        return ! isLeaf();
  }

  public boolean isLeaf()
  {
    // An expandable page is never a leaf. Otherwise a node is a leaf when it is a single record
    // page, or when its page has exactly one page; a page count of 3 gives false.
    if ( page != null && page.isExpandable())
      return false;
    else
      return ( nodeType == 3 ) ||
           ( ( page != null ) && ( page.getPageCount() == 1 ) );
  }

  public boolean equals( Object otherObject )
  {
    if ( this == otherObject )
      return true;
    if( ! ( otherObject instanceof PageTreeNode ) )
      return false;

    PageTreeNode other = (PageTreeNode)otherObject;
    
    // Empty nodes are tested before getPage is used, so any two empty nodes are equal whatever
    // their pages are.
    if ( isEmpty() && ! other.isEmpty()  )
	return false;
    else if ( isEmpty() && other.isEmpty() )
	return true;
    
    if ( ! getPage().equals( other.getPage() ) )
      return false;
    if ( getPageNumber() != other.getPageNumber() )
      return false;
    return true;
  }

  protected static String getLocalizedText( String key )
  {
    // Keys are looked up in the Framework bundle as FormTree.<key>.text.
    return Messages.getString( "Framework", "FormTree." + key + ".text" );
  }
}
