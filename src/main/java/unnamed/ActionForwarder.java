package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button of the {@link NetviewerDownloadDialog}.
 */
class ActionForwarder implements ActionListener {

    final NetviewerDownloadDialog owner;

    ActionForwarder(NetviewerDownloadDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the event, together with the dialog that owns this forwarder, to the dialog's
        // static cancel handler.
        NetviewerDownloadDialog.cancelPressed(owner, e);
    }
}
