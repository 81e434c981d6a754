package unnamed;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small button of the tool bar of the {@link FantomTableDialog}: icon
 * only, no focus, so that the table keeps its selection.
 */
class ToolbarButton extends JButton {

    final FantomTableDialog owner;

    ToolbarButton(FantomTableDialog owner, String command) {
        super();
        this.owner = owner;
        setActionCommand(command);
        setFocusable(false);
        setMargin(new Insets(1, 1, 1, 1));
    }
}
