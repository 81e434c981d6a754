package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * Displays the current page number - numbers start by 1 regardless of the
 * corresponding page index, which is zero-based. When the user has edited the
 * page number and either commits the value by pressing Enter key or clicking
 * elsewhere, i.e. removes keyboard focus, the new value will be validated. In
 * case of invalid input or if the value corresponds to the current page, it's
 * simply reset to the current page. Otherwise it is parsed as integer and the
 * appropriate page is shown on the pane.
 * 
 */
class PageNumberField extends JTextField implements ActionListener,
		FocusListener {

	final NavigationToolBar owner;

	public PageNumberField(NavigationToolBar owner, String text) {
		super(text);
		this.owner = owner;
		addFocusListener(this);
		addActionListener(this);
	}

	public void focusGained(FocusEvent e) {
		selectAll();
	}

	public void focusLost(FocusEvent e) {
		commitValue();
	}

	public void actionPerformed(ActionEvent e) {
		commitValue();
	}

	/**
	 * Tries to update the current page with the new value. In case of an
	 * invalid input it simply reset the text
	 */
	private void commitValue() {
		// The text comes from the owner's page label, and only its first whitespace-separated
		// token is used.
		StringTokenizer tk = new StringTokenizer(owner.pageLabel.getText()
				.trim());
		if (tk.hasMoreTokens()) {
			try {
				StringBuffer s = new StringBuffer();
				char[] chars = tk.nextToken().toCharArray();
				// Keeps the first run of digits and skips any leading non-digits: "p12a3" gives
				// 12.
				for (int i = 0; i < chars.length; ++i) {
					if (Character.isDigit(chars[i])) {
						s.append(chars[i]);
					} else if (s.length() > 0) {
						break;
					}
				}

				// No digits gives an empty string, and too many digits overflow int; both throw
				// and fall through to a refresh.
				int num = Integer.valueOf(s.toString()).intValue();
				// Values below 1 clamp to the first page. The display is 1-based and the index
				// 0-based, so 5 becomes index 4.
				if (num < 1) {
					num = 1;
				}
				num--;
				// Entering the current page again only refreshes the display.
				if (num == PageNavigator.getInstance().getCurrentPage()) {
					PageNavigator.getInstance().refresh();
				} else {
					Navigator.getInstance().navigateToPage(num);
				}
				return;
			} catch (NumberFormatException nfe) {
			}
		}
		PageNavigator.getInstance().refresh();
	}
}
