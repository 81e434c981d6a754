package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * <code>ContentSource</code> encapsulates a content stream of variable
 * length.
 */
public interface ContentSource {

	/**
	 * Declared to throw IOException, so callers must handle failure even when only sizing the
	 * content.
	 */
	public int getLength() throws IOException;

	/**
	 * Show the type of the input source.
	 * 
	 * @return The type of the input source.
	 */
	public abstract int getType();

	/**
	 * Retrieves an {@link InputStream} from an underlying source.
	 * 
	 * @return A stream for retrieval of contents.
	 * 
	 * @throws IOException
	 */
	public abstract InputStream openStream() throws IOException;

	/**
	 * Retrieves an identifying <code>String</code> for the content.
	 * <br>
	 * @return An identifying <code>String</code> for the content.
	 */
	public abstract String getLabel();
	
	/**
	 * Retrieves a <code>String</code> representation of the content.
	 * 
	 * @return The content as a character string.
	 * 
	 * @throws IOException
	 */
	public abstract String getText() throws IOException;

	/**
	 * The file name of the content resource.
	 *
	 * @return A file name.
	 * 
	 * @throws IOException
	 */
	public String getFileName() throws IOException;
	
}
