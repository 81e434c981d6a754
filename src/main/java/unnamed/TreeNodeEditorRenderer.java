/*
 * Serves a JTree as both renderer and editor: each cell is a panel holding a styled label and a
 * button. For page nodes the button is shown when the row is the FormTree's selected row and the
 * page's target is editable. Editing goes to a second instance, so the component being edited is
 * not the one used for painting. A press on the label and the button's action both reach the same
 * ActionListener, and the editor keeps no value of its own.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeEditorRenderer extends MouseAdapter
                                    implements TreeCellEditor, TreeCellRenderer {

	private JPanel panel;

	private NodeButton editorField;

	/**
	 * One renderer and one button are reused for every cell, and createRendererComponent
	 * reconfigures them on each call.
	 */
	private StyledTreeCellRenderer renderer = new StyledTreeCellRenderer();

	private ActionListener clickListener;

	private TreeNodeEditorRenderer editorDelegate;

	public TreeNodeEditorRenderer(ActionListener actionListener) {
		this.clickListener = actionListener;

		initComponents();
	}

	private void initComponents() {
		renderer.addMouseListener(this);

		editorField = new NodeButton(1);
		editorField.addActionListener(clickListener);

		panel = buildPanel();
	}

	private JPanel buildPanel() {
		// The renderer fills a default-width column, then a 1dlu gap, then the button left-aligned
		// at its preferred size.
		FormLayout layout = new FormLayout("fill:d, 1dlu, l:pref", "pref");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		builder.add(renderer, cc.xy(1, 1));
		builder.add(editorField, cc.xy(3, 1));

		builder.getPanel().setOpaque(false);

		return builder.getPanel();
	}

	private Component createRendererComponent(JTree tree, Object value,
	                                          boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
		// Requires the tree to be a FormTree; the selected row counts as edit mode.
		boolean inEditMode = ((FormTree) tree).getSelectedRow() == row;

		if (value instanceof PageTreeNode) {
			PageTreeNode node = (PageTreeNode) value;
			FieldTarget content = node.getPage();

			editorField.setVisible(inEditMode && content.isEditable());

			// The button gets a target only while visible, so a hidden button can still hold the
			// previous node's target.
			if (editorField.isVisible()) {
				editorField.setTarget(content);
			}
		}

		panel.revalidate();

		return panel;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,
	                                              boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		return createRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value,
	                                            boolean isSelected, boolean expanded, boolean leaf, int row) {
		// Created on first edit and reused afterwards; hasFocus is always passed as true for the
		// editor.
		if (editorDelegate == null) {
			editorDelegate = new TreeNodeEditorRenderer(clickListener);
		}
		return editorDelegate.createRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
	}

	public void addCellEditorListener(CellEditorListener l) {
	}

	public void cancelCellEditing() {
	}

	public Object getCellEditorValue() {
		return null;
	}

	/**
	 * Answers from the button's visibility as last set while rendering with this instance.
	 */
	public boolean isCellEditable(EventObject event) {
		return editorField.isVisible();
	}

	public void removeCellEditorListener(CellEditorListener l) {
	}

	/**
	 * Returning false keeps the tree from changing its selection because of the editing event.
	 */
	public boolean shouldSelectCell(EventObject event) {
		return false;
	}

	/**
	 * Editing always stops when asked, and since no listeners are kept, none are notified.
	 */
	public boolean stopCellEditing() {
		return true;
	}

	/**
	 * Consumes the press on the label and reports it as COMMAND_MOUSE_CLICK with this object as
	 * the source.
	 */
	@Override
	public void mousePressed(MouseEvent evt) {
		evt.consume();

		clickListener.actionPerformed(new ActionEvent(this, 0,
		                                              "COMMAND_MOUSE_CLICK"));
	}
}
