/*
 * Refreshes the owner's table and gives it focus, then invalidates and repaints the owner's panel
 * so the new state is drawn.
 */
package unnamed;

class ComponentRefresher implements Runnable {
    final EditorView owner;

    ComponentRefresher(EditorView owner) {
        this.owner = owner;
    }

    public void run() {
        owner.table.refresh();
        owner.table.requestFocusInWindow();
        owner.panel.invalidate();
        owner.panel.repaint();
    }
}
