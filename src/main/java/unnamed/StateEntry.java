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
  private DrawSettings settings;
  final PaintRecorder recorder;

  public StateEntry( PaintRecorder recorder, 
                     int index, Object value, DrawSettings settings )
  {
	this.recorder = recorder;
    this.index = index;
    this.value = value;
    this.settings = (DrawSettings)settings.clone();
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
  public DrawSettings getSettings() {
    return settings;
  }

  public void clear() {
    this.value = null;
    this.settings = null;
  }
}
