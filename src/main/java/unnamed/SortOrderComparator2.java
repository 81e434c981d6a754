/*
 * Orders assistant steps by ascending step code.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sort by step-code. 
 */
class SortOrderComparator2 implements Comparator {
	
	final StepNavigator navigator;
	
	SortOrderComparator2(StepNavigator navigator) {
		this.navigator = navigator;
	}

	public int compare(Object o1, Object o2) {
		// A non-step object compares as greater on either side, so for two such objects each
		// claims to be greater than the other.
		if (!(o1 instanceof AssistantStep))
			return 1;
		if (!(o2 instanceof AssistantStep))
			return 1;
		
		int i1 = ((AssistantStep) o1).getStepCode();
		int i2 = ((AssistantStep) o2).getStepCode();
		if (i1 < i2)
			return -1;
		if (i1 > i2)
			return 1;
		return 0;
    }
}
