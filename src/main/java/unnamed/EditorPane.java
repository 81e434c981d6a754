package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The editor area of the main window: a titled pane that shows one of its
 * panels (the form editor or the assistant) at a time.
 */
public final class EditorPane extends Document2 implements UiState {

    /** The id of the form editor panel. */
    static final String FORM_PANEL = "editor_vector_form_panel";

    private final CardLayout cards = new CardLayout();

    private final JPanel cardPanel = new JPanel(cards);

    private final Map<String, ToolPanel> panels = new LinkedHashMap<String, ToolPanel>();

    private String currentId = null;

    private int updateDepth = 0;

    public EditorPane() {
        super("");
        setContent(cardPanel);
    }

    /**
     * Registers a panel under an id.
     *
     * @param id the id
     * @param panel the panel, a component
     */
    public void addPanel(String id, ToolPanel panel) {
        panels.put(id, panel);
        panel.setActive(AppController.getInstance().isActive());
        JPanel card = new JPanel(new BorderLayout());
        if (panel.getHeaderPanel() != null) {
            card.add(panel.getHeaderPanel(), BorderLayout.NORTH);
        }
        card.add(panel.getComponent(), BorderLayout.CENTER);
        if (panel.getFooterComponent() != null) {
            card.add(panel.getFooterComponent(), BorderLayout.SOUTH);
        }
        cardPanel.add(card, id);
    }

    public void showPanel(String id) {
        ToolPanel panel = panels.get(id);
        if (panel == null || id.equals(currentId)) {
            return;
        }
        ToolPanel previous = getCurrentView();
        if (previous != null) {
            // the panel is left: asked once, as a form page left (FieldTarget.deactivate)
            if (!previous.canClose()) {
                return;
            }
            previous.onDeactivate();
        }
        currentId = id;
        cards.show(cardPanel, id);
        setViewTitle(panel.getTitle());
        setIcon(panel.getIcon());
        setToolBar(panel.getToolBar());
        panel.onActivate();
    }

    public ToolPanel getCurrentView() {
        return currentId == null ? null : panels.get(currentId);
    }

    public boolean isActive() {
        return getCurrentView() != null;
    }

    public boolean isAvailable() {
        return FORM_PANEL.equals(currentId);
    }

    public void reset() {
        for (ToolPanel panel : panels.values()) {
            panel.refresh();
        }
    }

    public void setEditorReadOnly(boolean readOnly) {
        for (ToolPanel panel : panels.values()) {
            panel.getComponent().setEnabled(!readOnly);
        }
    }

    /**
     * Starts a change of the layout; the pane is laid out again when the
     * last change ends.
     */
    public void beginUpdate() {
        updateDepth++;
    }

    /**
     * Ends a change of the layout.
     */
    public void endUpdate() {
        if (updateDepth > 0) {
            updateDepth--;
        }
        if (updateDepth == 0) {
            revalidate();
            repaint();
        }
    }

    public void dispose() {
        panels.clear();
        cardPanel.removeAll();
        currentId = null;
    }
}
