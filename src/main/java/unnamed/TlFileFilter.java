/*
 * Accepts names ending in ".tl" in any letter case; the directory is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class TlFileFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
	return StringUtils.endsWithIgnoreCase(name, ".tl");
    }
}
