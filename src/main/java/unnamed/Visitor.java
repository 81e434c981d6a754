package unnamed;

/**
 * A module that takes over the codes of a page (e.g. the page number) given
 * by the tax codes.
 */
public interface Visitor {

    void accept(TaxCodeSettings settings);
}
