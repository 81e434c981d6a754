/*
 * Orders Attachment3 entries so that each later key is consulted only while all earlier ones
 * compare equal, meaning keywords dominate and display name breaks the last tie.
 */
package unnamed;

import java.util.Comparator;

/**
* Compares two entries by keywords, subject, creator and display name.
*/
class EntryComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Either argument that is not an Attachment3 makes the cast throw ClassCastException.
        Attachment3 ei1 = (Attachment3) o1;
        Attachment3 ei2 = (Attachment3) o2;
        int ret = 0;
        ret = AttachmentList.compareStrings(ei1.getKeywords(), ei2.getKeywords(), true);
        if (ret == 0) {
            ret = AttachmentList.compareStrings(ei1.getSubject(), ei2.getSubject(), true);
        }
        if (ret == 0) {
            ret = AttachmentList.compareStrings(ei1.getCreator(), ei2.getCreator(), true);
        }
        if (ret == 0) {
            ret = AttachmentList.compareStrings(ei1.getDisplayName(), ei2.getDisplayName(), true);
        }
        return ret;
    }
}
