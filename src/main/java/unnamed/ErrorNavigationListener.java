/*
 * Connects an error table to field navigation. Selecting a row either jumps to the bound field or
 * only shows the error description, depending on the owner's pinErrorList flag, and a double click
 * always jumps. The constructor registers the mouse and selection listeners and binds Enter to a
 * focus-moving action; dispose removes the listeners and drops the table. Popup handling is
 * deferred with invokeLater to tasks that call back into showPopupMenu. navigateTo suspends the
 * navigator, jumps to the view's qualified name with the panel and tab taken from the error, and
 * then gives focus back to the table.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ErrorNavigationListener extends MouseAdapter implements ListSelectionListener { 

	JTable table;
	final ConnectionManager owner;

    public ErrorNavigationListener(ConnectionManager owner, JTable table) {
        super();
		this.owner = owner;
		this.table = table;
        this.table.addMouseListener(this);
        this.table.getSelectionModel().addListSelectionListener(this);
        // Enter moves the focus to the control of the selected error
        this.table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "moveFocusToControl");
        this.table.getActionMap().put("moveFocusToControl", new MoveFocusToControlAction(this, owner));
    } 

    public void dispose() {
        table.removeMouseListener(this);
        table.getSelectionModel().removeListSelectionListener(this);
        this.table = null;
    } 

    public void valueChanged(ListSelectionEvent event) {
        // Events fired while the selection is still being adjusted are skipped, so the handling
        // runs once per final selection.
        if (event.getValueIsAdjusting()) {
            return;
		}

		// Navigate directly if navigation to error fields is switched on
		if (owner.pinErrorList) { 
			// With no selected row, getSelectedRow gives -1, and that value is passed unchanged to
			// getErrorAt.
			navigateTo(owner.getErrorAt(table.getSelectedRow()), false);
		} else {
			owner.showErrorDescription(owner.getErrorAt(table.getSelectedRow()));
		} 
    } 

    public void mouseClicked(MouseEvent e) {
        int clicks = e.getClickCount();
        // Only exactly two clicks count as a double click; with pinErrorList off, a single or
        // triple click does nothing here.
        boolean doubleClicked = (clicks == 2);

        // rowAtPoint gives -1 when the point lies outside every row.
        int index = table.rowAtPoint(e.getPoint());

		if (owner.pinErrorList || doubleClicked) { 
			navigateTo(owner.getErrorAt(index), false);
		}
    } 

    public void mousePressed(MouseEvent e) {
        // Handling is deferred to the event thread, and both press and release are forwarded
        // because the popup trigger comes on either one depending on the platform.
        SwingUtilities.invokeLater(new PressedPopupTask(this, e));
    } 

    public void mouseReleased(MouseEvent e) {
        SwingUtilities.invokeLater(new ReleasedPopupTask(this, e));
    } 

    void showPopupMenu(MouseEvent e) {

        if (e.isPopupTrigger()) {
            final KeyNavigablePopupMenu menu = new KeyNavigablePopupMenu();
            // The item's label offers the opposite of the current pinErrorList setting.
            menu.add(new JMenuItem(new ToggleNavigationAction(this, 
				owner.pinErrorList ? "Do not navigate to error fields": "Navigate to error fields")));
            menu.show(e.getComponent(), e.getX(), e.getY());
        } 
    } 

    final void navigateTo(ItemSource error, boolean jumpToError) {     	
		// Has error?
        if (error != null) { 
            owner.showErrorDescription(error);

			// Navigate to the bound view
			AbstractValue2 view = error.getBinding();
            if (view != null) {
				Navigator n = Navigator.getInstance();

                int notebookTab = -1, notebookPanel = -1;

				// Did indicate real view position?
				if (error.getSelectedIndex() > 0) { 
					notebookPanel = error.getSelectedIndex() - 1;
				}
			
				// Did indicate real view position?
				if (error.getFocusIndex() >= 0) { 
					notebookTab = error.getFocusIndex();
				} 

				// Display all errors in this source
				owner.setErrorRows(error.getItems());

				// The navigator is suspended before navigating and is resumed only on the
				// null-error path below.
				n.suspend();
				n.setNavigating(jumpToError);                
				n.navigateToKey(ConnectionManager.getQualifiedName(view), notebookPanel, notebookTab);

				// Keep the focus on the error table
				this.table.requestFocusInWindow();
            } 
        } else {
			// A null error clears the shown rows and resumes the navigator that an earlier
			// navigation suspended.
			owner.setErrorRows((List)null);
            Navigator.getInstance().resume();
        } 
    } 
}
