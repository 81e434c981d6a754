/*
 * Bounded range model that carries its own adjusting flag; setting the flag fires no change event.
 */
package unnamed;

import javax.swing.DefaultBoundedRangeModel;

class FlaggedRangeModel extends DefaultBoundedRangeModel {
    private boolean adjusting = false;

    @Override
    protected void fireStateChanged() {
        super.fireStateChanged();
    }

    public void setAdjusting(boolean value) {
        adjusting = value;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

}
