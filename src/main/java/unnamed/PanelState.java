package unnamed;

/**
 * Whether the {@link FantomTableDialog} shows the line of totals under its
 * table: only if columns to total are chosen.
 */
class PanelState {

    private FantomTableDialog owner;

    PanelState(FantomTableDialog owner) {
        this.owner = owner;
    }

    boolean isVisible() {
        return owner != null && owner.selectedColumns != null && owner.selectedColumns.length > 0;
    }

    void dispose() {
        owner = null;
    }
}
