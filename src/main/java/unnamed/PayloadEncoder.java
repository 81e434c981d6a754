/*
 * Turns a tax document and one element into encoded bytes.
 */
package unnamed;

public interface PayloadEncoder
{
  byte[] encode(AbstractTaxData doc, Object element);
}
