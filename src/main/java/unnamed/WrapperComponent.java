package unnamed;

import javax.swing.event.ChangeListener;

/**
 * A component that wraps another control of the page and assists its input
 * (e.g. a lookup list over a field).
 */
interface WrapperComponent {

    void addChangeListener(ChangeListener listener);

    /** True if this component wraps the given control. */
    boolean wraps(FormComponent2 control);

    /** The model of the wrapped control. */
    RecordModel getWrappedModel();

    /** Shows the hints of the wrapper (while notes are placed). */
    void showWrapperHints();

    void hideWrapperHints();
}
