package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the browse button of the {@link DataTransferDialog}: a data file
 * is chosen and its declarations are loaded.
 */
class DelegatingActionListener implements ActionListener {

    final DataTransferDialog owner;

    DelegatingActionListener(DataTransferDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onContinue(e);
    }
}
