package unnamed;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The focus order of a closable panel: the layout order, skipping the
 * fields that are not shown.
 */
class VisibleFieldFocusPolicy extends LayoutFocusTraversalPolicy {

    final ClosablePanel owner;

    VisibleFieldFocusPolicy(ClosablePanel owner) {
        this.owner = owner;
    }

    @Override
    protected boolean accept(Component c) {
        return c.isShowing() && super.accept(c);
    }
}
