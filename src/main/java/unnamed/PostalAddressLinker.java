/*
 * Derives the lines of eight address labels from the postal and representative fields of a
 * personal-data form and keeps them current. The constructor registers this listener on twelve
 * source values and fills every label once. Each later change to any source reruns update, which
 * rebuilds all labels from the current texts. fill packs each label's parts into its lines.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the lines of the mailing labels ("Label Versand") of the personal data:
 * the postal address and the address of the representative set into labels of
 * 6, 5, 4 and 3 lines, leaving out blank parts.
 */
public class PostalAddressLinker implements PropertyChangeListener {

    private final AbstractStammdataNp form;

    public PostalAddressLinker(AbstractStammdataNp form) {
        this.form = form;
        SelectableValue[] sources = new SelectableValue[] {
            form.getPostAnrede(), form.getPostAdresseName(), form.getPostZusatzName(),
            form.getPostPostfach(), form.getPostStrasseNummer(), form.getWohnortPlzAndOrt(),
            form.getStrasseUndPostfach(), form.getVertreterAnrede(), form.getVertreterName(),
            form.getVertreterVorname(), form.getVertreterStrasseNummer(), form.getVertreterPlzOrt() };
        // The labels are filled right after registering, so they hold data before any source first
        // changes.
        for (int i = 0; i < sources.length; i++) {
            sources[i].addValueListener(this);
        }
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    /**
     * Each source is read once as trimmed text, and the same strings feed several labels. The
     * labels differ only in which parts they take. For example, 5a uses the combined
     * street-and-box text, while 5b drops the salutation and keeps PO box and street apart.
     */
    private void update() {
        String salutation = text(form.getPostAnrede());
        String name = text(form.getPostAdresseName());
        String suffix = text(form.getPostZusatzName());
        String poBox = text(form.getPostPostfach());
        String street = text(form.getPostStrasseNummer());
        String town = text(form.getWohnortPlzAndOrt());
        String streetAndBox = text(form.getStrasseUndPostfach());

        fill(new String[] { salutation, name, suffix, poBox, street, town }, new SelectableValue[] {
            form.getAddr6Line1(), form.getAddr6Line2(), form.getAddr6Line3(),
            form.getAddr6Line4(), form.getAddr6Line5(), form.getAddr6Line6() });
        fill(new String[] { salutation, name, suffix, streetAndBox, town }, new SelectableValue[] {
            form.getAddr5aLine1(), form.getAddr5aLine2(), form.getAddr5aLine3(),
            form.getAddr5aLine4(), form.getAddr5aLine5() });
        fill(new String[] { name, suffix, poBox, street, town }, new SelectableValue[] {
            form.getAddr5bLine1(), form.getAddr5bLine2(), form.getAddr5bLine3(),
            form.getAddr5bLine4(), form.getAddr5bLine5() });
        fill(new String[] { salutation, name, streetAndBox, town }, new SelectableValue[] {
            form.getAddr4aLine1(), form.getAddr4aLine2(), form.getAddr4aLine3(), form.getAddr4aLine4() });
        fill(new String[] { name, suffix, streetAndBox, town }, new SelectableValue[] {
            form.getAddr4bLine1(), form.getAddr4bLine2(), form.getAddr4bLine3(), form.getAddr4bLine4() });
        fill(new String[] { name, streetAndBox, town }, new SelectableValue[] {
            form.getAddr3Line1(), form.getAddr3Line2(), form.getAddr3Line3() });

        // The surname and first name are joined by one space. If either is empty, the other is
        // returned as it is.
        String repName = join(text(form.getVertreterName()), text(form.getVertreterVorname()));
        String repStreet = text(form.getVertreterStrasseNummer());
        String repTown = text(form.getVertreterPlzOrt());
        fill(new String[] { repName, repStreet, repTown }, new SelectableValue[] {
            form.getVertAddr3Line1(), form.getVertAddr3Line2(), form.getVertAddr3Line3() });
        fill(new String[] { text(form.getVertreterAnrede()), repName, repStreet, repTown, "" },
            new SelectableValue[] { form.getVertAddr5Line1(), form.getVertAddr5Line2(),
                form.getVertAddr5Line3(), form.getVertAddr5Line4(), form.getVertAddr5Line5() });
    }

    // Moves the non-blank parts to the top lines and empties the lines below.
    private static void fill(String[] parts, SelectableValue[] lines) {
        // compact has one slot per line. index moves on only when setStringAt returns true, so a
        // part it refuses leaves no gap and the next part takes that line.
        String[] compact = new String[lines.length];
        int index = 0;
        for (int i = 0; i < parts.length; i++) {
            if (DateTaxTools.setStringAt(compact, index, parts[i])) {
                index++;
            }
        }
        // Slots past the last stored part are still null when handed over.
        DateTaxTools.fillAddressFields(compact, lines, lines.length);
    }

    private static String text(SelectableValue value) {
        return StringUtils.trimWhitespace(DataTools.getString(value));
    }

    private static String join(String a, String b) {
        if (a.length() > 0 && b.length() > 0) {
            return a + " " + b;
        }
        return a + b;
    }
}
