package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a copy of an account number (IBAN) without any blanks, as the
 * transfer and barcode formats want it.
 */
public class BankAccountLinker implements PropertyChangeListener {

    private final SelectableValue account;
    private final SelectableValue trimmed;

    public BankAccountLinker(SelectableValue account, SelectableValue trimmed) {
        this.account = account;
        this.trimmed = trimmed;
        account.addValueListener(this);
        copy();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        copy();
    }

    private void copy() {
        String text = DataTools.getString(account);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        trimmed.setRawText(sb.toString());
    }
}
