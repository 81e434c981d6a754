package unnamed;

/**
 * A field value as resolved by a tax data for a form index (AbstractTaxData.resolveValue).
 */
public interface ResolvedValue {
}
