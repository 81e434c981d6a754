package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * a file filter that allows only .tfd extension files into a directory listing.
 */ 
public class TfdFileFilter implements FilenameFilter {

	/**
	 *
	 * @param   dir     The directory in which the file was found.
	 * @param   name    The name of the file.
	 * @return  <code>true</code> if and only if the name should be
	 * included in the file list; <code>false</code> otherwise.
	 */
	public boolean accept(File dir, String name) {
		// Case-insensitive: "DATA.TFD" is accepted as well.
		return name.toLowerCase().endsWith(".tfd");
	}
	
}
