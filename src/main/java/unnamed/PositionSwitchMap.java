/*
 * Maps PrintPosition ordinals to 1, 2 and 3 for three positions; all other ordinals stay 0.
 */
package unnamed;

class PositionSwitchMap {
    static final int POSITION_ORDINALS[] = new int[PrintPosition.values().length];
    static {
        // Each entry is guarded on its own, so a missing constant leaves only its own slot at 0.
        try {
        	POSITION_ORDINALS[PrintPosition.POSITION_AFTER_PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError x) {
        }
        try {
        	POSITION_ORDINALS[PrintPosition.POSITION_AFTER_FORM.ordinal()] = 2;
        } catch (NoSuchFieldError x) {
        }
        try {
        	POSITION_ORDINALS[PrintPosition.POSITION_AFTER_PRINTOUT.ordinal()] = 3;
        } catch (NoSuchFieldError x) {
        }
    }
}
