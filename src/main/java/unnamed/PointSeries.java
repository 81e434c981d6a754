package unnamed;

/**
 * Interface für eine Menge von zweidimensionalen Punkten, die bei Bedarf als
 * Punkte oder (Streckenzug-) Linie dargestellt werden können.
 */
public interface PointSeries {
  public boolean isEmpty();

  /**
   * Entry i of this array and entry i of getYCoordinates together form one point.
   */
  public float[] getXCoordinates();

  public float[] getYCoordinates();
}
