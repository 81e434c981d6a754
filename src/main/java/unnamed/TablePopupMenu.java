/*
 * Mouse handler for the grid's text tiles that builds and shows a context menu with cut, copy,
 * paste, insert, delete and clear. Press and release events are handed to tasks that run later on
 * the event thread. A menu appears only on the platform popup trigger, while no cell is being
 * edited and the application is writable. Each menu build rereads the system clipboard, so paste
 * is enabled only for content the grid's edit controller accepts. The chosen item's action is
 * dispatched to the owning grid, and menu visibility is mirrored into the grid's popupShowing
 * flag.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Das Popup-Menü der Tabelle der Gruppenfelder.
 * Ermöglicht das Kopieren und Einfügen inner- sowie ausserhalb der Anwendung.
 */
class TablePopupMenu extends MouseAdapter implements ActionListener, PopupMenuListener {

	TablePopupMenu(final FormGrid owner) {
		this.owner = owner;
	}

	/**
	 * Stores the clipboard contents for the later paste action and reports whether the edit
	 * controller accepts them. When it does not, or the clipboard is unavailable, the field is
	 * cleared and false is returned.
	 */
	private boolean loadClipboard() {
		try {
			try {
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			} catch (Exception e) {
				// ignored
			}
			if (owner.editController.canPaste(clipboard)) {
				return true;
			}
		} catch (IllegalStateException ise) {
			// empty
		}
		clipboard = null;
		return false;
	}

	// Show menu only on PopUp Trigger
	public void mousePressed(MouseEvent e) {
		SwingUtilities.invokeLater(new PopupPressTask(this, e));
	}

	// Show menu only on PopUp Trigger
	public void mouseReleased(MouseEvent e) {
		SwingUtilities.invokeLater(new PopupReleaseTask(this, e));
	}

	void showPopup(MouseEvent e) {
		if (e.isPopupTrigger() && !owner.editController.isEditing() && !AppConfig.isReadOnly()) {
			// The cast assumes this listener is registered only on TextTile components; any other
			// source throws ClassCastException.
			TextTile c = (TextTile) e.getSource();
			// Hole Koordinaten der Cell bevor das Menu angezeigt wird
			int col = c.getIndex();
			KeyNavigablePopupMenu popup = createMenu(col);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Items are rebuilt on every call and kept in fields, so actionPerformed can tell by identity
	 * which item was clicked. Labels switch to the V keys when the grid is not horizontal.
	 */
	protected KeyNavigablePopupMenu createMenu(int col) {
		KeyNavigablePopupMenu popupMenu = new KeyNavigablePopupMenu();
		cutItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Cut" : "QFTable.menu.CutV"),
				FormGrid.cutIcon);
		cutItem.addActionListener(this);
		popupMenu.add(cutItem);

		copyItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Copy" : "QFTable.menu.CopyV"),
				FormGrid.copyIcon);
		copyItem.addActionListener(this);
		popupMenu.add(copyItem);

		pasteItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Paste" : "QFTable.menu.PasteV"),
				FormGrid.pasteIcon);
		pasteItem.addActionListener(this);
		// Paste is disabled when the clipboard holds nothing the grid can take.
		if (!loadClipboard()) {
			pasteItem.setEnabled(false);
		}
		popupMenu.add(pasteItem);

		popupMenu.addSeparator();

		insertItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Insert" : "QFTable.menu.InsertV"),
				FormGrid.insertIcon);
		insertItem.addActionListener(this);
		deleteItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Delete" : "QFTable.menu.DeleteV"),
				FormGrid.deleteIcon);
		deleteItem.addActionListener(this);

		// Insert and delete items are always created and passed to updateMenuItems, but they are
		// added to the menu only when the model supports inserting and deleting.
		if (owner.gridModel.supportsInsertDelete())// Only if the table supports inserting and deleting cells
		{
			popupMenu.add(insertItem);
			popupMenu.add(deleteItem);
		}

		clearItem = new JMenuItem(FormGrid.localize(owner.horizontalLayout ? "QFTable.menu.Clear" : "QFTable.menu.ClearV"),
				FormGrid.clearIcon);
		clearItem.addActionListener(this);
		popupMenu.add(clearItem);
		popupMenu.addPopupMenuListener(this);

		owner.updateMenuItems(deleteItem, clearItem, cutItem, pasteItem);

		return popupMenu;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(cutItem)) {
			owner.cutSelection();
		} else if (e.getSource().equals(copyItem)) {
			owner.copySelection();
		} else if (e.getSource().equals(pasteItem)) {
			// Pastes the contents captured when the menu was built, not the current clipboard.
			owner.paste(clipboard);
		} else if (e.getSource().equals(insertItem)) {
			owner.insertCells();
		} else if (e.getSource().equals(deleteItem)) {
			owner.deleteCells();
		} else if (e.getSource().equals(clearItem)) {
			owner.clearCells();
		}
	}

	//// -- Folgende Methoden (IMPLEMENTIERT von 'PopUpMenuListener') erledigen das
	//// korrekte Reagieren auf die Benutzeraktion

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		owner.popupShowing = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent
	 * )
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		owner.popupShowing = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		// Cancelling also clears the flag, so it does not stay set when the menu is dismissed
		// without a choice.
		owner.popupShowing = false;
	}

	private Transferable clipboard;

	private JMenuItem cutItem;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem insertItem;
	private JMenuItem deleteItem;
	private JMenuItem clearItem;

	final FormGrid owner;

}
