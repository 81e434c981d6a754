/*
 * Base for named items with an enabled flag that starts as true; only subclasses or the package
 * can change it.
 */
package unnamed;

public abstract class NamedToggle {
	private String name;
	private boolean enabled = true;
	
	public NamedToggle(String namn) {
		this.name = namn;
	}
	public boolean isEnabled() {
		return enabled;
	}
	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
