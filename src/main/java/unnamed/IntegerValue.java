package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * An integer value.
 */
public final class IntegerValue extends AbstractValue2 implements RangedValue 
{
  /**
   * This class' logger.
   */
  private static final Logger LOG = Logger.getLogger(IntegerValue.class.getName());

  /**
   * The value. Default: 0.
   */
  private int value;

  /**
   * If set this integer value MUST be negative. Default: false.
   */
  private boolean alwaysNegative = false;

  /**
   * The stored (underived) value; it is written, read and returned as default only while the value
   * is not valid.
   */
  private int extra;

  private boolean optionFlag = false;

  /**
   * Kept as one byte, so it is written and read with writeByte and readByte; -1 by default.
   */
  private byte byteValue = -1;

  /**
   * Minimum value. Default: NaN.
   */
  private double minValue = Double.NaN;

  /**
   * Maximum value. Default: NaN.
   */
  private double maxValue = Double.NaN;

  /**
   * Independent of emptiness: it is copied, written and read, but never derived from the int
   * value.
   */
  private boolean nullMarker = false;

  /**
   * Constructor.
   */
  public IntegerValue()
  {
    super((byte) 1);
  }

  /**
   * Konstruktor mit Schlüssel.
   *
   * @param key
   *          Schlüssel.
   */
  public IntegerValue(String key)
  {
    super((byte) 1, key);
  }

  /**
   * Konstruktor mit Schlüssel und Negativwertstatus.
   *
   * @param key
   *          Schlüssel
   * @param alwaysNegative
   *          Should this value always be negative.
   */
  public IntegerValue(String key, boolean alwaysNegative)
  {
    super((byte) 1, key);
    this.setAlwaysNegative(alwaysNegative);
  }

  /**
   * Constructor. Performs a deep copy.
   *
   * @param otherValue
   *          the instance to copy.
   */
  public IntegerValue(IntegerValue otherValue)
  {
    super(otherValue);

    // isStatic returns alwaysNegative, so this copies that flag, subject to AppConfig.
    this.setAlwaysNegative(otherValue.isStatic());
    this.minValue = otherValue.getMinValue();
    this.maxValue = otherValue.getMaxValue();
    this.nullMarker = otherValue.isNull();
    this.extra = otherValue.extra;
    this.optionFlag = otherValue.optionFlag;
    this.byteValue = otherValue.byteValue;
    // An empty source leaves the copy empty; calling setIntValue would mark it filled and fire a
    // change event.
    if (!otherValue.isEmpty())
    {
      this.setIntValue(otherValue.getIntValue());
    }

  }

  /**
   * Performs a deep copy.
   *
   * @return clone of this instance.
   */
  @Override
  public Object clone()
  {
    return new IntegerValue(this);
  }

  /**
   * Creates a copy of this value and resets the copy.
   *
   * @return the reset copy.
   */
  @Override
  public AbstractValue2 duplicate()
  {
    // The copy keeps flags, range and stored value; reset then clears only the value.
    IntegerValue dup = (IntegerValue) this.clone();

    dup.reset();

    return dup;
  }

  /**
   * Copies the key, value and parameters of the given candidate to this candidate.
   *
   * @param otherCandidate
   *          the other candidate to copy values from.
   */
  @Override
  public void copyFrom(AbstractValue2 otherCandidate)
  {
    super.copyFrom(otherCandidate);

    if (otherCandidate instanceof IntegerValue)
    {
      this.setAlwaysNegative(((IntegerValue) otherCandidate).isStatic());
      // Passing true suppresses notification, but a current value outside the new range is still
      // clamped and fires an update.
      this.setMinValue(((IntegerValue) otherCandidate).getMinValue(), true);
      this.setMaxValue(((IntegerValue) otherCandidate).getMaxValue(), true);
    }
  }

  @Override
  public boolean isStatic()
  {
    return this.alwaysNegative;
  }

  /**
   * Legt fest, ob dieser Wert immer negativ sein muss.
   *
   * @param isNegative
   */
  public void setAlwaysNegative(final boolean isNegative)
  {
    // When AppConfig disallows the flag, the field keeps its current value even for false, and
    // only a request for true is logged.
    if (AppConfig.allowsAlwaysNegative())
    {
      this.alwaysNegative = isNegative;
    }
    else if (isNegative)
    {
      LOG.warning("Blocked attempt to set flag 'AlwaysNegative'. Value: " + this);
    }
  }

  @Override
  public void onFlagChanged(boolean newValue)
  {
    // The stored sign is adjusted only while the value is empty; the flag change itself goes
    // through setAlwaysNegative and may be blocked.
    if (isEmpty())
    {
      if (isStatic() && !newValue)
      {
        this.value = Math.abs(this.value);
      }
      else if (!isStatic() && newValue)
      {
        this.value = -Math.abs(this.value);
      }
    }
    this.setAlwaysNegative(newValue);
  }

  private IntegerValue getConnected()
  {
    return (IntegerValue) this.connectedValue;
  }

  @Override
  public Object getValue()
  {
    if (this.isEmpty())
    {
      return null;
    }

    // An attached value reads through the connected one, negated when always-negative: a connected
    // 5 gives -5.
    if (this.isAttached())
    {
      if (this.isStatic())
      {
        return new Integer(-Math.abs(this.getConnected().getIntValue()));
      }
      return this.getConnected().getValue();
    }

    return new Integer(this.getIntValue());
  }

  /**
   * Determines the integer value stored by this variable.
   *
   * @return the int value.
   */
  public int getIntValue()
  {
    if (this.isAttached())
    {
      if (this.isStatic())
      {
        return -Math.abs(this.getConnected().getIntValue());
      }
      return this.getConnected().getIntValue();
    }

    return this.value;
  }

  /**
   * Returns the resolved value.
   *
   * @return the int value.
   */
  public int getResolvedIntValue()
  {
    return DataTools.getInt(this);
  }

  /**
   * Returns the value as text for display.
   *
   * @return the text.
   */
  public String toDisplayString()
  {
    if (this.isEmpty())
    {
      return ""; // leere Box statt 0
    }
    // Always-negative values display their magnitude, so a stored -5 shows as 5.
    if (this.isStatic())
    {
      return String.valueOf(Math.abs(this.getIntValue()));
    }
    return String.valueOf(this.getIntValue());
  }

  @Override
  public void setValue(Object newValue)
  {
    // Null, unparsable strings and unknown types all reset the value instead of throwing.
    if (newValue == null)
    {
      this.reset();
      return;
    }

    if (newValue instanceof Number)
    {
      this.setNumberValue((Number) newValue);
      return;
    }

    if (newValue instanceof String)
    {
      try
      {
        this.setIntValue(Integer.parseInt((String) newValue));
      }
      catch (NumberFormatException e)
      {
        this.reset();
      }
      return;
    }

    this.reset();

  }

  /**
   * Sets the new integer value of this element.
   *
   * @param newValue
   *          the new Integer value.
   */
  public void setNumberValue(Number newValue)
  {
    if (newValue == null)
    {
      this.reset();
      return;
    }

    // Number.intValue decides the conversion, e.g. a Double 2.9 becomes 2.
    this.setIntValue(newValue.intValue());
  }

  /**
   * Sets the new integer value of this element.
   *
   * @param newValue
   *            the new integer value.
   */
  public void setIntValue(int newValue)
  {
    int oldValue = this.value; // Wir puffern den Wert, damit wir ihn fuer die ChangeEvents verwenden
                               // können.
    boolean wasEmpty = this.empty; // Wir puffern auch den Enabled-Status
    this.value = newValue;
    this.empty = false;
    if (this.isStatic())
    {
      // Forced negative: 7 is stored as -7. Integer.MIN_VALUE stays unchanged, since Math.abs
      // returns it as is.
      this.value = -Math.abs(this.value);
    }

    // A value that differs from the connected one breaks the link; an equal value keeps it.
    if (this.isAttached())
    {
      IntegerValue con = this.getConnected();
      if (con != null && this.value != con.getIntValue())
      {
        this.detach();
      }
    }

    // The old value is reported as null when the element was empty before.
    if (wasEmpty)
    {
      super.fireValueChanged(null, new Integer(this.value));
    }
    else
    {
      super.fireValueChanged(new Integer(oldValue), new Integer(this.value));
    }

  }

  @Override
  public void assignValue(Object newValue)
  {
    if (newValue == null)
    {
      this.reset();
      return;
    }

    if (newValue instanceof Number)
    {
      this.assignNumberValue((Number) newValue);
      return;
    }

    if (newValue instanceof String)
    {
      try
      {
        this.assignIntValue(Integer.parseInt((String) newValue));
      }
      catch (NumberFormatException e)
      {
        this.reset();
      }
      return;
    }

    this.reset();

  }

  /**
   * Setzt den Wert mit dem Objekt.
   *
   * @param newValue
   *          das vorgeschlagene Objekt.
   */
  public void assignNumberValue(Number newValue)
  {
    if (newValue == null)
    {
      this.reset();
      return;
    }

    this.assignIntValue(newValue.intValue());
  }

  /**
   * Sets the value without detaching it from a connected value and fires an update event.
   *
   * @param newValue
   *          der neue Wert.
   */
  public void assignIntValue(int newValue)
  {
    int oldValue = this.value; // Wir puffern den Wert, damit wir ihn fuer die ChangeEvents verwenden
                               // können.
    boolean wasEmpty = this.empty; // Wir puffern auch den Enabled-Status
    this.value = newValue;
    this.empty = false;
    if (this.isStatic())
    {
      this.value = -Math.abs(this.value);
    }

    if (wasEmpty)
    {
      super.fireValueUpdated(null, new Integer(this.value));
    }
    else
    {
      super.fireValueUpdated(new Integer(oldValue), new Integer(this.value));
    }
  }

  @Override
  protected boolean needsUpdate()
  {
    return true;
  }

  // ************************************************
  // Standardwerte
  // ************************************************

  @Override
  public Object getDefaultValue()
  {
    if (this.isValid()) // ist kein Standardwert gesetzt, so geben wir null zurueck
    {
      return null;
    }
    // The stored value is only reported while the value is marked not valid.
    return new Integer(this.extra);
  }

  /**
   * Sets a new underived value.
   *
   * @param value
   *          the underived value.
   */
  @Override
  public void setStoredValue(Object value)
  {
    // Null or unparsable input marks the value valid again, so getDefaultValue returns null; a
    // number stores the value and marks it not valid.
    if (value == null)
    {
      this.validate();
      return;
    }

    if (value instanceof Number)
    {
      this.setExtraValue(((Number) value).intValue());
      return;
    }

    if (value instanceof String)
    {
      try
      {
        this.setExtraValue(Integer.parseInt((String) value));
      }
      catch (NumberFormatException e)
      {
        this.validate();
      }
      return;
    }

    this.validate();

  }

  /**
   * Sets the underived value as int.
   *
   * @param value
   *          the underived value.
   */
  private void setExtraValue(int value)
  {
    this.extra = value;
    this.setValid(false);
  }

  public boolean isOptionFlag()
  {
    return this.optionFlag;
  }

  public void setOptionFlag(boolean b)
  {
    this.optionFlag = b;
  }

  public int getByteValue()
  {
    return this.byteValue;
  }

  public void setByteValue(int b)
  {
    // Values outside -128..127 keep only their low byte: 200 is read back as -56.
    this.byteValue = (byte) b;
  }

  @Override
  protected void writeValue(DataOutputStream os) throws IOException
  {
    // Field order must match readValue. The int and the stored value are written only when
    // present, so the reader relies on its own empty and valid states matching the writer's.
    os.writeBoolean(this.isStatic());
    if (!this.isEmpty())
    {
      os.writeInt(this.getIntValue());
    }
    if (!this.isValid())
    {
      os.writeInt(this.extra);
    }
    os.writeBoolean(this.isOptionFlag());
    os.writeByte(this.getByteValue());
    os.writeBoolean(this.isNull());
    os.flush();
  }

  @Override
  protected void readValue(DataInputStream is)
  {
    boolean temp = false;
    try
    {
      temp = is.readBoolean();
      // Mirrors the writer's condition, using this instance's current empty state.
      if (!this.isEmpty())
      {
        this.assignIntValue(is.readInt());
      }
      if (!this.isValid())
      {
        this.extra = is.readInt();
      }
      this.optionFlag = is.readBoolean();
      this.byteValue = is.readByte();
      this.nullMarker = is.readBoolean();
    }
    catch (IOException e)
    {}

    // Applied after reading so AppConfig can block it; when blocked, the value is made positive
    // below.
    this.setAlwaysNegative(temp);

    if (!AppConfig.allowsAlwaysNegative() && temp)
    {
      LOG.warning("Value had flag 'AlwaysNegative' set. Value: " + this);
      this.value = Math.abs(this.value);
    }
  }

  public double getMaxValue()
  {
    return this.maxValue;
  }

  public void setMaxValue(double maxValue, boolean suppressNotification)
  {
    this.maxValue = maxValue;
    // Any comparison with NaN is false, so the default NaN limit never clamps. Clamping uses
    // assignIntValue, which keeps the connection and fires even when notification is suppressed.
    if (!isEmpty() && this.value > this.maxValue)
    {
      this.assignIntValue((int) this.maxValue);
    }
    else if (!suppressNotification)
    {
      this.notifyUpdated();
    }
  }

  public double getMinValue()
  {
    return this.minValue;
  }

  public void setMinValue(double minValue, boolean suppressNotification)
  {
    this.minValue = minValue;
    // Mirror of setMaxValue: a minimum of 0 turns a stored -3 into 0.
    if (!isEmpty() && this.value < this.minValue)
    {
      this.assignIntValue((int) this.minValue);
    }
    else if (!suppressNotification)
    {
      this.notifyUpdated();
    }
  }

  @Override
  public boolean isNull()
  {
    return this.nullMarker;
  }

  public void setNull(boolean isNull)
  {
    this.nullMarker = isNull;
  }

}
