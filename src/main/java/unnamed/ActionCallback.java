/*
 * Callback with a single method that runs an action with no arguments and no result.
 */
package unnamed;

public interface ActionCallback {
  public void execute();
}
