/*
 * Holds an enabled flag, which starts false and has no setter here, and two ToggleState objects,
 * each built with a back-reference to this instance.
 */
package unnamed;

public class ModelState {
    private boolean enabled;

    private ToggleState primary;
    private ToggleState secondary;

    public ModelState() {
        enabled = false;
        primary = new ToggleState(this);
        secondary = new ToggleState(this);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ToggleState getPrimary() {
        return this.primary;
    }

    public ToggleState getSecondary() {
        return this.secondary;
    }
}
