package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds attachments to the value of a control (through the attachment dialog).
 */
class AddAttachmentAction implements ActionListener {

    final FormLayerPane owner;
    final AbstractValue2 value;

    AddAttachmentAction(FormLayerPane owner, AbstractValue2 value) {
        this.owner = owner;
        this.value = value;
    }

    public void actionPerformed(ActionEvent e) {
        owner.scheduleRefresh(value);
    }
}
