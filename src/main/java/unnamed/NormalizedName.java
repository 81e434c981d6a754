package unnamed;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

/* A name of a module definition, stored in upper case and ordered by its key */
public class NormalizedName implements Comparable {
	/**
	 * Logger for this class
	 */
	private static final Logger LOG = Logger
			.getLogger(NormalizedName.class.getName());
	
  private final String key;
  private final ModuleDefinition family;
  private final SortedMap entries = new TreeMap();
  private boolean dirty = false;
  
  protected NormalizedName(ModuleDefinition family, String key) {
	    this.family = family;
	    // The key is upper-cased with the default locale, so names differing only in case compare
	    // as equal.
	    this.key = key.toUpperCase();
  }

  public final String getKey() {
	    return key;
  }

  public final int compareTo(Object obj) {
	    // Comparing with anything other than a NormalizedName throws ClassCastException.
	    return getKey().compareTo( ((NormalizedName)obj).getKey());
  }
  
  /**
   * @see Object#toString()
   */
  @Override
  public final String toString() {
    return getKey();
  }

}
