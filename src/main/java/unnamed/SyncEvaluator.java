package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps two values synchronized.
 */
public class SyncEvaluator implements ValueProvider, PropertyChangeListener {

	private AbstractValue2 first, second, target;
	private boolean oneWay;
	
	/**
	 * Constructs a synchronization evaluator and synchronizes the values initially.
	 *
	 * @param first one value to synchronize
	 * @param second another value to synchronize
	 * @param target the value the second value is connected to
	 * @param oneWay whether to synchronize one way only
	 */
	public SyncEvaluator( AbstractValue2 first, AbstractValue2 second, AbstractValue2 target, boolean oneWay ){
		// Null values are only reported here; adding the listeners below then fails on them.
		if( first == null )
			System.err.println("WARN. SyncEvaluator: First value is null!");
		if( second == null )
			System.err.println("WARN. SyncEvaluator: Second value is null!");

		this.first = first;
		this.second = second;
		this.target = target;
		this.oneWay = oneWay;
		
		// Connected before the listeners are added, so this connection does not reach
		// handleChange.
		syncInitially();
		addListeners();

		// initially synchronize
		handleChange( this.first, "" );
	}

	private void syncInitially(){
		// two-way: connect the second value to the target if the first one is connected
		if( !oneWay && first.hasConnectedValue() ){
			second.connectToValue( this.target, !second.isDeferred() );
		}
	}

	private void addListeners(){
		first.addValueListener( this );
		first.addConnectionListener( this );
		second.addValueListener( this );
		second.addConnectionListener( this );
	}
	
	private void removeListeners(){
		if( first != null ){
			first.removeValueListener( this );
			first.removeConnectionListener( this );
		}
		if( second != null ){
			second.removeValueListener( this );
			second.removeConnectionListener( this );
		}
	}
	
	// interface implementation

	/**
	 * Not used; always returns null.
	 *
	 * @return null
	 */
	public Argument getValue(){
		return null;
	}

	/**
	 * remove listeners and nullify values to evaluate
	 */
	public void reset(){
		// Must run before the fields are cleared, since removing the listeners uses them.
		removeListeners();
		if( first != null )	first = null;
		if( second != null )	second = null;
		if( target != null )	target = null;
	}

	// implements PropertyChangeListener
	public void propertyChange( PropertyChangeEvent ev ){
		// event propagation delegator
		handleChange( ev.getSource(), ev.getPropertyName() );
	}

	/**
	 * Listeners are removed while assigning, so the writes made here do not call back into this
	 * method; they are added again at the end. Sources are matched by identity, and hidden sources
	 * are ignored.
	 */
	private void handleChange( Object source, String property ){
		// find source and target AbstractValue2
		AbstractValue2 sourceAbstractValue2, targetAbstractValue2;
		
		if( source == first ){
			sourceAbstractValue2 = first;
			targetAbstractValue2 = second;
		}
		else if( source == second ){
			sourceAbstractValue2 = second;
			targetAbstractValue2 = first;
		}
		else
			return;

		// skip hidden source values
		if( !sourceAbstractValue2.isShown() )
			return;
		
		// remove listeners
		removeListeners();
		
		// determine connecting action to take
		if( oneWay && targetAbstractValue2.isShown() ){
			// one-way: copy only from a disabled source into an enabled target
			if( targetAbstractValue2.isEmpty() && !sourceAbstractValue2.isEmpty() )
				targetAbstractValue2.assignValue( sourceAbstractValue2.getValue() );
		}
		else{
			// Reached in two-way mode, and also in one-way mode when the target is hidden. The
			// target follows connection changes and then the value and lock state.
			if( "value_disconnected".equalsIgnoreCase( property ) ){
				targetAbstractValue2.detach();
				targetAbstractValue2.refresh( true );
			}
			else if( "value_connected".equalsIgnoreCase( property ) ){
				targetAbstractValue2.attach();
			}

			// assign through the connected value if the target is attached
			if( targetAbstractValue2.isAttached() ){
				// While attached, the value goes to the connected value rather than to the target
				// itself.
				targetAbstractValue2.getConnectedValue().assignValue( sourceAbstractValue2.getValue() );
			}
			else{
				targetAbstractValue2.assignValue( sourceAbstractValue2.getValue() );
			}
			
			targetAbstractValue2.setLocked( sourceAbstractValue2.isLocked() );
		}
			
		addListeners();
	}
		
}
