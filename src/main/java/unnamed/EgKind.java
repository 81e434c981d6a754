package unnamed;

/**
 * The module definition kind with the id "EG".
 */
public final class EgKind
    extends ModuleDefinition {

  /**
   * The single shared instance; the private constructor stops any other from being made.
   */
  private final static EgKind instance = new EgKind("EG");

  /**
   * Returns the EgKind instance
   *
   * @return the instance
   */
  public static EgKind getInstance() {
    return instance;
  }

  private EgKind(String id) {
    super(id);
  }

}
