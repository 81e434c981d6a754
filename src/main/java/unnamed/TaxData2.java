package unnamed;

/**
 * A tax document as seen by the conditions it may implement (see
 * {@link BooleanCondition}): the current document of the controller is
 * tested for such an interface and used through it.
 */
public interface TaxData2 {
}
