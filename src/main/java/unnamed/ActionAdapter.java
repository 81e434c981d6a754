package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Adapter exposing an AssistantStep as a Swing action.
 */
class ActionAdapter extends AbstractAction {
	/**
	 * Loaded once when the class is initialised and shared by every instance.
	 */
	private static String selectionText = Messages.getString("Framework", "MainMenu.word.Selektion.text");

	/**
	 * the underlying step
	 */
	AssistantStep action;

	/**
	 * Constructs a new class instance for a given step.
	 *
	 * @param action the action to wrap
	 */
	public ActionAdapter(AssistantStep action) {
		// The first step shows the selection text. Other steps show the full title, or the label
		// when the title is empty.
		super(action.isFirst() ? selectionText : action.getFullTitle().length() > 0 ? action.getFullTitle() : action.getLabel());
		this.action = action;
	}
	
	/**
	 * Constructs a new class instance for a given step, never using the selection text.
	 *
	 * @param action the action to wrap
	 * @param other unused
	 */
	public ActionAdapter(AssistantStep action, boolean other) {
		super(action.getFullTitle().length() > 0 ? action.getFullTitle() : action.getLabel());
		this.action = action;
	}
	
	// interface implementation
	
	/**
	 * Gets the requested action property.
	 *
	 * @param key the key of the queried property
	 * @return the associated value
	 */
	@Override
	public Object getValue(String key) {
		// The icon and both descriptions are read from the step on every query, so they follow the
		// step's current state.
		if( key.compareToIgnoreCase("SmallIcon") == 0 )
			return action.getStatusIcon();

		if (key.equalsIgnoreCase("ShortDescription"))
			return action.getFullTitle();

		if (key.equalsIgnoreCase("LongDescription"))
			return action.getSubtitle();

		return super.getValue(key);
	}

	/**
	 * Performs this action.
	 *
	 * @param event the action event addressed to this listener.
	 */
	public void actionPerformed(ActionEvent event){
		// Clicks are ignored while actions are disabled for the whole application or while the
		// step has an assistant.
		if( !AppController.getInstance().isActionEnabled() )
			return;

		if( action.hasAssistent() )
			return;

		// Deferred so the click handler returns before the step runs.
		SwingUtilities.invokeLater(new ApplyRunnable(this));
	}	

	protected AssistantStep getAction() {
		return action;
	}
	
	/**
	 * Returns whether this action is enabled.
	 *
	 * @return boolean
	 */
	@Override
	public boolean isEnabled(){
		// Follows the step's status, so setEnabled on this action does not change what is
		// reported.
		return action.hasStatus();
	}

	/**
	 * Clears the wrapped action.
	 */
	protected void clearAction(){
		action = null;
	}
	
}
