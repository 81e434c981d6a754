/*
 * Builds the block name of a form export from a title, a code and a suffix. The header and prefix
 * parts come from methods that subclasses can override.
 */
package unnamed;

/**
 * Builds the text of a record from a title, a code and a suffix.
 */
public class FormattedRecord extends FormExporter
{

  private String title;
  private int code;
  private String suffix;


  /**
   * Creates a new instance for the given fields.
   */
  public FormattedRecord(String title, int code, String suffix)
  {
    // The first argument to the exporter is null. The converter is the inherited default
    // converter.
    super(null, defaultConverter);
    this.title = title;
    this.code = code;
    this.suffix = suffix;
  }

  /** @see FormExporter#getBlockName */
  public String getBlockName()
  {
    return buildText(title);
  }

  /**
   * Appends the parts in a fixed order: header, converter name, suffix, the given title, code,
   * prefix, one space and the session version. For example, with an empty header and prefix, the
   * version follows the code after a single space.
   */
  protected String buildText(String title)
  {
    StringBuffer result = new StringBuffer();
    result.append(getHeader());

    result.append("").append(getConverter().getName());
    result.append("").append(getSuffix());
    result.append("").append(title);
    result.append("");
    result.append("").append(getCode());
    result.append("");
    result.append("").append(getPrefix());
    result.append(" ");
    result.append("").append(Preferences2.getSession().getVersion()).append("");
    result.append("");

    return result.toString();
  }


  protected String getPrefix()
  {
    return "";
  }

  protected String getSuffix()
  {
    return suffix;
  }

  protected int getCode()
  {
    return code;
  }

  protected String getHeader()
  {
    return "";
  }

}
