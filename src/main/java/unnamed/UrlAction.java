package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens a web page in the browser (the customer link of the start page).
 */
class UrlAction extends AbstractAction {

    final HelpPanel owner;

    private final String url;

    UrlAction(HelpPanel owner, String name, String url) {
        super(name);
        this.owner = owner;
        this.url = url;
        putValue(Action.SHORT_DESCRIPTION, url);
    }

    public void actionPerformed(ActionEvent e) {
        DesktopUtils.openUrl(url);
    }
}
