package unnamed;

/**
 * Base of the conditions added to a check (see ValueListModel#addChecker).
 * {@link Row#isChanged()} tells whether the condition holds.
 */
public abstract class CheckerBase extends FormElement implements Row {
}
