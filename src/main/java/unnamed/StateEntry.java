package unnamed;

/*
 * Holds an index, a value and a copy of drawing settings.
 */
class StateEntry {
  /** Index of this state entry */
  private int index;
  /** Value corresponding to this state entry */
  private Object value;
  /** Graphics state corresponding to this state entry */
  private PaintStyle settings;
  final PaintRecorder recorder;

  public StateEntry( PaintRecorder recorder, 
                     int index, Object value, PaintStyle settings )
  {
	this.recorder = recorder;
    this.index = index;
    this.value = value;
    // The style is cloned, so later changes to the caller's style do not affect this entry.
    // settings must not be null.
    this.settings = (PaintStyle)settings.clone();
  }

  /**
   * @return index index of this state entry
   */
  public int getIndex() {
    return index;
  }

  /**
   * @return value of this entry
   */
  public Object getValue() {
    return value;
  }

  /**
   * @return settings parameters for drawing according to this entry
   */
  public PaintStyle getSettings() {
    return settings;
  }

  /**
   * Only value and settings are dropped. getSettings returns null afterwards, while index and
   * recorder remain.
   */
  public void clear() {
    this.value = null;
    this.settings = null;
  }
}
