package unnamed;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * The global registry for Actions.
 */
public final class ActionRegistry {

  private static final Logger LOG = Logger.getLogger(ActionRegistry.class.getName());

  private static final ActionRegistry INSTANCE = new ActionRegistry();

  /**
   * Keyed by action id. Plain HashMap without synchronization, so access it from one thread.
   */
  private final Map actions = new HashMap(50);

  // Private constructor to enforce static method use
  private ActionRegistry() {
  }

  /**
   * Adds an action to the registry. In addition, the properties are set to the
   * current configuration.
   *
   * @param id     Action name to register
   * @param action Action instance to register
   * @returns Action instance that was registered
   */
  public static Action register(String id, Action action) {
    // Configuration is applied before the action is stored. A stored action is therefore always
    // configured, and if this throws, nothing is registered.
    ActionConfigurer.setActionValues(action, id);
    // A duplicate id replaces the earlier action. Only a warning is logged, and the replaced
    // action keeps its listeners.
    if (INSTANCE.actions.put(id, action) != null) {
      LOG.warning("Duplicate action id: " + id);
    }
    return action;
  }

  public static void unregister(String id) {
    INSTANCE.actions.remove(id);
  }

  /**
   * Gives access to a registered Action.
   * It is highly preferable to avoid Actions retrieval through this class.
   * One should decompose the Action-gathering by grouping Actions in
   * cohesive groups first, and then directly add required Actions to
   * the GUI components.
   *
   * @param id The Action id, which was registered earlier
   * @returns The registered Action. Can be null
   */
  public static Action get(String id) {
    // An unknown id yields null after a severe log entry, so callers must check the result.
    Action action = (Action) INSTANCE.actions.get(id);
    if (action == null) {
      LOG.severe("No action found for id: " + id);
    }
    return action;
  }


  /**
   * Removes all Actions from the registry.
   */
  public static void clearAll() {
    // Every registered action must be an AbstractAction, or this cast throws ClassCastException.
    // Removing all property listeners detaches the actions from whatever observes them before the
    // map is emptied.
    for (Iterator i = INSTANCE.actions.values().iterator(); i.hasNext();) {
      AbstractAction a = (AbstractAction) i.next();
      PropertyChangeListener l[] = a.getPropertyChangeListeners();
      for (int ii = 0; ii < l.length; ii++) {
        a.removePropertyChangeListener(l[ii]);
      }
    }
    INSTANCE.actions.clear();
  }

  /**
   * Returns the small icon for the given Action or null if no icon available.
   * First tries to get the Action's property SmallMenuIcon,
   * then tries Action's property SmallIcon.
   *
   * @param actionId the id of the Action to return the icon for
   * @return Icon - the small icon for the Action or null if no such icon available
   */
  public static Icon getSmallIcon(String actionId) {
    Action action = get(actionId);
    if (action == null) {
      return null;
    }
    // "smallMenuIcon" is a custom key, set for example by ConnectionManager. Without it, the
    // standard Action.SMALL_ICON key ("SmallIcon") is used.
    if (action.getValue("smallMenuIcon") != null) {
      return (Icon) action.getValue("smallMenuIcon");
    }
    return (Icon) action.getValue("SmallIcon");
  }

  /**
   * Returns the big icon for the given Action or null if no icon available.
   * First tries to get the Action's property bigGenericIcon,
   * then tries Action's property SmallIcon.
   *
   * @param actionId the id of the Action to return the icon for
   * @return Icon - the big icon for the Action or null if no such icon available
   */
  public static Icon getBigIcon(String actionId) {
    Action action = get(actionId);
    if (action == null) {
      return null;
    }
    if (action.getValue("bigGenericIcon") != null) {
      return (Icon) action.getValue("bigGenericIcon");
    }
    // With no big icon, the small icon is returned instead, so callers may get a small image here.
    return (Icon) action.getValue("SmallIcon");
  }
}
