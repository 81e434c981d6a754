package com.beltavia.app.tool.windows;

import com.jgoodies.util.Utilities;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.FileDumper;

/**
 * Runs commands through a native library that is unpacked from the class path into the temp
 * directory on first use.
 */
public class WinTools {

	private final static Logger		logger				= Logger.getLogger(WinTools.class.getName());
	private static boolean			libraryLoaded		= false;

	private native static boolean shellExecute0(String cmd);

	/**
	 * Shell executes the given command through the native WinTools dll.
	 * 
	 * @param command
	 *            the path to the executable you want to shell execute
	 * @throws Exception
	 *             if this failed for any reason.
	 */
	public static void shellExecute(String command) throws Exception {
		if (Utilities.IS_WINDOWS) {
			ensureNativeLibraryLoaded();
			// A false result from the native call becomes an exception, so callers see either
			// success or a throw.
			if (!shellExecute0(command)) {
				throw new Exception("shell execute returned false for command: '" + command + "'");
			}
		} else {
			throw new Exception("shellExecute can only be called on windows");
		}
	}

	// Copies the platform dll from the class path to a temp file and loads it once.
	private static void ensureNativeLibraryLoaded() throws Exception {
		// The flag is set only after System.load succeeds, so a failed attempt is retried on the
		// next call.
		if (libraryLoaded) {
			return;
		}
		try {
			// Removes copies left by earlier runs before a new one is written, so they do not pile
			// up in the temp directory.
			tryToDeleteExistingLibraryTmpFiles();
			String arch = System.getProperty("os.arch");
			// The resource name depends on os.arch, e.g. WinToolsPlatform_amd64.dll on a 64-bit
			// JVM.
			String libName = "WinToolsPlatform_" + arch + ".dll";
			String resourcePath = "/" + libName;
			InputStream resource = WinTools.class.getResourceAsStream(resourcePath);
			if (resource == null) {
				throw new Exception("library input stream is null for resource path: '" + resourcePath + "'");
			} else {
				// The prefix and suffix match TmpDllFilter, so a later run removes this copy.
				File tmpFile = File.createTempFile("WinTools", ".dll");
				FileDumper.copyStreamToFile(resource, tmpFile);
				System.load(tmpFile.getCanonicalPath());
				libraryLoaded = true;
			}
		} catch (Throwable t) {
			// Any failure, including an UnsatisfiedLinkError from System.load, is wrapped in a
			// plain Exception.
			throw new Exception("failed to load WinTools dll", t);
		}
	}

	private static void tryToDeleteExistingLibraryTmpFiles() {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File[] files = dir.listFiles(new TmpDllFilter());
		for (File f : files) {
			try {
				f.delete();
			} catch (Exception e) {
				logger.log(Level.WARNING,
						"failed to delete WinTools dll tmp file: '" + f.getAbsolutePath() + "'. " + e);
			}
		}
	}
}
