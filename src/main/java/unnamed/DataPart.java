/*
 * Parses a part-response XML document into an immutable description of the next part: whether it
 * is an attachment, its id, and its slash-joined name. The constructor checks the namespace and
 * the root element, then picks the descriptor child and fills all three final fields. For
 * attachments, buildFullName walks the nested name elements. Any failure leaves the constructor as
 * the throwable it was, checked or not.
 */
package unnamed;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

public final class DataPart {
    private final boolean attachment;
    private final String attachmentId;
    private final String fullName;
    
    public DataPart(Document document) {
        try {
            Namespace ns = document.getRootElement().getNamespace();
            if (ns == null || !"http://www.drtax.ch/efiling/schemas/part_response_01.xsd".equals(ns.getURI())) {
                throw new RenderException("Invalid response schema: " + ns.toString());
            }
            
            Element rootElement = document.getRootElement();
            if (!"next-part".equals(rootElement.getName())) {
                throw new RenderException("Invalid root element " + rootElement.getName());
            }
            
            // An attachment child wins over a declaration child when both are present; with
            // neither, parsing fails.
            Element descriptor = rootElement.getChild("attachment", ns);
            if (descriptor == null) {
                descriptor = rootElement.getChild("declaration", ns);
            }
            if (descriptor == null) {
                throw new RenderException("No valid part type found in the response");
            }
            
            if ("attachment".equals(descriptor.getName())) {
                attachment = true;
                attachmentId = descriptor.getAttributeValue("attachment-id");
                fullName = buildFullName(descriptor);
            } else {
                // A declaration yields a null id and an empty name, so callers should check
                // isAttachment before using either.
                attachment = false;
                attachmentId = null;
                fullName = "";
            }
        } catch (Throwable t) {
            // the constructor declares no exceptions, so checked ones leave unchecked
            throw sneakyThrow(t);
        }
    }

    /**
     * Names live in a different namespace from the response. Each level's name attribute is
     * appended after a slash: full-name "A" holding sub-name "B" holding sub-name "C" gives
     * "A/B/C".
     */
    private String buildFullName(Element descriptor) {
        Namespace attns = Namespace.getNamespace("http://www.drtax.ch/efiling/schemas/AttachmentType_01.xsd");
        StringBuffer buffer = new StringBuffer();

        Element fullNameElement = descriptor.getChild("full-name", attns);
        buffer.append(fullNameElement.getAttributeValue("name"));
        
        Element subNameElement = fullNameElement.getChild("sub-name", attns);
        while (subNameElement != null) {
            buffer.append("/");
            buffer.append(subNameElement.getAttributeValue("name"));
            subNameElement = subNameElement.getChild("sub-name", attns);
        }
        
        return buffer.toString();
    }

    public boolean isAttachment() {
        return attachment;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The cast to the generic type lets any throwable, checked or not, be rethrown unchanged; the
     * return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
    
}
