/*
 * Toggle model that ignores presses while its printer is read-only, and lets a focused, already
 * selected button in a non-required ToggleGroup clear the whole group instead of staying pressed.
 */
package unnamed;

import javax.swing.JToggleButton;

class GroupAwareToggleModel extends JToggleButton.ToggleButtonModel {
	
	final SubreportPrinter owner;
	
	public GroupAwareToggleModel(SubreportPrinter owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void setPressed(boolean b) {
		if (owner.isReadOnly()) {
			return;
		}
		
		if (owner.hasFocus() && (getGroup() != null) && (getGroup() instanceof ToggleGroup)) {
			ToggleGroup group = (ToggleGroup) getGroup();
			
			if (!group.isRequired() && isSelected()) {
				group.deselectAll();
	            
	            return;
			}
		}

		super.setPressed(b);
	}

}
