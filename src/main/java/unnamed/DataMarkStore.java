/*
 * Stores one path under the key DataMark in a user preferences node named by the session's store
 * key. The previous-year variant reads the node whose key has the tax year replaced by the year
 * before.
 */
package unnamed;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * Verwaltung einer Datenmarke. 
 */
public class DataMarkStore {
	
	private static Preferences prefsNode(boolean previousYear) {
		String path = Preferences2.getSession().getStoreKey();
		if (previousYear)
			path = path.replaceAll(String.valueOf(AppConfig.getInstance().getTaxYear()), String.valueOf(AppConfig.getInstance().getTaxYear()-1));
		return Preferences.userRoot().node(path);
	}

	/**
	 * Returns a datamark. 
	 */
	public static String getDataMark(boolean previousYear) {		
		// Returns an empty string when no mark was stored.
		return prefsNode(previousYear).get("DataMark", "");
	}
	
	/**
	 * Sets a data mark. 
	 */
	public static void setDataMark(String dataMark) {
		try {
			// The mark is saved as an absolute path; any failure is ignored.
			prefsNode(false).put("DataMark", new File(dataMark).getAbsolutePath());
		} catch (Exception ignore) {
		}
	}
}
