package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the page about the newer version from the details link of the
 * update dialog.
 */
class ReleaseNotesListener implements ActionListener {

    final UpdateChecker owner;

    ReleaseNotesListener(UpdateChecker owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        DesktopUtils.openUrl(owner.newVersion.trim());
    }
}
