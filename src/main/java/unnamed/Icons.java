/*
 * Holds two icons that IconLoader loads once, when this class is first initialized.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class Icons {
    public static final ImageIcon requiredFieldIcon = IconLoader.getIcon("required_field.icon");
    public static final ImageIcon emptyMenuIcon = IconLoader.getIcon("empty_menu.icon");
}
