package unnamed;

public abstract interface Targetable {
	public abstract void setTarget(Target target);

	public abstract boolean isReady();
}
