package unnamed;

/**
 * Class which wraps a UI element which
 * can be addressed by a label and a name.
 */
public class LabeledItem extends ReferenceItem implements RowListener {

  /**
   * bean constructor which creates an instance
   * with a given location, address and text.
   *
   * @param path NormalizedName the location where the UI
   * element is positioned.
   * @param id String the address which identifies the
   * position from within the location.
   * @param text String the text of the element.
   */
  public LabeledItem( NormalizedName path, String id, String text ) {
    // This class declares no members of its own beyond this constructor.
    super(path, id, text);
  }

}
