/*
 * Three states an execution can be in: started, failed or not implemented.
 */
package unnamed;

public enum ExecutionState {
	
	Started, 
	Failed, 
	NotImplemented;
	
}
