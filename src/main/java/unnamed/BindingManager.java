package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps values adjusted while they change (see {@link PropertyBinding}):
 * each bound value is adjusted again after each change.
 */
public final class BindingManager {

    private final List<PropertyBinding> bindings = new ArrayList<PropertyBinding>();

    public BindingManager() {
    }

    /** Keeps the given value adjusted by the given adjuster. */
    public void bind(AbstractValue2 target, BoundValueAdjuster adjuster) {
        if (target != null && adjuster != null) {
            bindings.add(new PropertyBinding(this, target, adjuster));
        }
    }

    public int getBindingCount() {
        return bindings.size();
    }

    /** Ends all bindings. */
    public void dispose() {
        for (PropertyBinding binding : bindings) {
            binding.dispose();
        }
        bindings.clear();
    }
}
