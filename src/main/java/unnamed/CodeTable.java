package unnamed;

public class CodeTable {
  private int code;
  private String[] names;
  private int[] values;

  public CodeTable(int code, String[] names, int[] values) {
    this.code = code;
    this.names = names;
    this.values = values;
  }

  public int getCode() {
    return code;
  }

  public int lookupCode(String tag) {
    int value = -1;
    if(tag == null || tag.equals(""))
      return value;
    for (int i = 0; i < names.length; i++) {
      if (tag.equals(names[i])) {
        value = values[i];
        break;
      }
    }
    return value;
  }
}
