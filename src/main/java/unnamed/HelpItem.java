package unnamed;

import javax.swing.ImageIcon;

/**
 * A context help entry: a header and a text.
 */
public final class HelpItem {

    /** Icon of the help popup of a field. */
    public static final ImageIcon ICON = Messages.getIcon("OpenFantomTable.icon");

    /** Text naming the help popup of a field. */
    public static final String TEXT = Messages.getString("Framework", "NavigationMenu.OpenPopup.tooltip.text");

    private final String header;
    private final String text;

    public HelpItem(String header, String text) {
        this.header = (header != null) ? header : "";
        this.text = (text != null) ? text : "";
    }

    public String getHeader() {
        return header;
    }

    public String getText() {
        return text;
    }

    /** True if the entry has neither header nor text. */
    public boolean isEmpty() {
        return header.trim().length() == 0 && text.trim().length() == 0;
    }
}
