/*
 * Focus order for a form layer: components are sorted by FocusOrder, and only form components with
 * a tab index other than -1 may take focus, subject to the base policy's own checks.
 */
package unnamed;

import java.awt.Component;

import javax.swing.SortingFocusTraversalPolicy;

class FormFocusTraversalPolicy extends SortingFocusTraversalPolicy {
    final FormLayerPane owner;

    FormFocusTraversalPolicy(FormLayerPane owner) {
        super(new FocusOrder(owner));
        this.owner = owner;
    }

    @Override
    protected boolean accept(Component c) {
        if (c instanceof FormComponent2
                && FormLayerPane.getTabIndex((FormComponent2) c) != -1)
            return super.accept(c);
        else
            return false;
    }
}
