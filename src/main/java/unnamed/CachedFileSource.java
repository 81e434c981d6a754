/*
 * Supplies a file source whose file is looked up by name among the application's attachment
 * contents each time it is resolved.
 */
package unnamed;

import java.io.File;

/**
 * Gets content from cache. 
 */
public class CachedFileSource extends FileStreamSource {
	
	/**
	 * Name in cache. 
	 */
	private String name;

	public CachedFileSource(String name) {
		this.name = name;
	}
	
	@Override
	public File resolveFile() {
		Attachment2 attachment = AppController.getInstance().getAttachmentContents(name);
		// Returns null when no attachment is stored under the name.
		return (attachment != null ? attachment.getFile() : null);
	}
}
