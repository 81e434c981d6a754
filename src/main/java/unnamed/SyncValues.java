/*
 * Keeps a master value and its slaves in step. It listens to each one, and whichever changes is
 * copied onto all the others. Syncing is skipped while values are globally suppressed or logging,
 * or once the value array is null. Slot 0 holds the master, which getMaster() returns.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class SyncValues implements PropertyChangeListener {

  protected AbstractValue2[] values; 

	public SyncValues( AbstractValue2 master, AbstractValue2 slave )
	{
		this( master, new AbstractValue2[]{ slave } );
	}
	
	public SyncValues(AbstractValue2 master, AbstractValue2[] slaves)
	{
		super();
			
		// A null master, a null or empty slave list, or a null slave entry throws
		// IllegalArgumentException.
		if (master == null) throw new IllegalArgumentException("SyncValues may not be defined on a null master");
		if (slaves == null || slaves.length == 0) throw new IllegalArgumentException("SyncValues may not be defined on a null or empty slaves");
			
		values = new AbstractValue2[slaves.length+1];
			
		values[0] = master;
		values[0].addValueListener( this );
			
		for (int i=0, k=1; i<slaves.length; i++, k++) {
				
			if (slaves[i] == null) {
				throw new IllegalArgumentException("SyncValues was constructed with a null value in slave array at position "+i+", which is illegal");
			}
				
			values[k] = slaves[i];
			values[k].addValueListener(this);
		}
		
		// The first sync copies the master's state onto every slave.
		syncFrom( master );
	}
    
  private boolean canSync() {
    if (AbstractValue2.isSuppressed()) {
      return false;
    }
    if (AbstractValue2.isLogging()) {
      return false;
    }
    return true;
  }
    
  private void syncFrom( AbstractValue2 master )
  {
		try
		{
	    if (!canSync()) return; 
	    if (isDisposed()) return;
	  
			for( int i = 0; i < values.length; ++i )
			{
				AbstractValue2 slave = values[ i ];
				
				if( slave != master )
				{
					// need to do this to avoid cycles
					slave.removeValueListener( this );
	        
	        
	        // For selectable pairs the secondary index is copied only when positive, and the list
	        // index only when both are list-indexed. Options and object follow.
	        if( (slave instanceof SelectableValue) && (master instanceof SelectableValue) )
	        {
	            SelectableValue ovb = (SelectableValue)slave;
	            SelectableValue mvb = (SelectableValue)master;
	            if( mvb.getIndex2()  > 0 ) ovb.setIndex2( mvb.getIndex2() );
	            if( ovb.isListIndexed() && mvb.isListIndexed() ) ovb.setListIndex( mvb.getListIndex() );
	            
	            ovb.setOptions( mvb.getKeys(), mvb.getValues() );
	            ovb.setObject( mvb.getObject() );
	        }
	        
          // A marked master keeps its modified flag from spreading.
          if (slave.isModified() != master.isModified() && !master.isMarked()) {
            slave.setModified(master.isModified());
          }
          if (master.isEmpty()) { // handle reset
            if (!slave.isEmpty()) {
              slave.reset();
            }
          }
          else {
            slave.setValue( master.getValue() );
            
            // If setValue() left the slave empty, the master is reset as well. Its listener is off
            // meanwhile, so the reset starts no further sync.
            if( slave.isEmpty() != master.isEmpty() )
            {
              master.removeValueListener( this );
              if( slave.isEmpty() ) master.reset(); 
              master.addValueListener( this );
            }
          }
					
					slave.addValueListener( this );
				}
			}
		}
		catch( Exception e ) {
		}
  }
    
  public void propertyChange( PropertyChangeEvent d )
  {        
    if (isDisposed()) return;
    
    AbstractValue2 source = null;
		
    // The event source is matched by equals() against the tracked values; unknown sources are
    // logged and ignored.
    for( int i = 0; i < values.length; ++i ) {
			if( d.getSource().equals( values[i] ) ) {
        source = (AbstractValue2) d.getSource();
        break;
			}
    }
    
    if (source!=null) {
      // On materialization, the first non-empty value in order, master first, becomes the source.
      // With the master empty and slave 1 filled, slave 1 is copied to the rest.
      if ("value_materialized".equalsIgnoreCase(d.getPropertyName())) { 
        for( int i = 0; i < values.length; ++i ) {
          if ( !values[i].isEmpty() ) { source = values[i]; break; }
        }
      }
      syncFrom(source);
    } 
    else {
      System.err.println("WARN: SyncValues got propertyChange for unknown source "+d.getSource()+", ignoring"); 
    }
    
  }
    
  public AbstractValue2 getMaster() {
    if (values!=null && values.length>0) return values[0];
    else return null;
  }
  
  private boolean isDisposed() { return (values==null); }
}
