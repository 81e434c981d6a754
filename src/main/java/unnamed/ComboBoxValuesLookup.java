package unnamed;

/**
 * Provides access to the combo box values.
 */
public class ComboBoxValuesLookup extends LocalizedText {

  @Override
  protected String bundleName() {
    return "ComboBoxValues";
  }
}
