package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the entry index stored with an attachment in step with the entry
 * (form instance) the attachment belongs to, so that the attachment is found
 * at the right entry after entries have been renumbered.
 */
class PropertyBinding2 implements PropertyChangeListener {

    private EntryValueNode entry;
    private String attachmentId;

    PropertyBinding2(EntryValueNode entry, String attachmentId) {
        this.entry = entry;
        this.attachmentId = attachmentId;
        entry.getEntryIndexKey().addValueListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        if ((entry == null) || (entry.getContext() == null)) {
            return;
        }
        Attachment3 attachment = entry.getContext().getAttribute(attachmentId);
        if (attachment == null) {
            // attachment removed: stop following the entry
            entry.getEntryIndexKey().removeValueListener(this);
            entry = null;
            return;
        }
        attachment.setOrder(entry.getCount());
    }
}
