package unnamed;

/**
 * A page control that shows a value of a declaration: it can be hidden and
 * is told the declaration it belongs to.
 */
public interface FormComponent {

    boolean isHidden();

    void setTaxData(AbstractTaxData taxData);
}
