package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the assistant's page out again when its canvas changes size, so that
 * the fit-to-window and fit-to-width zooms follow the window.
 */
class ComponentResizeListener extends ComponentAdapter {

    final AssistantController owner;

    ComponentResizeListener(AssistantController owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.refreshLayout();
    }
}
