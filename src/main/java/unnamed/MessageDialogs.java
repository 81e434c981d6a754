package unnamed;

import com.jgoodies.swing.util.UIFactory;

import java.awt.Component;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Static methods to show modal message dialogs.
 */
public final class MessageDialogs {

	public static void showWarning(String message) {
		showWarning(message, true);
	}

	public static void showWarning(String message, boolean showHtml) {
		showMessage(message, JOptionPane.WARNING_MESSAGE, showHtml);
	}

	public static void showError(String message) {
		showMessage(message, JOptionPane.ERROR_MESSAGE);
	}

	public static void showException(Component c, String message, Throwable t) {
		SelectionController.showException(c, message, t);
	}

	public static void showInformation(String message) {
		showMessage(message, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(String message, int messageType) {
		showMessage(message, messageType, true);
	}

	public static void showMessage(String message, int messageType, boolean showHtml) {
		// Message dialogs are always parented to the main frame and titled with the session title.
		showMessageIn(Preferences2.getMainFrame(), message, messageType, showHtml);
	}

	public static int askConfirm(String message, int optionType) {
		return askConfirmIn(Preferences2.getMainFrame(), message, optionType);
	}

	public static int askConfirmIn(Component parent, String message, int optionType) {
		JComponent content = toComponent(message);
		// Confirmation prompts always use the warning icon.
		return JOptionPane.showConfirmDialog(parent, content, getTitle(), optionType, JOptionPane.WARNING_MESSAGE);
	}

	public static int askConfirm(Object message, int optionType) {
		return askConfirmIn(Preferences2.getMainFrame(), message, optionType);
	}

	public static int askConfirmIn(Component parent, Object message, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, getTitle(), optionType,
				JOptionPane.WARNING_MESSAGE);
	}

	// Helper Code **********************************************************

	private static String getTitle() {
		return Preferences2.getSession().getTitle();
	}

	/**
	 * Converts and returns the given string as a component, converting '|' to
	 * line breaks.
	 *
	 * @param message the message to display
	 * @return a component used for the display of the message
	 */
	public static JComponent toComponent(String message) {
		// Plain text with pipe translation; a message fully wrapped in html tags bypasses both.
		return toComponent(message, false, true);
	}

	/**
	 * Converts and returns the given string as a component. Accepts '|' or '¦'
	 * <code>translatePipes</code> is set to &true;.<br>
	 * If <code>html</code> is &true; a HTML component will be returned.
	 *
	 * @param message        the message to display
	 * @param html           true for a HTML component
	 * @param translatePipes true for converting '|' to '\n'
	 * @return a component used for the display of the message
	 */
	public static JComponent toComponent(String message, boolean html, boolean translatePipes) {
		// A message wrapped in html tags, case-insensitive, goes straight into a JLabel; html and
		// translatePipes are then ignored.
		if (message.toLowerCase().startsWith("<html>") && message.toLowerCase().endsWith("</html>")) {
			return new JLabel(message);
		}
		String modifiedText = message;
		if (translatePipes) {
			// Both '|' and '¦' become line breaks.
			modifiedText = message.replace('|', '\n').replace('¦', '\n');
		}
		if (html) {
			return UIFactory.c(modifiedText);
		} else {
			return UIFactory.b(modifiedText);
		}
	}

	/**
	 * Example with '/' as separator: /a/b/c/d/e.txt has five tokens and becomes a/b/.../d/e.txt; a
	 * leading separator is kept only when the path starts with two.
	 */
	public static String shortenPath(String path) {
		String dblSep = File.separator + File.separator;
		StringTokenizer sep = new StringTokenizer(path, File.separator);
		// vCount is one less than the token count, so vCount 4 means five elements.
		int vCount = sep.countTokens() - 1;

		if (vCount > 3)// If path has 5 or more elements
		{
			StringBuffer buf = new StringBuffer();
			if (path.startsWith(dblSep))// If UNC file
				buf.append(dblSep);
			buf.append(sep.nextToken());// append the first two elements, each with a file separator
			buf.append(File.separator);
			buf.append(sep.nextToken());
			buf.append(File.separator);
			for (int i = 2; i < vCount - 1; i++) {
				sep.nextToken();// Skip over all elements up to the element before the last.
			}
			buf.append("...");
			buf.append(File.separator);
			buf.append(sep.nextToken());// append the element before the last
			buf.append(File.separator);
			buf.append(new File(path).getName());// Append the file name
			path = buf.toString();
		}
		return path;
	}

	public static void showMessageIn(Component parent, String message, int messageType, boolean showHtml) {
		// showHtml controls pipe translation here, and the component is always built with html
		// false.
		JComponent comp = toComponent(message, false, showHtml);
		JOptionPane.showMessageDialog(parent, comp, getTitle(), messageType);
	}

}
