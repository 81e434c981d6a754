package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An e-filing declaration: its source and its attachments, in the order of
 * their priority.
 */
final class LayoutImpl implements Layout {

    private final Attachment source;

    private final List<BarcodeElement> items = new ArrayList<BarcodeElement>();

    private BarcodeOptions content;

    private Logger logger = Logger.getLogger(LayoutImpl.class.getName());

    LayoutImpl(Attachment source) {
        this.source = source;
    }

    public Attachment getSource() {
        return source;
    }

    public BarcodeElement[] getItems() {
        // Callers get a copy, so they cannot change the order kept by addItem.
        return items.toArray(new BarcodeElement[items.size()]);
    }

    /**
     * Adds an attachment after those of the same or a lower priority.
     */
    public void addItem(BarcodeElement item) {
        int index = items.size();
        // The loop walks back only past items of higher priority, so items of equal priority keep
        // the order they were added in. For example, adding 3 to 1,3,3,5 places it between the
        // second 3 and the 5.
        while (index > 0 && items.get(index - 1).getPriority() > item.getPriority()) {
            index--;
        }
        items.add(index, item);
    }

    public String getLabel(Locale locale) {
        return source.getDescription();
    }

    /**
     * Sets the content sent as the declaration part in place of the
     * source's own content.
     */
    public void setHandler(BarcodeOptions handler) {
        this.content = handler;
    }

    /**
     * @return the content of the declaration part
     */
    StreamSource getContent() {
        return content;
    }

    public String getId() {
        return source.getFileName2();
    }

    /**
     * Parses the declaration's XML; it is valid when the parser reports no
     * warning and no error.
     */
    public boolean isValid() {
        ValidationErrorHandler handler = new ValidationErrorHandler(this);
        InputStream in = null;
        try {
            in = content != null ? content.openStream() : source.openStream2();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // External general and parameter entities are not loaded, so parsing reads only the
            // stream itself.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser = factory.newSAXParser();
            parser.getXMLReader().setErrorHandler(handler);
            // The empty content handler ignores the document's content; only the error handler's
            // findings count.
            parser.getXMLReader().setContentHandler(new DefaultHandler());
            parser.getXMLReader().parse(new org.xml.sax.InputSource(in));
        } catch (SAXParseException e) {
            // already counted by the handler
        } catch (Exception e) {
            logger.log(Level.SEVERE, "XML Validation", e);
            // Failures other than parse errors, such as I/O or parser setup, make the declaration
            // invalid, whatever the handler has seen.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return handler.isValid();
    }

    public void setLogger(Logger logger) {
        // A null logger is ignored and the current one is kept.
        if (logger != null) {
            this.logger = logger;
        }
    }

    void log(Level level, String message, SAXParseException exception) {
        logger.log(level, message + " (line " + exception.getLineNumber() + ", column "
                + exception.getColumnNumber() + "): " + exception.getMessage());
    }
}
