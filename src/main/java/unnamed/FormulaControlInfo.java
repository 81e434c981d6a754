/*
 * Holds a snapshot of a form element's formula settings: control name, index, formula, flags and
 * an optional table column. writeTo serializes the fields into a buffer and emits its length
 * followed by the bytes, so readFrom reads exactly one record's bytes and parses them in the same
 * field order. Equality ignores case for the name, formula and table name and leaves out active
 * and saved.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FormulaControlInfo {
  private String ctrlName;
  private String formula;
  private boolean hidden;
  private boolean disabled;
  private boolean protectedFlag;
  private int index;

  /**
   * An empty table name and column -1 mark a control outside any table; hasTable tests only the
   * name.
   */
  private String tableName = "";
  private int columnIndex = -1;

  private boolean active = true;

  /**
   * Starts true and changes only through setSaved or readFrom; it is serialized but not part of
   * equals.
   */
  private boolean saved = true;

  public FormulaControlInfo() {
  }

  public FormulaControlInfo(Element2 element, int index) {
    this(element, index, "", -1);
  }

  /**
   * Copies the element's current values, so later changes to the element are not reflected here.
   */
  public FormulaControlInfo
          (Element2 element, int index, String tableName, int columnIndex) {
    this.ctrlName = element.getControlName();
    this.index = index;
    this.formula = element.getFormula();
    this.hidden = element.isHiddenControl();
    this.disabled = element.isDisabled();
    this.protectedFlag = element.isProtected();
    this.tableName = tableName;
    this.columnIndex = columnIndex;
    this.active = element.isActive();
  }

  public String getCtrlName() {
    return ctrlName;
  }

  public int getIndex() {
    return index;
  }

  public String getFormula() {
    return formula;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public boolean isProtected() {
    return protectedFlag;
  }

  public boolean hasTable() {
    return StringUtils.isNotBlank(tableName);
  }

  public String getTableName() {
    return tableName;
  }

  public int getColumnIndex() {
    return columnIndex;
  }

  public boolean isActive() {
    return active;
  }

  public boolean isSaved() {
    return saved;
  }

  public void setSaved(boolean saved) {
    this.saved = saved;
  }

  public void setIndex(int index) {
    this.index = index;
  }


  /**
   * ctrlName, formula and tableName must be non-null, since writeUTF rejects null. Adding a field
   * means changing writeTo and readFrom together in the same order, or records written before the
   * change no longer parse.
   */
  public void writeTo(DataOutputStream out)
          throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);

    dos.writeUTF(ctrlName);
    dos.writeInt(index);
    dos.writeUTF(formula);
    dos.writeBoolean(hidden);
    dos.writeBoolean(disabled);
    dos.writeBoolean(protectedFlag);
    dos.writeUTF(tableName);
    dos.writeInt(columnIndex);
    dos.writeBoolean(active);
    dos.writeBoolean(saved);

    dos.flush();
    dos.close();
    dos = null;

    byte[] buffer = bos.toByteArray();

    out.writeInt(buffer.length);
    out.write(buffer);
    out.flush();
  }

  /**
   * Because exactly the prefixed number of bytes is consumed, the outer stream ends past this
   * record even when parsing inside the buffer stops early; fields not reached keep their previous
   * values.
   */
  public void readFrom(DataInputStream in)
          throws IOException {
    byte[] buffer = new byte[in.readInt()];
    in.readFully(buffer);

    DataInputStream din =
            new DataInputStream(new ByteArrayInputStream(buffer));
    try {
      ctrlName = din.readUTF();
      index = din.readInt();
      formula = din.readUTF();
      hidden = din.readBoolean();
      disabled = din.readBoolean();
      protectedFlag = din.readBoolean();
      tableName = din.readUTF();
      columnIndex = din.readInt();
      active = din.readBoolean();
      saved = din.readBoolean();
    } catch (IOException e) {
    }
    din.close();
    din = null;
  }

  /**
   * equalsIgnoreCase is called on this object's values, so its name, formula and table name must
   * be non-null.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;

    if (obj instanceof FormulaControlInfo == false)
      return false;

    FormulaControlInfo other = (FormulaControlInfo) obj;

    if (this.getCtrlName().equalsIgnoreCase(other.getCtrlName()) == false)
      return false;

    if (this.getIndex() != other.getIndex())
      return false;

    if (this.getFormula().equalsIgnoreCase(other.getFormula()) == false)
      return false;

    if (this.isHidden() != other.isHidden())
      return false;

    if (this.isDisabled() != other.isDisabled())
      return false;

    if (this.isProtected() != other.isProtected())
      return false;

    if (this.getTableName().equalsIgnoreCase(other.getTableName()) == false)
      return false;

    if (this.getColumnIndex() != other.getColumnIndex())
      return false;

    return true;
  }

  /**
   * Table and column parts appear only when set, giving for example "Ctrl: A; Formula: B; Index:
   * 0; ".
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    buffer.append("Ctrl: ");
    buffer.append(ctrlName);
    buffer.append("; ");

    buffer.append("Formula: ");
    buffer.append(formula);
    buffer.append("; ");

    buffer.append("Index: ");
    buffer.append(index);
    buffer.append("; ");

    if (StringUtils.isNotBlank(tableName)) {
      buffer.append("Table: ");
      buffer.append(tableName);
      buffer.append("; ");
    }

    if (columnIndex != -1) {
      buffer.append("Column: ");
      buffer.append(columnIndex);
      buffer.append("; ");
    }

    return buffer.toString();
  }

}
