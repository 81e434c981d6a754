package unnamed;

import javax.swing.ImageIcon;

public final class Icons {
    public static final ImageIcon requiredFieldIcon = IconLoader.load("required_field.icon");
    public static final ImageIcon emptyMenuIcon = IconLoader.load("empty_menu.icon");
}
