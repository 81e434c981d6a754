package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base implementation of typical tax form container data model
 * module. A tax form container groups other tax form items forming
 * a table and having a special behavior common to regular table rows.
 */
public abstract class AbstractContainerEntry 
extends BaseEntry 
implements TaxSchedule 
{
  static final private Logger logger 
  = Logger.getLogger( AbstractContainerEntry.class.getName() );

  /**
   * One row per index, sized and filled by initRows. Each row's count is set to its index, and
   * bindFrom and linkFrom match rows by that number.
   */
  private ValueModule[] children;
  /**
   * Stays null until reset builds the total groups. Reload finishes and drops them, so the next
   * reset rebuilds them.
   */
  private ExportedTotalsCalculator[] groups = null;

  /**
   * Creates new instance.
   *
   * @param aData the data model the receiver module belongs to.
   * @param userTag a number identifying the module type
   */
  public AbstractContainerEntry( final AbstractTaxData aData, 
				       final byte userTag )
  {
    super( aData, userTag );
    // A wrong owner type only logs a warning and construction goes on. The rows, however, are
    // always cast to ValueArrayProvider in initRows.
    if ( ! (getOwner() instanceof ValueArrayProvider ) )
      logger.log( Level.WARNING, 
		  "entry does not implement IContainerEntry: " + getOwner() );

    // Rows must exist before the storage is sized, since both use getRowCount.
    initRows( aData );
    getStorage().setSize( getRowCount() );
  }

  /**
   * The returned array must hold at least rows slots. Every slot is overwritten by initRows.
   */
  protected abstract ValueModule[] createChildren( int rows );

  private final void initRows( AbstractTaxData data )
  {
    children = createChildren( getRowCount() );
    for ( int i = 0; i < getRowCount(); ++i ) {
      // Each row learns its own index here. Later matching between containers relies on this
      // number, not on the row's position in another container.
      children[ i ] = createRow();
      ( (ValueArrayProvider)children[ i ] ).setCount( i );
    }
  }

  /**
   * An out-of-range index yields null instead of an exception, and the row-forwarding methods
   * below rely on that.
   */
  public ValueModule getRow( int index )
  {
    if ( index >= 0 && index < getRowCount() )
      return children[ index ];
    return null;
  }
  
  /**
   * Iterates the live row array in index order. The list from Arrays.asList is fixed-size, so the
   * iterator's remove throws UnsupportedOperationException.
   */
  public Iterator rowIterator()
  {
    return Arrays.asList( children ).iterator();
  }

  /**
   * Reloads this module and all rows. Existing total groups are
   * finished and discarded.
   */
  public void reload()
  {
    super.reload();

    // Each group is finished before its reference is dropped. The next reset then builds fresh
    // groups.
    if ( groups != null ){
      for ( int i = 0; i < groups.length; i++ ){
        groups[i].finish();
        groups[i] = null;
      }

      groups = null;
    }

    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).reload();
  }

  /**
   * Imports instance state from serialized form.
   *
   * @param in the data input stream to read data from.
   * @throws IOException when source input stream is broken.
   */
  public void readFrom( final DataInputStream in ) throws IOException
  {
    super.readFrom( in );
    // Fresh rows replace the current ones before reading. Rows are read in index order, which must
    // match the order writeTo uses.
    initRows( getContext() );
    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).readFrom( in );	
  }

  /**
   * Imports instance state from serialized form of earlier version or
   * other model class.
   *
   * @param in the data input stream to read data from.
   * @throws IOException when source input stream is broken.
   */
  public void readLegacy( final DataInputStream in ) throws IOException
  {
    super.readLegacy( in );
    initRows( getContext() );
    for ( Iterator i = rowIterator(); i.hasNext(); ) {

      // The stored index byte is not checked against the row's position.
      ValueModule row = (ValueModule)i.next();
      
      // skip the stored row index
      in.readByte();

      row.readLegacy( in );	
    }
  }

  /**
   * Forwards a row insertion to the row at the given index.
   * 
   * @param context the form context
   * @param index the row index
   */	
  public final void insertRowAt( FormContext context, int index )
  {
    // -1 and any out-of-range index are ignored silently.
    if ( index != -1 ){
      ValueModule row = getRow( index );

      if ( row != null )
        row.insertRowAt( context, -1 );
    }
  }

  /**
   * Method is used to hook an UE to the given row.
   * 
   * @param target the entry node to hook
   * @param index the row index
   */   
  public final void attachUe( EntryNode target, int index )
  {
    if ( index != -1 ){
      ValueModule row = getRow( index );

      if ( row != null )
        row.addEntryNode( target, -1 );
    }
  }

  /**
   * Gets the text of the specified field of a row.
   * Returns <code>null</code> if no row exists for the index.
   * 
   * @param itemName the name of the field
   * @param index the row index
   */	
  public final String getTextAt( String itemName, int index )
  {
    if ( index != -1 ){
      ValueModule row = getRow( index );

      if ( row != null )
        return row.findValueByControl( itemName, -1 ) != null ? row.findValueByControl( itemName, -1 ).getText() : null;
    }
    
    return null;
  }

  /**
   * Gets instance of <code>AbstractValue2</code> model
   * assigned to specified field.
   * Returns <code>null</code> if no row exists for the index.
   * 
   * @param itemName the name of the field
   * @param index the row index
   */
  public final AbstractValue2 getValueAt( String itemName, int index )
  {
    if ( index != -1 ){
      ValueModule row = getRow( index );

      if ( row != null )
        return row.findValueByControl( itemName, -1 );
    }
    
    return null;
  }

  /**
   * Binds each row of this instance to the row of the given parent
   * that has the same index.
   * 
   * @param aParent module to become parent
   */
  public final void bindFrom( final ValueModule aParent )
  {
    // binds first child of aParent to first child of this,
    // second to second and so on ...
	
    if ( aParent instanceof TaxSchedule ) {
	
      TaxSchedule other = (TaxSchedule)aParent;
      for ( Iterator i = rowIterator(); i.hasNext(); ) {
  
        ValueModule row = (ValueModule)i.next(); 
        // The partner row is found by this row's count, not by iteration position. A missing
        // partner row is skipped.
        int index = ( (ValueArrayProvider)row ).getCount();
        if ( other.getRow( index ) != null )
          row.mergeFrom( other.getRow( index ) );
      }
    }
  }
    
  /**
   * Links each row of this instance to the row of the given parent
   * that has the same index.
   * 
   * @param aParent module to become parent
   */
  public final void linkFrom( final ValueModule aParent )
  {
    if ( aParent instanceof TaxSchedule ) {
	
      TaxSchedule other = (TaxSchedule)aParent;
      for ( Iterator i = rowIterator(); i.hasNext(); ) {
  
        ValueModule row = (ValueModule)i.next(); 
        int index = ( (ValueArrayProvider)row ).getCount();
        // Same index matching as bindFrom, but rows absorb the partner row instead of merging from
        // it.
        if ( other.getRow( index ) != null )
          row.absorb( other.getRow( index ) );
      }
    }
  }
    
  /**
   * Serializes the instance state to stream.
   *
   * @param out the data output stream to write data to.
   * @throws IOException when target output stream is broken.
   */
  public final void writeTo( final DataOutputStream out ) throws IOException
  {
    super.writeTo( out );
    // Writes the base state first, then every row in index order. readFrom expects exactly this
    // layout.
    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).writeTo( out );	
  }

  /**
   * Saves the children state to serialized form.
   * 
   * @param out the data output stream to write data to.
   */	
  public final void writeState( final DataOutputStream out ) 
  throws IOException
  {
    super.writeState( out );
    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).writeState( out );
  }

  /**
   * Loads the children state from serialized form.
   * 
   * @param in the data input stream to read data from.
   * @throws IOException when source input stream is broken.
   */	
  public final void readState( final DataInputStream in ) 
  throws IOException
  {
    super.readState( in );
    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).readState( in );
  }

  /**
   * Combination method of load and loadChildren.
   * @throws IOException when source input stream is broken.
   */	
  public final void readAll( final DataInputStream in ) 
  throws IOException
  {
    super.readAll( in );
    for ( Iterator i = rowIterator(); i.hasNext(); )
      ( (ValueModule)i.next() ).readAll( in );
  }

  /**
   * Connects text field(s) from a row to a total or other value field.
   * 
   * @param rowIndex the zero-based row index
   * @param commonValue common value instance to be connected
   */
  protected final void connectHeaderValue( final int rowIndex, 
				           final AbstractValue2 commonValue )  
  {
    AbstractValue2[] temp = new AbstractValue2[ 1 ];
    temp[ 0 ] = commonValue;
    connectHeaderValues( rowIndex, temp );
  }

  /**
   * Connects text field(s) from a row to a total or other value field.
   * <p>Number of common values and row values must match!
   * 
   * @param rowIndex the zero-based row index
   * @param commonValues array of common value instances to be connected
   */
  protected final void connectHeaderValues( 
				 final int rowIndex, 
				 final AbstractValue2[] commonValues )
  {
    // rowIndex must name an existing row, because getRow returns null for any other index.
    final AbstractValue2[] values 
    = ((ValueArrayProvider)getRow( rowIndex )).getValues();
    // Both checks throw before any listener is attached, so a mismatch never leaves a partial
    // connection.
    if ( values == null || commonValues == null ) {
      throw new IllegalArgumentException( 
	"WARN: AbstractTaxDataModuleContainer.connectHeaderValues: " +
	"The array of common values is emty!" );
    } else if ( values.length != commonValues.length ) {
      throw new IllegalArgumentException( 
	"WARN: AbstractTaxDataModuleContainer.connectHeaderValues: " +
	"Value arrays have different size!" );
    }
    
    // each row value gets linked to corresponding common value:
    final TaxFormBase theForm = getContext().getStammdata();
    // Pairs are matched by position: commonValues[i] is linked with values[i].
    for ( int i = 0; i < commonValues.length; i++ )
      theForm.attachChangeListener( commonValues[ i ], values[ i ] );
  }

  /**
   * Passes the read-only state to all rows.
   *
   * @param flag true to make the rows read only
   */
  public void setReadOnly( boolean flag )
  {
    for ( Iterator it = rowIterator(); it.hasNext(); )
      ( (ValueModule)it.next() ).setReadOnly( flag );
  }

  /**
   * Passes the changed state to all rows.
   *
   * @param flag true if the rows are to be marked changed
   */
  public void setChanged( boolean flag )
  {
    for ( Iterator it = rowIterator(); it.hasNext(); )
      ( (ValueModule)it.next() ).setChanged( flag );
  }

  /**
   * Tells whether this container provides group totals.
   *
   * @return false by default
   */
  public boolean isModified()
  {
    // With the default false, reset builds no groups and addRow allows a row only while the count
    // is 0.
    return false;
  }

  /**
   * Method is to be overriden by container instances.
   * Groups rows for further total calculation.
   */	
  protected int groupCount()
  {
    return 1;
  }

  /**
   * Method is to be overriden by container instances.
   * Declares what rows add to which column total.
   *
   * @param group the group number
   * @return an array of rows to be included in sum column calculation
   */	
  protected int[] getGroupIndices( int group )
  {
    // The default is a single group holding every row, e.g. 3 rows give {0, 1, 2}.
    int[] groupRows = new int[ getRowCount() ];
    for ( int j = 0; j < getRowCount(); j++ )
      groupRows[ j ] = j;
    return groupRows;
  }

  /**
   * Builds the total groups if the container provides totals
   * and they are not built yet.
   */
  public void reset()
  {
    // no need to build exporters if form does not provide sums:
    if ( !isModified() )
      return;
    
    // Groups are built only once. Later calls do nothing until reload sets groups back to null.
    if ( groups == null ) {
      int groupCount = groupCount();
      groups = new ExportedTotalsCalculator[ groupCount ];
      for ( int g = 0; g < groupCount; g++ ) {
        final int[] rowIndices = getGroupIndices( g );
        groups[ g ] = new ExportedTotalsCalculator( this, rowIndices );
        for ( int j = 0; j < rowIndices.length; j++ ) {
          // Every index must be in range, since getRow returns null otherwise.
          registerGroup( groups[ g ], getRow( rowIndices[ j ] ) );
        }
      }
    }
  }

  /**
   * Registers the values of a row as sum children 
   * of a given sum provider.
   * 
   * @param parent the sum provider
   * @param node the node to register
   */
  private void registerGroup( 
    final ExportedTotalsCalculator parent, final ValueModule node )
  {
    if ( parent != null )  {
      final List values = node.getRows();
      AbstractValue2 value = null;
      for ( int i = 0; i < values.size(); i++ ) {
        value = (AbstractValue2)values.get( i );
        // Removing first keeps a value from being registered twice with the same calculator.
        value.removeValueListener( parent ); // -> if already connected
        value.addValueListener( parent );    // -> reconnect
      }
      // This runs while the groups array is still being filled, so later slots may still be null.
      refreshGroups();
    }
  }

  /**
   * Recalculates all groups.
   */
  private void refreshGroups()
  {
    // Null slots are skipped because this also runs during reset, before all groups exist.
    if ( groups != null )
      for ( int g = 0; g < groups.length; g++ )
        if ( groups[ g ] != null )
          groups[ g ].recalculate();
  }

  /**
   * Retrieves the total value assigned to specified field
   * in the given group.
   * <p>
   * Returns <code>null</code> if no groups exist or the group
   * index is out of range.
   * 
   * @param itemName the name of the field
   * @param group index number of the column group; -1 denotes the first
   */
  public final AbstractValue2 findBoundValue( String itemName, int group ) {
    if ( groups != null ) {
      // -1 is taken as the first group.
      if ( group == -1 )
        group = 0;
      if ( group >= 0 && group < groups.length )
        return groups[ group ].findTotal( itemName );
    }
    return null;
  }

  /**
   * Checks whether a row may be added.
   *
   * @return true if a new row may be added, false otherwise
   */
  public boolean addRow( ProgressHolder holder ) {
    // With several groups, only counts listed in group 0 are allowed. E.g. group 0 = {0, 2, 4}
    // allows a count of 2 but not 3.
    final int rowCount = holder.getCount();
    // disallow if not overridden to do so:
    if ( !isModified() )
      return rowCount == 0;
    // allow if container has only one group:
    if ( groupCount() <= 1 )
      return true;
    // if multiple groups, insist on having exclusive row numbers:
    int[] validIndices = getGroupIndices( 0 );
    for ( int g = 0; g < validIndices.length; g++ ) {
      if ( validIndices[ g ] == rowCount )
        return true;
    }
    return false;
  }

  /**
   * Passes the given print settings to all rows.
   *
   * @param settings the print settings
   */
  public void visitValues( final PrintSettings settings )
  {
    for ( Iterator it = rowIterator(); it.hasNext(); )
      ( (ValueModule)it.next() ).visitValues( settings );	
  }
}
