/*
 * Base for named entries whose subclasses supply formatValue; describeName yields a name XML
 * attribute only for a non-blank name, otherwise an empty string.
 */
package unnamed;

public abstract class NamedEntry {
  private String name;

  public NamedEntry(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  protected String describeName() {
    return StringUtils.isNotBlank(this.getName())
            ? XmlUtil.attribute("name", this.getName())
            : "";
  }

  public abstract String formatValue(int value);
}
