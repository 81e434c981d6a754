/*
 * Keeps a checkbox-like BlankValue and an AssistantStep's selection in step. The constructor
 * registers on its own value. Each change first copies the checked state from any other BlankValue
 * that fired. When checked state and group selection differ, it selects or re-evaluates a set of
 * steps, stores and propagates each, and revalidates the page bar. After release, getSource
 * returns null.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionSyncListener implements PropertyChangeListener {

    private BlankValue         source;
    private AssistantStep               group;
    final AssistantStep         reference;


    public SelectionSyncListener(AssistantStep reference, BlankValue value, AssistantStep step) {
        this.reference = reference;
        source = value;
        group = step;
        source.addChangeListener(this);
    }

    public BlankValue getSource() {
        return source;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (!source.equals(event.getSource()) && event.getSource() instanceof BlankValue)
            source.setValue(((BlankValue)event.getSource()).isChecked());
        // Nothing to do when the checkbox already matches the group's selection, either way.
        if (source.isChecked() && group.isSelected() || !source.isChecked() && !group.isSelected())
            return;
        AssistantStep steps[];
        // A group with page number -1 is handled alone, or with all its children when it has an
        // assistant and is being unchecked.
        if (group.getPageNumber() == -1) {
            if (group.hasAssistent() && !source.isChecked()) {
                steps = new AssistantStep[1 + group.getChildCount()];
                steps[0] = group;
                for (int i = 0; i < group.getChildCount(); i++)
                    steps[i + 1] = group.getChild(i);

            } else {
                steps = new AssistantStep[1];
                steps[0] = group;
            }
        } else {
            AssistantStep pageStep = group.getParent();
            // Otherwise the steps are the siblings under the group's parent that share the
            // reference step's page number, shift level and unit index; the first pass counts them
            // so the second fills an array of exact size.
            int j = 0;
            for (int k = 0; k < pageStep.getChildCount(); k++)
                if (pageStep.getChild(k).getPageNumber() == reference.getPageNumber() && pageStep.getChild(k).getShiftLevel() == reference.getShiftLevel() && pageStep.getChild(k).getUnitIndex() == reference.getUnitIndex())
                    j++;

            steps = new AssistantStep[j];
            int i = 0;
            for (int k = 0; k < pageStep.getChildCount(); k++)
                if (pageStep.getChild(k).getPageNumber() == reference.getPageNumber() && pageStep.getChild(k).getShiftLevel() == reference.getShiftLevel() && pageStep.getChild(k).getUnitIndex() == reference.getUnitIndex())
                    steps[i++] = pageStep.getChild(k);

        }
        for (int l = 0; l < steps.length; l++) {
            if (source.isChecked()) {
                if (steps[l].hasAssistent()) {
                    // For a step with an assistant, the group's first child is marked selected and
                    // the step auto-selected; a table-step group also reloads its data, rebuilds
                    // the step index and disables the declaration buttons.
                    group.getChild(0).markSelected();
                    steps[l].markAutoSelected();
                    if (group.isTableStep()) {
                        group.loadData(true);
                        StepNavigator.rebuildIndex();
                        AppController.getInstance().setDeclarationButtons(false);
                    }
                } else {
                    steps[l].markSelected();
                }
            } else {
                steps[l].updateStatus();
            }
            AppController.getInstance().getCurrentSettings().putEntry(steps[l]);
            steps[l].propagateToChildren(true);
            steps[l] = null;
        }

        steps = null;
        AppController.getInstance().revalidatePageBar();
    }

    /**
     * Checks the value when the group's status type is anything but 0.
     */
    protected void syncState() {
        source.setValue(group.getStatusType() != 0);
    }

    public void release() {
        source = null;
        group = null;
    }

}
