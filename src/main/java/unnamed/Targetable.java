/*
 * Contract for objects that accept a FieldTarget and report readiness.
 */
package unnamed;

public abstract interface Targetable {
	public abstract void setTarget(FieldTarget target);

	public abstract boolean isReady();
}
