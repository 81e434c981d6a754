package unnamed;

/**
 * Provides the family information of a declaration that formulas and tax
 * calculators read: the married status, the senior citizen status and the
 * social deduction data (children and supported persons).
 */
public interface ValueSource3 {

  /**
   * @return BlankValue whether the tax payer is married
   */
  BlankValue getPrimary();

  /**
   * @return BlankValue whether the tax payer is a senior citizen
   */
  BlankValue getSecondary();

  /**
   * @return ContainerCollection the social deduction data
   */
  ContainerCollection getResult();

  /**
   * Releases the provider and its listeners.
   */
  void dispose();
}
