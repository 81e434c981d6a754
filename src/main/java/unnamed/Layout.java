/*
 * Contract for a labelled, identifiable collection of BarcodeElement items with a source, a
 * validity check, a handler and a logger.
 */
package unnamed;

import java.util.Locale;
import java.util.logging.Logger;

public interface Layout {

    Attachment getSource();

    BarcodeElement[] getItems();

    void addItem(BarcodeElement v);

    String getLabel(Locale locale);

    void setHandler(BarcodeOptions handler);

    String getId();

    boolean isValid();

    void setLogger(Logger logger);
}
