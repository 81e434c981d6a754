/*
 * Runnable that gives the panel's table keyboard focus and selects its first cell, row 0 and
 * column 0, without toggling or extending the selection.
 */
package unnamed;

class FocusTableTask implements Runnable
{
    final ConnectionManager panel;

    FocusTableTask(ConnectionManager panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.table.requestFocusInWindow();
        panel.table.changeSelection(0, 0, false, false);
    }
}
