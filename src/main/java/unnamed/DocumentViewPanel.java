/*
 * Tool panel that wraps an AssistantController for one Document2 session and gives the desktop its
 * parts: the assistant canvas, a footer made of the editor panel and a centred step toolbar, a
 * header panel chosen by declaration mode, and a close toolbar. onActivate registers the
 * assistant's listeners and marks a form as pending. canClose may then ask the user to confirm
 * before leaving. onDeactivate clears the pending mark. onClose releases the assistant and toolbar
 * builder and nulls every panel, so no other method may be called after it. scheduleRefresh and
 * refresh form a pair that remembers keyboard focus and later restores it.
 */
package unnamed;

import com.jgoodies.uif.component.UIFToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public final class DocumentViewPanel extends JPanel implements ToolPanel {

    private AssistantController assistant;
    private KurslisteToolBarBuilder toolBarBuilder;
    private JPanel listPanel;
    private JPanel detailPanel;
    private JPanel stepPanel;

    private Component focusOwner;
    /**
     * Set by onActivate and cleared by onDeactivate or by a confirmed leave; canClose only asks
     * for confirmation while it is true.
     */
    private boolean formPending = false;

    /**
     * All three panels are built eagerly. toolBarBuilder must exist before createStepPanel runs,
     * because that method asks it for the step toolbar.
     */
    public DocumentViewPanel(Document2 session) {
        assistant = new AssistantController(session);
        toolBarBuilder = new KurslisteToolBarBuilder();

        listPanel = createTopPanel();
        detailPanel = createBottomPanel();
        stepPanel = createStepPanel();
    }

    /**
     * Each resource is released before its field is nulled. The null checks let a second call pass
     * quietly, but getComponent, onActivate and the other methods dereference assistant without
     * checks.
     */
    public void onClose() {

        if (assistant != null) assistant.release();
        assistant = null;

        if (toolBarBuilder != null) toolBarBuilder.release();
        toolBarBuilder = null;

        listPanel = null;
        detailPanel = null;
        stepPanel = null;
    }

    private JToolBar createCloseToolBar() {
        JToolBar toolBar = new UIFToolBar("Close");
        toolBar.add(ActionRegistry.get("closeDocument"));
        return toolBar;
    }

	/**
	 * Returns the component, that will be displayed as first panel on
	 * the desktop.
	 *
	 * @return the assistant's canvas
	 */
    public Component getComponent() {
        return assistant.getCanvas();
    }

	/**
	 * Returns the component, that will be displayed as second panel on
	 * the desktop.
	 *
	 * @return the editor panel together with the step panel
	 */
    public Component getFooterComponent() {
        // A new wrapper is built on every call, but stepPanel is a single instance. Because Swing
        // gives a component only one parent, adding it here takes it out of any wrapper returned
        // earlier.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(assistant.getEditorPanel(), "North");
        panel.add(stepPanel, "Center");
        return panel;
    }

	public JPanel getHeaderPanel() {

		// In declaration mode the header shows the print toolbar panel; otherwise it shows the
		// step navigation panel.
		if(AppController.getInstance().isDeclarationMode()) {
			return detailPanel;
		}
		return listPanel;
	}

    public Icon getIcon() {
        return IconLoader.getIcon("ast_step_icon.icon");
    }

    public String getTitle() {
		return "" ;
	}

    public JToolBar getToolBar() {
        return createCloseToolBar();
    }

    public void onActivate() {
        AppController.getInstance().setUpdating(true);
        assistant.addListeners();
        assistant.updateTitle();

        // Both form-printing actions are switched off each time this panel becomes active.
        ActionRegistry.get("printCurrentForm").setEnabled(false);
        ActionRegistry.get("printFormOnOriginal").setEnabled(false);

        formPending = true;
    }

    public void onDeactivate() {
        formPending = false;
        assistant.removeListeners();
    }

    public boolean canClose() {
        // The check is skipped entirely when offline, or when no form is pending, or when the
        // assistant reports a valid state. A choice of 0 means the user confirmed leaving; any
        // other answer keeps the panel open and the form pending.
        if (!AppConfig.getInstance().isOffline() && formPending && !assistant.isValidState()) {
            String message = Messages.getString("Framework", "Message.EmptyRequiredValues.text");
            int choice = MessageDialogs.askConfirm(message, 0);
            if (choice == 0) {
                // User has confirmed to leave even with empty required values.
                formPending = false;
                return true;
            } else {
                formPending = true;
                return false;
            }
        }
        return true;
    }

    public void scheduleRefresh() {
    	// Records whichever component holds focus now, possibly null; refresh later asks that same
    	// component to take focus back.
    	focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

	public void refresh() {
		if(focusOwner != null) {
			focusOwner.requestFocusInWindow();
		}
	}

    private JPanel createTopPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new AstNavigation().createStepToolBar(), "Center");
        panel.setBorder(new EdgeBorder());
        return panel;
    }

    private JPanel createBottomPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new AstNavigation().createPrintToolBar(), "Center");
        panel.setBorder(new EdgeBorder());
        return panel;
    }

    private JPanel createStepPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        JToolBar toolBar = toolBarBuilder.createToolBar();
        // Axis 0 is the horizontal X axis, and the glue on both sides centres the toolbar within
        // the box.
        Box box = new Box(0);
        box.add(Box.createHorizontalGlue());
        box.add(toolBar);
        box.add(Box.createHorizontalGlue());

        panel.add(box, "Center");
        panel.setBorder(new BottomEtchedBorder());
        // The step panel stays hidden until setActive(true) is called.
        panel.setVisible(false);
        return panel;
    }

    public void setActive(boolean visible) {
        stepPanel.setVisible(visible);
    }


}
