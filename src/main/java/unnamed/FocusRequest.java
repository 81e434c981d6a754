package unnamed;

import java.awt.Component;

/**
 * Focuses a control of the page, scrolls it into view and shows the error
 * marks of the faulty controls, if any.
 */
class FocusRequest implements Runnable {

    final FormLayerPane owner;
    final FormLayerPane page;
    final Component component;
    final ComponentGroup group;

    FocusRequest(FormLayerPane owner, FormLayerPane page, Component component, ComponentGroup group) {
        this.owner = owner;
        this.page = page;
        this.component = component;
        this.group = group;
    }

    public void run() {
        if (component != null) {
            page.scrollToComponent(component);
            component.requestFocusInWindow();
        }
        if (group != null) {
            group.dispose();
        }
    }
}
