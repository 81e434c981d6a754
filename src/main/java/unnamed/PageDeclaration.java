package unnamed;

/**
 * The PageDeclaration models an XML page declaration element.
 */
public class PageDeclaration
    extends NamedEntry {

  /**
   * A value of -1 means no page number; the XML then shows "*".
   */
  private int pageNumber = -1;
  private String namespace = "";

  private int sourceId = -1;
  private boolean repeatable = false;
  private boolean optional = false;
  private int ordinal = -1;

  /**
   * Creates a declaration with the placeholder name
   */
  private PageDeclaration() {
    // Used only to create a declaration carrying the placeholder name.
    super("${documentId}-${taxYear}");
  }

  /**
   * Constructor
   * @param name the page type name of the declaration
   * @param pageNumber the number of the declaration
   * @param pageSource the originating page source of the declaration
   */
  public PageDeclaration(String name, int pageNumber, PageSource pageSource) {
    super(name);
    // All other attributes are copied once from the page source; later changes to the source are
    // not seen.
    this.pageNumber = pageNumber;

    namespace = pageSource.getNamespace();

    sourceId = pageSource.getSourceId();
    repeatable = pageSource.isRepeatable();
    optional = pageSource.isOptional();
    ordinal = pageSource.getOrdinal();
  }

  /**
   * Getter for the page number. NOTE: Namespace information is not included.
   * @return the number
   */
  public int getPageNumber() {
    return pageNumber;
  }

  /**
   * Getter for the page namespace.
   * @return the namespace
   */
  public String getNamespace() {
    return namespace;
  }

  /**
   * Writes a descriptive string representing the page declaration
   * @return the descriptive string
   */
  @Override
  public String toString() {
    // Unlike getPageNumber, this text includes the namespace.
    return "Page. Number: " + getPageNumber() +
        "; Namespace:" + getNamespace() + "; Name: " + getName();
  }

  private String numberLabel() {
    if (getPageNumber() == -1) {
      // Only -1 becomes "*"; any other value, even another negative one, is written as digits.
      return "*";
    }
    else {
      return String.valueOf(getPageNumber());
    }
  }

  /**
   * Specifies how the page declaration should be represented in an XML
   * Document.
   * @param level the level in the XML hierarchy
   */
  @Override
  public String formatValue(int level) {

    StringBuffer sb = new StringBuffer();
    // The page element is written before the name elements, and both are nested at the given
    // level.
    sb.append(XmlUtil.simpleElement("page", numberLabel()));
    sb.append(describeName());
    return XmlUtil.nestedElement("declaration", sb.toString(), level);
  }

}
