package unnamed;

/**
 * Describes a callback handler being able to receive events to be handled.
 */
public interface Callback
{

  /**
   * Triggers the main entry point at the callback target.
   */
  void onEvent (FormEvent source, ModelState context);

}
