package com.beltavia.app.tool.windows;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the temporary WinTools dll files.
 */
class TmpDllFilter implements FilenameFilter {
	
	/**
	 * Matches the names File.createTempFile gives with prefix WinTools and suffix .dll.
	 */
	public boolean accept(File dir, String name) {
		return name.startsWith("WinTools") && name.endsWith(".dll");
	}
}
