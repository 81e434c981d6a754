/*
 * An immutable pair of an int index and a double amount, with no accessors.
 */
package unnamed;

final class IndexedAmount {

  private final int index;
  private final double amount;

  IndexedAmount(int index, double amount) { 
    super();
    this.index = index;
    this.amount = amount;
  } 
}
