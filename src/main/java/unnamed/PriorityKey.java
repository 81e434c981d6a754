/*
 * Sortable key ordered by priority alone, lowest first; the timestamp is stored but plays no part
 * in compareTo.
 */
package unnamed;

public class PriorityKey implements Comparable {
	
	private int priority;
	private long timestamp;
	
	public PriorityKey(int priority, long timestamp) {
		super();
		this.priority = priority;
		this.timestamp = timestamp;
	}

	/** {@inheritDoc} */
	public int compareTo(Object obj) {
		if (obj instanceof PriorityKey) {
			PriorityKey other = (PriorityKey)obj;
			if (this.getPriority() < other.getPriority()) 
	            return -1; 
			else if (this.getPriority() > other.getPriority()) 
	            return 1; 
			else 
				return 0;
		}
		// Comparing with anything but a PriorityKey, null included, throws ClassCastException.
		throw new ClassCastException();
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public int getPriority() {
		return priority;
	}
}
